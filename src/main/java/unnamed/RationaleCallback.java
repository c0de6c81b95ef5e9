package unnamed;

import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.request.ExplainScope;
import com.zenvolix.app.ui.welcome.WelcomeActivity;

import java.util.List;

import space.dualmeta32.R;

/** Explains at start why the storage permission is asked for. */
public final class RationaleCallback implements ExplainReasonCallback {
    public final WelcomeActivity activity;

    public RationaleCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExplainReason(ExplainScope scope, List<String> denied) {
        scope.showRequestReasonDialog(denied, activity.getString(R.string.storage_rationale),
                activity.getString(R.string.done), activity.getString(R.string.cancel));
    }
}
