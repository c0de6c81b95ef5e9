package com.zenvolix.app.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.afollestad.materialdialogs.input.DialogInputExtKt;
import com.zenvolix.TestApps;
import com.zenvolix.app.ui.tab.UserSelectActivity;
import com.zenvolix.lib.FCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import space.dualmeta32.R;
import unnamed.AmsHolder;
import unnamed.AppConfigHolder;
import unnamed.AppRepository;
import unnamed.BackendServer;
import unnamed.BoxEnvironment;
import unnamed.UserInfo;

/** The main screen's menu as the user drives it (against the backend stand-in), and a shortcut launch. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BackendServer server = new BackendServer();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Everything here is set before the activity is built, so its first onCreate sees the local
     * server's address, automatic log upload off and no config kept from an earlier test.
     */
    @Before
    public void startMain() throws Exception {
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        server.indexUrl = "https://example.com/home";
        // commit() writes synchronously, so both values are in place before setup() runs.
        // Automatic upload stays off unless a test turns it on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", server.start())
                .putBoolean("auto_upload_log", false).commit();
        // The config holder is static and outlives a single test. Clearing it makes the later wait
        // for a loaded config track this activity's own load.
        AppConfigHolder.config.set(null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /**
     * Several tests stop the server themselves, so stop() must also be harmless when called a
     * second time.
     */
    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void switchAddAndRenameSpaces() {
        UserInfo other = FCore.get().createUser();
        FCore.get().installPackageAsUser(TestApps.sampleApk(), other.getId());
        // The selector is expected to list spaces in getUsers() order, so this index is also the
        // row to click.
        int position = FCore.get().getUsers().indexOf(other);
        UserSelectActivity select = openSpaces();
        ListView list = select.findViewById(R.id.userList);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The selector's result is passed back by hand under request code 112, the same code every
        // space switch in these tests uses.
        main.onActivityResult(112, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The app list fills in the background, so the test waits for the sample's label instead
        // of checking at once.
        await(() -> seen(main.getWindow().getDecorView()).contains("Sample"));
        assertEquals(other.getName(), main.getToolbar().getTitle().toString());

        select = openSpaces();
        // Adding a space also selects it. The new space has no apps, which is why the sample's
        // label has to disappear.
        select.findViewById(R.id.addUser).performClick();
        main.onActivityResult(112, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        await(() -> !seen(main.getWindow().getDecorView()).contains("Sample"));
        List<UserInfo> users = FCore.get().getUsers();
        // The newest space is taken to be the last one in getUsers().
        UserInfo added = users.get(users.size() - 1);
        assertEquals(added.getId(), main.userId);
        assertEquals(added.getName(), main.getToolbar().getTitle().toString());

        menu(R.id.main_name);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        EditText input = DialogInputExtKt.getInputField(dialog);
        // An empty name must keep the positive button disabled.
        input.setText("");
        assertFalse(DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).isEnabled());
        input.setText("Work");
        DialogActionExtKt.getActionButton(dialog, WhichButton.POSITIVE).performClick();
        assertEquals("Work", main.getToolbar().getTitle().toString());
        assertTrue(seen(main.getBinding().navigationView.getHeaderView(0)).contains("Work"));
        // contains() with a fresh UserInfo relies on equality by id and name. It proves the new
        // name was stored, not just shown.
        assertTrue(FCore.get().getUsers().contains(new UserInfo(added.getId(), "Work")));
    }

    @Test
    public void importExportedZipIntoAnotherSpace() throws Exception {
        int from = FCore.get().createUser().getId();
        int to = FCore.get().createUser().getId();
        FCore.get().installPackageAsUser(TestApps.sampleApk(), from);
        FCore.get().installPackageAsUser(TestApps.sampleApk(), to);
        File note = new File(BoxEnvironment.INSTANCE.getPrivateDir(TestApps.SAMPLE, from), "files/note.txt");
        note.getParentFile().mkdirs();
        Files.writeString(note.toPath(), "hello");
        File zip = new File(app.getCacheDir(), "sample.zip");
        assertTrue(FCore.get().exportAppData(from, TestApps.SAMPLE, zip).isSuccess());
        // Switches the main screen to the target space first, because the import is checked
        // against the space now shown.
        main.onActivityResult(112, Activity.RESULT_OK, new Intent().putExtra("userID", to));

        importZip(zip, R.string.import_success);
        File restored = new File(BoxEnvironment.INSTANCE.getPrivateDir(TestApps.SAMPLE, to), "files/note.txt");
        assertEquals("hello", Files.readString(restored.toPath()));
        await(() -> seen(main.getWindow().getDecorView()).contains("Sample"));

        // A zip whose only entry is a stray file must be rejected with parse_data_error.
        File other = new File(app.getCacheDir(), "other.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(other))) {
            out.putNextEntry(new ZipEntry("readme.txt"));
        }
        importZip(other, R.string.parse_data_error);
    }

    @Test
    public void shortcutLaunchThenReleaseMemory() {
        int space = FCore.get().createUser().getId();
        FCore.get().installPackageAsUser(TestApps.sampleApk(), space);
        ShortcutActivity shortcut = shortcut(TestApps.SAMPLE, space);
        // The launch finishes in the background, so the test waits until the space has a running
        // task.
        await(() -> !AmsHolder.get().getRunningTasks(9, null, space).isEmpty());
        // The shortcut starts a proxy activity that carries the real target and the space id as
        // extras.
        Intent proxy = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(TestApps.SAMPLE, TestApps.SAMPLE + ".MainActivity"),
                proxy.getParcelableExtra(AmsHolder.EXTRA_TARGET));
        assertEquals(space, proxy.getIntExtra(AmsHolder.EXTRA_USER_ID, -1));
        // The shortcut activity finishes itself once it has handed off the launch.
        assertTrue(shortcut.isFinishing());

        menu(R.id.main_release_memory);
        // Checked with no wait, so releasing memory must end the space's tasks before
        // handleMenuItem returns.
        assertTrue(AmsHolder.get().getRunningTasks(9, null, space).isEmpty());
        assertEquals(app.getString(R.string.release_memory_finish), ShadowToast.getTextOfLatestToast());

        // A package missing from the space still finishes the shortcut and reports launch_fail.
        assertTrue(shortcut("com.example.missing", space).isFinishing());
        toast(R.string.launch_fail);
    }

    @Test
    public void updateCheckAndIndexAgainstTheServer() {
        // A version code far above the app's own makes the check offer an update. At 0 it reports
        // update_latest instead.
        server.versionCode = 99;
        server.versionName = "9.9";
        menu(R.id.main_check_update);
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertTrue(seen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("9.9"));
        server.versionCode = 0;
        menu(R.id.main_check_update);
        toast(R.string.update_latest);

        // The index entry needs the config, which the activity loads in the background after setup
        // cleared it.
        await(() -> AppConfigHolder.config.get() != null);
        menu(R.id.main_index);
        assertEquals(Uri.parse(server.indexUrl), shadowOf(app).getNextStartedActivity().getData());

        // With the server down and no config, each action must fail with its own message and not
        // hang.
        server.stop();
        AppConfigHolder.config.set(null); // as when the app started with the server down
        menu(R.id.main_check_update);
        toast(R.string.update_check_fail);
        menu(R.id.main_index);
        toast(R.string.config_load_fail);
    }

    @Test
    public void uploadLogsOnRequestAndWithTheServerDown() throws Exception {
        File crash = crashLog();
        menu(R.id.main_upload_logcat);
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        toast(R.string.upload_success);
        // The success toast can appear before the job ends. The counts are only read after the
        // uploading flag drops.
        await(() -> !AppRepository.INSTANCE.getUploading().get()); // the job is through, sent logs cleared
        // One request carries the single waiting log, and the sent file is deleted afterwards.
        assertEquals(1, server.uploads.size());
        assertFalse(crash.exists());
        // twelve logs: the eleven packed go, the one left waits for the next upload
        for (int i = 0; i < 12; i++) crashLog();
        menu(R.id.main_upload_logcat);
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        toast(R.string.upload_success);
        await(() -> !AppRepository.INSTANCE.getUploading().get());
        assertEquals(1, app.getExternalFilesDir("CrashExport").list().length);

        crash = crashLog();
        // After a failed upload the log must still be on disk for the next attempt.
        server.stop();
        menu(R.id.main_upload_logcat);
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        toast(R.string.upload_error);
        assertTrue(crash.exists());
    }

    @Test
    public void logsUploadByThemselvesOnResumeWhenAllowed() throws Exception {
        crashLog();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("auto_upload_log", true).commit();
        // Pausing and resuming triggers the automatic upload once the preference is on.
        controller.pause().resume();
        await(() -> server.uploads.size() == 1);
        // An automatic upload raises no toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Toasts are reset first, so toast() waits for the one raised by this action and not an older
     * one with the same text.
     */
    private void menu(int item) {
        ShadowToast.reset();
        main.handleMenuItem(new RoboMenuItem(item));
    }

    /**
     * The selector is only recorded as started for a result, so it is built here from the captured
     * intent.
     */
    private UserSelectActivity openSpaces() {
        menu(R.id.main_user);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(UserSelectActivity.class, intent).setup().get();
    }

    private ShortcutActivity shortcut(String pkg, int userId) {
        Intent intent = new Intent(app, ShortcutActivity.class).putExtra("pkg", pkg).putExtra("userId", userId);
        return Robolectric.buildActivity(ShortcutActivity.class, intent).setup().get();
    }

    /**
     * The picked file is delivered through receiveResult, so the activity's own result handling
     * runs.
     */
    private void importZip(File zip, int message) {
        menu(R.id.main_import_data);
        // The picker may be started after an asynchronous step, so the test waits for it.
        await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        toast(message);
    }

    /**
     * Compares text only, so two resources with the same wording cannot be told apart.
     */
    private void toast(int message) {
        await(() -> app.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Asserting the condition again turns a wait that ends without it into a test failure.
     */
    private static void await(BooleanSupplier condition) {
        TestApps.waitFor(condition);
        assertTrue(condition.getAsBoolean());
    }

    /**
     * nanoTime() keeps names apart when twelve logs are written in one loop.
     */
    private File crashLog() throws Exception {
        File crash = new File(app.getExternalFilesDir("CrashExport"), "crash-" + System.nanoTime() + ".txt");
        Files.writeString(crash.toPath(), "java.lang.IllegalStateException");
        return crash;
    }

    /**
     * Joins the text of every TextView in the tree, depth first, with "|" after each. Visibility
     * is not checked, so a match does not prove the text is on screen.
     */
    private static String seen(View view) {
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(seen(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
