package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvolix.app.ui.login.LoginActivity;
import com.zenvolix.app.ui.main.MainActivity;

import space.dualmeta32.R;

/** The drawer's header and the toolbar follow the shown space (name) and the signed-in account. */
public final class NavHeaderBinder {
    public NavHeaderBinder(View headerView, MainActivity activity, MainViewModel model) {
        TextView name = headerView.findViewById(R.id.headerName);
        TextView account = headerView.findViewById(R.id.headerAccount);
        model.data.observe(activity, page -> {
            activity.userId = page.page;
            activity.getToolbar().setTitle(page.name);
            name.setText(page.name);
        });
        AppRepository.INSTANCE.getAccount().observe(activity, user -> account.setText(user == null ? activity.getString(R.string.nav_login) : user));
        account.setText(R.string.nav_login);
        headerView.setOnClickListener(v -> activity.startActivity(new Intent(activity, LoginActivity.class)));
    }
}
