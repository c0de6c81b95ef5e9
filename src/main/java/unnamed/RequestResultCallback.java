package unnamed;

import com.permissionx.guolindev.callback.RequestCallback;
import com.zenvolix.app.ui.welcome.WelcomeActivity;

import java.util.List;

/** The start's storage permission answer: granted or not, the app goes on to the main screen. */
public final class RequestResultCallback implements RequestCallback {
    public final WelcomeActivity activity;

    public RequestResultCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean allGranted, List<String> granted, List<String> denied) {
        activity.launchMainActivity();
    }
}
