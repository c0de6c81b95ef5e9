package unnamed;

import androidx.lifecycle.Observer;

import com.zenvolix.app.ui.install.BoxInstallActivity;

import space.dualmeta32.R;

/** Refuses the install of BoxInstallActivity with its message: nothing to install, or a bad APK. */
public final class InstallEventObserver implements Observer<InstallEvent> {
    public final BoxInstallActivity activity;

    public InstallEventObserver(BoxInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(InstallEvent event) {
        if (event instanceof InstallEvent.Empty) {
            Toaster.show(activity, activity.getString(R.string.install_nothing));
        } else if (event instanceof InstallEvent.Error) {
            Toaster.show(activity, ((InstallEvent.Error) event).getMsg());
        } else {
            return;
        }
        activity.finish();
    }
}
