package unnamed;

import kotlin.jvm.internal.Lambda;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.zenvolix.app.ui.box.BoxAppFragment;
import com.zenvolix.app.ui.info.AppInfoActivity;
import com.zenvolix.app.ui.local.LocalAppActivity;

import kotlin.jvm.functions.Function4;
import space.dualmeta32.R;

/** A long click on an app of the list: its actions, app info and uninstall from the space. */
public final class AppLongClickListener extends Lambda<Boolean> implements Function4<View, IAdapter<?>, IItem<?>, Integer, Boolean> {
    public final BoxAppFragment fragment;
    public final LocalAppActivity activity;

    public AppLongClickListener(BoxAppFragment fragment) {
        // Lambda's arity has to match Function4's four arguments.
        super(4);
        this.fragment = fragment;
        this.activity = null;
    }

    /** LocalAppActivity: a long click starts choosing apps, with this one chosen. */
    public AppLongClickListener(LocalAppActivity activity) {
        super(4);
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public Boolean invoke(View view, IAdapter<?> adapter, IItem<?> item, Integer position) {
        if (activity != null) {
            // Choosing is turned on before the pressed item is selected, so it starts out chosen.
            activity.getSelectionHelper().setSelectable(true);
            activity.getSelectionHelper().select(position);
            return true;
        }
        AppInfoData app = ((BoxAppItem) item).app;
        CharSequence[] actions = {fragment.getString(R.string.app_info), fragment.getString(R.string.uninstall)};
        new AlertDialog.Builder(fragment.requireContext()).setTitle(app.label).setItems(actions, (dialog, which) -> {
            // The index follows the order of actions: 0 is app info, 1 is uninstall.
            if (which == 0) {
                Intent intent = new Intent(fragment.requireContext(), AppInfoActivity.class);
                intent.putExtra("IntentPkg", app.packageName);
                intent.putExtra("userID", app.userId);
                // The result comes back to the host activity, not the fragment, under request code
                // 115. AppInfoActivity reads the space from "userID".
                fragment.requireActivity().startActivityForResult(intent, 115);
            } else {
                fragment.getAppsViewModel().uninstall(app);
            }
        }).show();
        return true;
    }
}
