package com.zenvolix.app.ui.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.os.Looper;

import com.permissionx.guolindev.dialog.RationaleDialog;
import com.zenvolix.app.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The start: storage asked for through PermissionX; a denial, after the rationale, still opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    @Test
    public void deniedStorageStillOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionGroupInfo storage = new PermissionGroupInfo();
        storage.name = "android.permission-group.STORAGE"; // the platform's, which the rationale dialog shows
        // Any existing string will do. The group only needs a label the rationale dialog can
        // resolve.
        storage.labelRes = android.R.string.untitled;
        shadowOf(app.getPackageManager()).addPermissionGroupInfo(storage);
        // With rationale flagged, a denial leads PermissionX to show its RationaleDialog instead
        // of giving up silently.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(welcome).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        welcome.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The dialog is posted to the main looper, so the looper is drained before reading it.
        shadowOf(Looper.getMainLooper()).idle();

        ((RationaleDialog) ShadowDialog.getLatestDialog()).getNegativeButton().performClick();
        // Drained again so the start of the main screen that follows the negative button has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
