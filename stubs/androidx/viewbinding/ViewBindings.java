// Stand-in for androidx.viewbinding.ViewBindings (androidx.databinding:viewbinding), which no registry reachable
// here serves: the lookup that libraries' generated bindings use (PermissionX's rationale dialog).
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {
    /** The first view with the id under one of rootView's children (an included layout's root is not rootView). */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }
}
