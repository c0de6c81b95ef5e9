package com.zenvolix.app.ui.box;

import static com.zenvolix.TestApps.SAMPLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvolix.TestApps;
import com.zenvolix.app.ui.info.AppInfoActivity;
import com.zenvolix.app.ui.main.MainActivity;
import com.zenvolix.lib.FCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import space.dualmeta32.R;

/** The main screen's app list: what it shows, a click (launch) and a long click (app info, uninstall). */
@RunWith(RobolectricTestRunner.class)
public class BoxAppFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private int space;

    @Before
    public void setUp() {
        TestApps.installSampleOnHost();
        space = FCore.get().createUser().getId();
        // Each test starts with the sample installed in a new space.
        assertTrue(FCore.get().installPackageAsUser(SAMPLE, space).isSuccess());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void listShowsTheCurrentSpacesAppsOnly() {
        int other = FCore.get().createUser().getId();
        show(other);
        // The title is default_space_name formatted with the space id.
        assertEquals(app.getString(R.string.default_space_name, other), main.getToolbar().getTitle());
        assertFalse(shownApps().contains("Sample"));
        show(space);
        assertEquals(List.of("Sample"), shownApps());
    }

    @Test
    public void clickLaunchesTheAppInItsSpaceOrTellsItFailed() {
        // With CAMERA already held by the host, the click launches without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        show(space);
        item("Sample").performClick();
        assertLaunched();

        // The row is still shown after the uninstall, so the click reaches a launch that fails and
        // shows launch_fail.
        FCore.get().uninstallPackageAsUser(SAMPLE, space);
        item("Sample").performClick();
        assertEquals(app.getString(R.string.launch_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clickAsksFirstForADangerousPermissionTheHostLacks() {
        // The permission is declared as dangerous and is not granted to the host, so the click
        // asks for it first.
        PermissionInfo camera = new PermissionInfo(); // the platform's definition
        camera.name = Manifest.permission.CAMERA;
        camera.protectionLevel = PermissionInfo.PROTECTION_DANGEROUS;
        shadowOf(app.getPackageManager()).addPermissionInfo(camera);
        show(space);
        item("Sample").performClick();
        TestApps.waitFor(() -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(List.of(Manifest.permission.CAMERA), List.of(request.requestedPermissions));
        // No proxy start has happened while the request is still open.
        assertNull(proxyStart(false));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // A granted result resumes the launch that was held back.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertLaunched();
    }

    @Test
    public void longClickOpensAppInfoOrUninstalls() {
        show(space);
        item("Sample").performLongClick();
        // Dialog item 0 opens app info with request code 115, passing the package and space as
        // extras. Item 1 uninstalls.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult info = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(115, info.requestCode);
        assertEquals(AppInfoActivity.class.getName(), info.intent.getComponent().getClassName());
        assertEquals(SAMPLE, info.intent.getStringExtra("IntentPkg"));
        assertEquals(space, info.intent.getIntExtra("userID", -1));

        item("Sample").performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The uninstall runs in the background, so the test waits for the list to empty.
        TestApps.waitFor(() -> shownApps().isEmpty());
        assertEquals(List.of(), shownApps());
        assertFalse(FCore.get().isInstalled(SAMPLE, space));
    }

    /** Chooses the space as the user does: drawer item "spaces", and the space picked there. */
    private void show(int userId) {
        main.getBinding().navigationView.getMenu().performIdentifierAction(R.id.main_user, 0);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("userID", userId));
        // Done only when the picked space is current, the title is set, and the loading view is
        // hidden.
        TestApps.waitFor(() -> main.userId == userId && main.getToolbar().getTitle() != null && !loading());
    }

    private boolean loading() {
        return main.findViewById(R.id.loading).getVisibility() == View.VISIBLE;
    }

    private List<String> shownApps() {
        RecyclerView list = main.findViewById(R.id.appList);
        // The RecyclerView creates its rows only on layout, so it is sized by hand. Only the rows
        // that fit in 480x800 are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private View item(String name) {
        RecyclerView list = main.findViewById(R.id.appList);
        // The row is found by its position among the laid-out rows.
        return list.getChildAt(shownApps().indexOf(name));
    }

    /** The host's start of a proxy activity for a virtual app, once the launch's background work ran. */
    private Intent proxyStart(boolean expected) {
        Intent[] proxy = new Intent[1];
        TestApps.waitFor(() -> {
            // Started activities are drained, and the first one carrying the target extra is kept;
            // the others are dropped.
            for (Intent next; proxy[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (next.hasExtra("_F_|_target_")) proxy[0] = next;
            }
            // With expected false, the wait ends after a single drain, so null means no proxy has
            // started yet.
            return proxy[0] != null || !expected;
        });
        return proxy[0];
    }

    private void assertLaunched() {
        Intent proxy = proxyStart(true);
        // The proxy runs in the host package. Its extras name the sample's MainActivity and the
        // space.
        assertEquals(app.getPackageName(), proxy.getComponent().getPackageName());
        assertEquals(new ComponentName(SAMPLE, SAMPLE + ".MainActivity"), proxy.getParcelableExtra("_F_|_target_"));
        assertEquals(space, proxy.getIntExtra("_F_|_user_id_", -1));
    }
}
