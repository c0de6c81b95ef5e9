package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;

/** Shows a modal loading dialog over the screen while the value is true. */
public final class LoadingObserver implements Observer<Boolean> {
    public final BaseActivity activity;
    private Dialog dialog;

    public LoadingObserver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean loading) {
        if (Boolean.TRUE.equals(loading)) {
            if (dialog == null) {
                // One dialog is built and reused. It can't be cancelled, so the user can't dismiss
                // it while loading. A null value counts as false.
                dialog = new AlertDialog.Builder(activity).setView(new ProgressBar(activity)).setCancelable(false).create();
            }
            dialog.show();
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }
}
