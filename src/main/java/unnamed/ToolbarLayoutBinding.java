package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/toolbar_layout, the toolbar included by the screens. */
public final class ToolbarLayoutBinding implements ViewBinding {
    public final View rootView;
    public final Toolbar toolbar;

    public ToolbarLayoutBinding(View rootView, Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ToolbarLayoutBinding bind(View rootView) {
        Toolbar toolbar = rootView.findViewById(space.dualmeta32.R.id.toolbar);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(space.dualmeta32.R.id.toolbar));
        }
        return new ToolbarLayoutBinding(rootView, toolbar);
    }
}
