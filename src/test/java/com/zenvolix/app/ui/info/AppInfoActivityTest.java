package com.zenvolix.app.ui.info;

import static com.zenvolix.TestApps.SAMPLE;
import static com.zenvolix.TestApps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.google.android.material.tabs.TabLayout;
import com.zenvolix.TestApps;
import com.zenvolix.app.ui.main.ShortcutActivity;
import com.zenvolix.lib.FCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import space.dualmeta32.R;
import unnamed.AmsHolder;
import unnamed.ComponentBlacklist;
import unnamed.LocationService;
import unnamed.PermissionService;

/** The info screen of the sample app installed in a space, opened as the app list's long click opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AppInfoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private int userId;

    @Before
    public void installSample() {
        TestApps.installSampleOnHost();
        userId = FCore.get().createUser().getId();
        assertTrue(FCore.get().installPackageAsUser(SAMPLE, userId).isSuccess());
    }

    private AppInfoActivity open(String pkg) {
        Intent intent = new Intent(app, AppInfoActivity.class).putExtra("IntentPkg", pkg).putExtra("userID", userId);
        AppInfoActivity activity = Robolectric.buildActivity(AppInfoActivity.class, intent).setup().get();
        // An app not installed in the space makes the screen finish instead of loading appBean.
        waitFor(() -> activity.appBean != null || activity.isFinishing());
        return activity;
    }

    private static List<View> rows(Fragment fragment) {
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View row) {
        // A row is either a TextView itself or holds one as android.R.id.title.
        return ((TextView) (row instanceof TextView ? row : row.findViewById(android.R.id.title))).getText().toString();
    }

    /** Clicks the row of the info screen with that title; returns the fragment on top then. */
    private static Fragment clickRow(AppInfoActivity activity, int title) {
        Fragment info = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Every row with that title is clicked. The fragment returned is the newest one, so rows
        // that only open a dialog return the info fragment.
        for (View row : rows(info)) if (text(row).equals(activity.getString(title))) row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    @Test
    public void infoScreenShowsTheAppsRows() {
        AppInfoActivity activity = open(SAMPLE);
        assertEquals("Sample", activity.getAppBean().label);
        assertEquals(userId, activity.getAppBean().userId);
        List<String> titles = new ArrayList<>();
        for (View row : rows(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container))) {
            titles.add(text(row));
        }
        assertEquals(List.of("App management", "Package manager", "Permission manager", "Feature settings",
                "Shortcut", "Export data"), titles);
        // a sub-screen goes back to the rows, then back leaves
        clickRow(activity, R.string.package_manger);
        // The first back pops the sub-screen. The second back finishes the activity.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // an app not in the space closes the screen
        assertTrue(open("com.example.absent").isFinishing());
    }

    @Test
    public void disabledProviderIsListedAndRefusedByTheEngine() {
        Fragment packages = clickRow(open(SAMPLE), R.string.package_manger);
        TabLayout tabs = packages.requireView().findViewById(R.id.tabLayout);
        // Tab 4 lists providers. The switch is checked while the component is enabled.
        tabs.getTabAt(4).select();
        waitFor(() -> rows(packages).size() == 1 && text(rows(packages).get(0)).endsWith("DataProvider"));
        SwitchCompat row = (SwitchCompat) rows(packages).get(0);
        assertTrue(row.isChecked());
        ProviderInfo provider = FCore.get().getPackageInfo(SAMPLE, PackageManager.GET_PROVIDERS, userId).providers[0];
        row.performClick();
        // Blocking applies only to this space; a new space still allows the provider.
        waitFor(() -> ComponentBlacklist.INSTANCE.isBlocked(userId, SAMPLE, provider.processName, provider.name));
        int otherSpace = FCore.get().createUser().getId();
        assertFalse(ComponentBlacklist.INSTANCE.isBlocked(otherSpace, SAMPLE, provider.processName, provider.name));
        // listed as disabled when the tab loads again
        tabs.getTabAt(0).select();
        // Switching tabs and back reloads the list from the engine.
        tabs.getTabAt(4).select();
        waitFor(() -> !((SwitchCompat) rows(packages).get(0)).isChecked());
        assertFalse(((SwitchCompat) rows(packages).get(0)).isChecked());
        // enabled again
        rows(packages).get(0).performClick();
        waitFor(() -> !ComponentBlacklist.INSTANCE.isBlocked(userId, SAMPLE, provider.processName, provider.name));
    }

    @Test
    public void disabledActivityAndServiceDoNotStartUntilEnabledAgain() {
        Fragment packages = clickRow(open(SAMPLE), R.string.package_manger);
        Intent main = new Intent().setClassName(SAMPLE, SAMPLE + ".MainActivity");
        Intent sync = new Intent().setClassName(SAMPLE, SAMPLE + ".SyncService");
        AmsHolder ams = AmsHolder.Companion.get();
        // Tab 2 is for activities with type 'a', and tab 1 for services with type 's'.
        switchRow(packages, 2, main, 'a', true);
        switchRow(packages, 1, sync, 's', true);
        // While the components are disabled, starting the activity throws
        // IllegalArgumentException, and a service start or bind gives null.
        assertThrows(IllegalArgumentException.class, () -> FCore.get().launchApk(SAMPLE, userId));
        assertThrows(IllegalArgumentException.class, () -> ams.startActivity(userId, main, null, null, null, -1, 0, null));
        assertNull(ams.startService(sync, null, userId));
        assertNull(ams.bindService(sync, null, null, userId));
        switchRow(packages, 2, main, 'a', false);
        switchRow(packages, 1, sync, 's', false);
        assertEquals(ActivityManager.START_SUCCESS, ams.startActivity(userId, main, null, null, null, -1, 0, null));
        assertEquals(sync.getComponent(), ams.startService(sync, null, userId));
    }

    /** Clicks the switch of the component on its tab of the package-manager screen; waits for the engine to see it. */
    private void switchRow(Fragment packages, int tab, Intent component, char type, boolean disabled) {
        ((TabLayout) packages.requireView().findViewById(R.id.tabLayout)).getTabAt(tab).select();
        String name = component.getComponent().getClassName();
        // Rows show short names, matched against the class name's end;
        // "com.example.sample.SyncService" ends with "SyncService".
        waitFor(() -> rows(packages).stream().anyMatch(row -> name.endsWith(text(row))));
        rows(packages).stream().filter(row -> name.endsWith(text(row))).findFirst().get().performClick();
        waitFor(() -> ComponentBlacklist.INSTANCE.isBlocked(userId, SAMPLE, null, name, type) == disabled);
    }

    @Test
    public void revokedPermissionIsDenied() {
        Fragment permissions = clickRow(open(SAMPLE), R.string.permission_manager);
        // There are two rows, CAMERA first and then INTERNET. Revoking CAMERA leaves INTERNET
        // granted.
        waitFor(() -> rows(permissions).size() == 2);
        View camera = rows(permissions).get(0);
        assertTrue(((SwitchCompat) camera).isChecked());
        assertEquals(PackageManager.PERMISSION_GRANTED,
                PermissionService.get().checkPermission(userId, SAMPLE, "android.permission.CAMERA"));
        camera.performClick();
        waitFor(() -> !((SwitchCompat) rows(permissions).get(0)).isChecked());
        assertEquals(PackageManager.PERMISSION_DENIED,
                PermissionService.get().checkPermission(userId, SAMPLE, "android.permission.CAMERA"));
        assertEquals(PackageManager.PERMISSION_GRANTED,
                PermissionService.get().checkPermission(userId, SAMPLE, "android.permission.INTERNET"));
    }

    @Test
    public void featureSettingsChangeWhatTheEngineAnswers() {
        View features = clickRow(open(SAMPLE), R.string.feature_setting).requireView();
        FCore core = FCore.get();
        features.findViewById(R.id.systemInteraction).performClick();
        features.findViewById(R.id.securityKeyboard).performClick();
        // The switches take effect at once, before save, and only in this space; space 0 keeps the
        // default.
        assertFalse(core.allowSystemInteraction(userId, SAMPLE, null));
        assertTrue(core.allowSecurityKeyboard(userId, SAMPLE));
        assertTrue(core.allowSystemInteraction(0, SAMPLE, null));
        ((EditText) features.findViewById(R.id.taskPrefix)).setText("Work-");
        features.findViewById(R.id.fakeLocation).performClick();
        ((EditText) features.findViewById(R.id.latitude)).setText("48.85");
        ((EditText) features.findViewById(R.id.longitude)).setText("2.35");
        features.findViewById(R.id.save).performClick();
        // The prefix and the location are applied only on save. The coordinates are compared
        // exactly.
        assertEquals("Work-", core.getSpaceTaskDescriptionPrefix(userId, SAMPLE, null));
        assertEquals(48.85, LocationService.LocationServiceHelper.get().getLocation(userId, SAMPLE).getLatitude(), 0);
        assertEquals(2.35, LocationService.LocationServiceHelper.get().getLocation(userId, SAMPLE).getLongitude(), 0);
        // cleared: the default prefix, no fake location
        ((EditText) features.findViewById(R.id.taskPrefix)).setText("");
        // The click turns the fake location off again, so after save the location is no longer
        // allowed.
        features.findViewById(R.id.fakeLocation).performClick();
        features.findViewById(R.id.save).performClick();
        assertEquals("", core.getSpaceTaskDescriptionPrefix(userId, SAMPLE, null));
        assertFalse(LocationService.LocationServiceHelper.get().isLocationAllowed(userId, SAMPLE));
    }

    @Test
    public void shortcutIsPinnedWithItsIntent() {
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        AppInfoActivity activity = open(SAMPLE);
        clickRow(activity, R.string.app_shortcut);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText name = DialogInputExtKt.getInputField(dialog);
        // The name defaults to the label followed by the space id. For space 3 that is "Sample3".
        // An empty name disables the positive button.
        assertEquals("Sample" + userId, name.getText().toString());
        name.setText("");
        assertFalse(DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).isEnabled());
        name.setText("My sample");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("My sample", pinned.getShortLabel().toString());
        Intent intent = pinned.getIntent();
        // The pinned shortcut starts ShortcutActivity with the package and the space as extras.
        assertEquals(ShortcutActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SAMPLE, intent.getStringExtra("pkg"));
        assertEquals(userId, intent.getIntExtra("userId", -1));

        // When the launcher cannot pin shortcuts, the screen only shows cannot_create_shortcut.
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(false);
        clickRow(activity, R.string.app_shortcut);
        assertEquals(activity.getString(R.string.cannot_create_shortcut), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportWritesTheAppsDataToThePickedDocument() throws Exception {
        // The file goes into the space's data directory of the sample, which the export stores
        // under "private/".
        File data = new File(FCore.get().getApplicationInfo(SAMPLE, 0, userId).dataDir, "files/note.txt");
        data.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(data)) {
            out.write("hello".getBytes(StandardCharsets.UTF_8));
        }
        AppInfoActivity activity = open(SAMPLE);
        File zip = new File(app.getCacheDir(), "picked.zip");
        File cancelled = new File(app.getCacheDir(), "cancelled.zip");
        clickRow(activity, R.string.export_data);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
        // a cancelled pick writes nothing
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, new Intent().setData(Uri.fromFile(cancelled)));

        clickRow(activity, R.string.export_data);
        pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        String done = activity.getString(R.string.export_success);
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        assertFalse(cancelled.exists());
        try (ZipFile file = new ZipFile(zip)) {
            assertEquals("hello", new String(file.getInputStream(file.getEntry("private/files/note.txt")).readAllBytes(),
                    StandardCharsets.UTF_8));
        }
    }
}
