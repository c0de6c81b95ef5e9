package unnamed;

import com.permissionx.guolindev.callback.RequestCallback;
import com.zenvolix.app.ui.box.BoxAppFragment;

import java.util.List;

/** The answer to the permissions an app needs: it launches either way; after a denial the next request explains first. */
public final class PermissionRequestCallback implements RequestCallback {
    public final BoxAppFragment fragment;
    public final AppInfoData app;
    public final List<String> permissions;

    public PermissionRequestCallback(BoxAppFragment fragment, AppInfoData app, List<String> permissions) {
        this.fragment = fragment;
        this.app = app;
        this.permissions = permissions;
    }

    @Override
    public void onResult(boolean allGranted, List<String> granted, List<String> denied) {
        if (!allGranted) {
            fragment.rationalePending.set(true);
        }
        AppClickListener.launch(fragment.requireContext(), app);
    }
}
