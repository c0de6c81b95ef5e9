package unnamed;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** View binding of layout/activity_web (WebActivity). */
public final class ActivityWebBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ToolbarLayoutBinding toolbarLayout;
    public final WebView webView;

    public ActivityWebBinding(ConstraintLayout rootView, ToolbarLayoutBinding toolbarLayout, WebView webView) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.webView = webView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
