package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenvolix.app.ui.local.LocalAppActivity;
import com.zenvolix.app.ui.login.LoginActivity;
import com.zenvolix.app.ui.main.MainActivity;
import com.zenvolix.app.ui.web.WebActivity;

/** MainActivity's FAB opens LocalAppActivity for the shown space; the toolbar back of LoginActivity / WebActivity. */
public final class NavigationClickListener implements View.OnClickListener {
    public final Activity activity;

    public NavigationClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public NavigationClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public NavigationClickListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity instanceof MainActivity) {
            Intent intent = new Intent(activity, LocalAppActivity.class);
            intent.putExtra("userID", ((MainActivity) activity).userId);
            activity.startActivityForResult(intent, 108);
        } else if (activity instanceof LoginActivity) {
            activity.onBackPressed();
        } else {
            activity.finish();
        }
    }
}
