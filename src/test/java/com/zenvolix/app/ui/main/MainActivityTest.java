package com.zenvolix.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.zenvolix.TestApps;
import com.zenvolix.app.ui.setting.PreferenceActivity;
import com.zenvolix.app.ui.tab.UserSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import space.dualmeta32.R;
import unnamed.AppConfigHolder;

/** The main screen's drawer and back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance per test method, so each test gets a fresh MainActivity.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final DrawerLayout drawer = main.getBinding().drawerLayout;

    @Test
    public void eachDrawerItemReachesItsHandler() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no config loaded, main_index fails with config_load_fail further down.
        AppConfigHolder.config.set(null);

        Intent setting = select(R.id.main_setting);
        assertEquals(PreferenceActivity.class.getName(), setting.getComponent().getClassName());
        // "Intent_Type" picks the preference page: 0 for settings, 1 for the device page. The -1
        // default would expose a missing extra.
        assertEquals(0, setting.getIntExtra("Intent_Type", -1));
        Intent device = select(R.id.main_fake_device);
        assertEquals(PreferenceActivity.class.getName(), device.getComponent().getClassName());
        assertEquals(1, device.getIntExtra("Intent_Type", -1));
        assertEquals(UserSelectActivity.class.getName(), select(R.id.main_user).getComponent().getClassName());
        // The user screen is started for a result, so it also sits in the for-result queue, which
        // select() doesn't drain.
        assertEquals(112, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertEquals("https://t.me/dualmeta", select(R.id.main_telegram).getDataString());
        Intent importData = select(R.id.main_import_data);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, importData.getAction());

        select(R.id.main_index);
        assertEquals(app.getString(R.string.config_load_fail), ShadowToast.getTextOfLatestToast());
        select(R.id.main_xposed);
        assertEquals(app.getString(R.string.developering), ShadowToast.getTextOfLatestToast());
        select(R.id.main_release_memory);
        assertEquals(app.getString(R.string.release_memory_finish), ShadowToast.getTextOfLatestToast());
        select(R.id.main_check_update);
        // The update check runs asynchronously, so this waits for its failure toast.
        TestApps.waitFor(() -> app.getString(R.string.update_check_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(app.getString(R.string.update_check_fail), ShadowToast.getTextOfLatestToast());

        select(R.id.main_name);
        Dialog rename = ShadowDialog.getLatestDialog();
        assertEquals(main.getToolbar().getTitle().toString(), DialogInputExtKt.getInputField((MaterialDialog) rename).getText().toString());
        select(R.id.main_upload_logcat);
        // Uploading the log opens a new dialog, not the rename one.
        assertNotSame(rename, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);

        select(R.id.main_exit_app);
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesTheDrawerElseLeaves() {
        Toolbar toolbar = main.getToolbar();
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicks each ImageButton in the toolbar, among them the navigation button that opens
            // the drawer.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        settle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        main.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Lets the drawer's slide end: frames pass, each one scrolling it on (as drawing does). */
    private void settle() {
        // 50 frames of 20 ms move the clock on by one second, enough for a full slide.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            // The drawer's drag helper only moves on computeScroll, which drawing would normally
            // call.
            drawer.computeScroll();
        }
    }

    /** Opens the drawer, picks the item; the drawer closes. Returns the screen the item started, if any. */
    private Intent select(int item) {
        // Opened without animation, so the only slide to wait for is the close.
        drawer.openDrawer(GravityCompat.START, false);
        main.getBinding().navigationView.getMenu().performIdentifierAction(item, 0);
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // Peeking first returns null when the item started nothing. getNextStartedActivity
        // consumes the intent, so each call sees only its own item's intent.
        return shadowOf(main).peekNextStartedActivity() == null ? null : shadowOf(main).getNextStartedActivity();
    }
}
