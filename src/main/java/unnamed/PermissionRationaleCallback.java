package unnamed;

import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.zenvolix.app.ui.box.BoxAppFragment;

import java.util.List;

import space.dualmeta32.R;

/** Explains why an app asks again for permissions the user denied before. */
public final class PermissionRationaleCallback implements ExplainReasonCallback {
    public final BoxAppFragment fragment;

    public PermissionRationaleCallback(BoxAppFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onExplainReason(ExplainScope scope, List<String> denied) {
        scope.showRequestReasonDialog(denied, fragment.getString(R.string.permission_rationale),
                fragment.getString(R.string.done), fragment.getString(R.string.cancel));
    }
}
