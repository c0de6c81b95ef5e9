// Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding), which no registry
// reachable here serves: the one member the generated bindings and viewbindingpropertydelegate use.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
