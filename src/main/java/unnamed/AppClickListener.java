package unnamed;

import kotlin.jvm.internal.Lambda;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.zenvolix.app.ui.box.BoxAppFragment;
import com.zenvolix.app.ui.local.LocalAppActivity;
import com.zenvolix.lib.FCore;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function4;
import space.dualmeta32.R;

/** A click on an app of the list: launches it in its space, asking first for the dangerous permissions the host lacks. */
public final class AppClickListener extends Lambda<Boolean> implements Function4<View, IAdapter<?>, IItem<?>, Integer, Boolean> {
    /**
     * Exactly one of fragment and activity is set; invoke branches on activity.
     */
    public final BoxAppFragment fragment;
    public final LocalAppActivity activity;

    public AppClickListener(BoxAppFragment fragment) {
        // Lambda's arity has to match Function4's four arguments.
        super(4);
        this.fragment = fragment;
        this.activity = null;
    }

    /** LocalAppActivity: a click installs that app, unless choosing apps (the selection handles the click). */
    public AppClickListener(LocalAppActivity activity) {
        super(4);
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    public Boolean invoke(View view, IAdapter<?> adapter, IItem<?> item, Integer position) {
        if (activity != null) {
            if (activity.getSelectionHelper().isSelectable()) {
                // Returning false leaves the click unconsumed, so the selection handles it.
                return false;
            }
            ArrayList<String> packages = new ArrayList<>();
            // The list in LocalAppActivity holds LocalAppItems; the one in the fragment holds
            // BoxAppItems.
            packages.add(((LocalAppItem) item).getPackageName());
            activity.launchInstallActivity(packages);
            return true;
        }
        AppInfoData app = ((BoxAppItem) item).app;
        List<String> missing = missingPermissions(fragment.requireContext(), app);
        if (missing.isEmpty()) {
            launch(fragment.requireContext(), app);
        } else {
            fragment.requestAppPermissions(app, missing);
        }
        return true;
    }

    /** The dangerous permissions the app asks for that the host has not been granted. */
    static List<String> missingPermissions(Context context, AppInfoData app) {
        List<String> missing = new ArrayList<>();
        // The app's requested permissions come from its space. An app not found there asks for
        // nothing and is launched directly.
        PackageInfo info = FCore.get().getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS, app.userId);
        if (info == null || info.requestedPermissions == null) {
            return missing;
        }
        PackageManager pm = context.getPackageManager();
        for (String permission : info.requestedPermissions) {
            try {
                PermissionInfo permissionInfo = pm.getPermissionInfo(permission, 0);
                // The base mask strips the flag bits, so a dangerous permission that also carries
                // flags still counts.
                if ((permissionInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE) == PermissionInfo.PROTECTION_DANGEROUS
                        && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            } catch (PackageManager.NameNotFoundException ignored) {
                // a permission the system doesn't define can't be asked for
            }
        }
        return missing;
    }

    /** Launches the app in its space; a failure shows launch_fail. */
    static void launch(Context context, AppInfoData app) {
        try {
            FCore.get().launchApk(app.packageName, app.userId);
        } catch (Throwable e) {
            Toaster.show(context, context.getString(R.string.launch_fail));
        }
    }
}
