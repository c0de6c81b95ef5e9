package com.zenvolix.lib;

import static com.zenvolix.TestApps.SAMPLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.zenvolix.TestApps;
import com.zenvolix.lib.client.proxy.FManifest;
import com.zenvolix.lib.common.FMessageResult;
import com.zenvolix.lib.system.server.DaemonService;
import com.zenvolix.lib.system.server.accounts.FAccount;
import com.zenvolix.lib.system.server.pm.SharedUserSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import unnamed.AccountCache;
import unnamed.AmsHolder;
import unnamed.AppDataManager;
import unnamed.AppRegistry;
import unnamed.BoxEnvironment;
import unnamed.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class FCoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final FCore core = FCore.get();

    /**
     * FCore starts the daemon in the background, so the test waits for the service intent.
     */
    @Test
    public void startRegistersServicesAndStartsDaemonInForeground() {
        // Set before the daemon's start command runs, which is where the notification title is
        // read.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("foreground_title", "Spaces on").putBoolean("auto_foreground", true).apply();
        TestApps.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent daemon = shadowOf(app).getNextStartedService();
        assertEquals(DaemonService.class.getName(), daemon.getComponent().getClassName());
        assertTrue(core.getService("data_manager") instanceof AppDataManager);

        // startCommand(0, 1) passes no flags and start id 1.
        DaemonService service = Robolectric.buildService(DaemonService.class, daemon).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Spaces on", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // its foreground switch takes no broadcast from other apps
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(r ->
                r.broadcastReceiver instanceof DaemonService.ForegroundReceiver && (r.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
        // After going to the foreground the daemon also starts its inner service.
        assertEquals(DaemonService.DaemonInnerService.class.getName(),
                shadowOf(service).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void fvServiceHandsOutRegisteredBinders() {
        Bundle asked = new Bundle();
        asked.putString("fv_service", "activity_manager");
        Bundle answer = app.getContentResolver().call(FManifest.INSTANCE.getSystemProviderAuth(), "fv_service", null, asked);
        assertSame(AmsHolder.Companion.get(), answer.getBinder("fv_service"));
        assertNull(core.getService("no_such_service"));
        assertNull(app.getContentResolver().call(FManifest.INSTANCE.getSystemProviderAuth(), "fv_service", null, new Bundle()));
    }

    @Test
    public void installIntoTwoSpacesListAndUninstall() throws Exception {
        TestApps.installSampleOnHost();
        int space = core.createUser().getId();
        core.setUserName(space, "Work");
        // Installing by package name copies the app the host already has. The next line installs
        // from the apk file instead.
        assertTrue(core.installPackageAsUser(SAMPLE, 0).isSuccess());
        assertTrue(core.installPackageAsUser(TestApps.sampleApk(), space).isSuccess());

        assertTrue(names(core.getInstalledApplications(0, 0)).contains(SAMPLE));
        assertEquals(List.of(SAMPLE), names(core.getInstalledApplications(0, space)));
        PackageInfo host = core.getPackageInfo(SAMPLE, PackageManager.GET_ACTIVITIES, 0);
        PackageInfo apk = core.getPackageInfo(SAMPLE, PackageManager.GET_ACTIVITIES, space);
        assertEquals(2, apk.activities.length);
        // Process names from the manifest are kept, including the ":sync" suffix.
        assertEquals(SAMPLE + ":sync", apk.services[0].processName);
        assertEquals(SAMPLE, host.activities[0].processName);
        // The uid in a space is the host uid plus the space id times 100000. A host uid of 10057
        // in space 2 gives 210057.
        assertEquals(host.applicationInfo.uid + space * 100000, apk.applicationInfo.uid);
        assertEquals(BoxEnvironment.INSTANCE.getPrivateDir(SAMPLE, space).getPath(), apk.applicationInfo.dataDir);
        assertTrue(new File(apk.applicationInfo.sourceDir).isFile());

        // The reloaded registry must restore spaces, names, uids and activities from the engine's
        // records alone.
        AppRegistry restarted = restart();
        assertTrue(restarted.getUsers().contains(new UserInfo(space, "Work")));
        assertEquals(apk.applicationInfo.uid, restarted.getApplicationInfo(SAMPLE, 0, space).uid);
        assertEquals(2, restarted.getPackageInfo(SAMPLE, 0, space).activities.length);
        assertTrue(restarted.isInstalled(SAMPLE, 0));

        // Removing the app from space 0 deletes its private directory there, while the copy in the
        // other space stays installed.
        core.uninstallPackageAsUser(SAMPLE, 0);
        assertFalse(core.isInstalled(SAMPLE, 0));
        assertNull(core.getPackageInfo(SAMPLE, 0, 0));
        assertFalse(BoxEnvironment.INSTANCE.getPrivateDir(SAMPLE, 0).exists());
        assertTrue(core.isInstalled(SAMPLE, space));
    }

    @Test
    public void installRefusesWhatIsNotThere() throws Exception {
        int space = core.createUser().getId();
        FMessageResult missing = core.installPackageAsUser("com.example.missing", space);
        assertFalse(missing.isSuccess());
        // The exact message is checked, since the UI can show it as is.
        assertEquals("com.example.missing is not installed on the phone", missing.getMsg());
        File bad = new File(app.getCacheDir(), "bad.apk");
        Files.write(bad.toPath(), new byte[]{1, 2, 3});
        // Bytes that are not an apk must fail, and nothing is left listed in the space.
        assertFalse(core.installPackageAsUser(bad, space).isSuccess());
        assertTrue(core.getInstalledApplications(0, space).isEmpty());
    }

    @Test
    public void sharedUserIdKeepsOneUidAcrossRestart() throws Exception {
        // The packages are only known to the host PackageManager, and a null sharedUserId means no
        // shared uid.
        hostPackage("com.example.one", "com.example.shared");
        hostPackage("com.example.two", "com.example.shared");
        hostPackage("com.example.three", "com.example.shared");
        hostPackage("com.example.other", null);
        hostPackage("com.example.solo", "com.example.solo");
        core.installPackageAsUser("com.example.one", 0);
        core.installPackageAsUser("com.example.two", 0);
        core.installPackageAsUser("com.example.other", 0);
        core.installPackageAsUser("com.example.solo", 0);
        int uid = core.getApplicationInfo("com.example.one", 0, 0).uid;
        assertEquals(uid, core.getApplicationInfo("com.example.two", 0, 0).uid);
        assertNotEquals(uid, core.getApplicationInfo("com.example.other", 0, 0).uid);

        // The static registry is emptied, so anything found afterwards must come from what
        // restart() reads back.
        SharedUserSetting.registry.clear();
        AppRegistry restarted = restart();
        // both shared ids read back
        assertEquals(core.getApplicationInfo("com.example.solo", 0, 0).uid, SharedUserSetting.registry.get("com.example.solo").getUserId());
        // A third member installed after the reload must get the uid the group already had.
        restarted.installPackageAsUser("com.example.three", 0);
        assertEquals(uid, restarted.getApplicationInfo("com.example.three", 0, 0).uid);
    }

    @Test
    public void launchStartsProxyActivityWithTarget() {
        TestApps.installSampleOnHost();
        core.installPackageAsUser(SAMPLE, 0);
        core.launchApk(SAMPLE, 0);
        TestApps.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent proxy = shadowOf(app).getNextStartedActivity();
        // This proxy activity must exist in the manifest, or resolveActivity below returns null
        // and the launch could not start.
        assertEquals(new ComponentName(app, "com.zenvolix.lib.client.proxy.ProxyActivity$StandardP0_0"), proxy.getComponent());
        assertNotNull(app.getPackageManager().resolveActivity(proxy, 0));
        assertEquals(new ComponentName(SAMPLE, SAMPLE + ".MainActivity"),
                proxy.getParcelableExtra(AmsHolder.EXTRA_TARGET, ComponentName.class));
        assertEquals(0, proxy.getIntExtra(AmsHolder.EXTRA_USER_ID, -1));
    }

    @Test
    public void launchOfPackageNotInSpaceFails() {
        TestApps.installSampleOnHost();
        core.installPackageAsUser(SAMPLE, 0);
        int space = core.createUser().getId();
        // Launching a package that is not in the given space throws, and nothing is started.
        assertThrows(IllegalArgumentException.class, () -> core.launchApk(SAMPLE, space));
        assertThrows(IllegalArgumentException.class, () -> core.launchApk("com.example.missing", 0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void stopAllPackagesEndsEveryRunningApp() {
        TestApps.installSampleOnHost();
        int space = core.createUser().getId();
        core.installPackageAsUser(SAMPLE, 0);
        core.installPackageAsUser(SAMPLE, space);
        boolean[] preloaded = new boolean[1];
        // The preload in space 0 and the launch in the other space have both finished before the
        // wait ends.
        core.preloadApplication(SAMPLE, SAMPLE, 0, () -> preloaded[0] = true);
        core.launchApk(SAMPLE, space);
        TestApps.waitFor(() -> preloaded[0] && AmsHolder.Companion.get().getRunningTasks(9, null, space).size() == 1);
        assertEquals(1, AmsHolder.Companion.get().getRunningAppProcess(SAMPLE, 0).mAppProcessInfoList.size());

        // Checked with no wait, so every process and task in all spaces must be gone when the call
        // returns.
        core.stopAllPackages();
        assertTrue(AmsHolder.Companion.get().getProcesses().isEmpty());
        assertTrue(AmsHolder.Companion.get().getRunningTasks(9, null, space).isEmpty());
    }

    @Test
    public void exportThenImportRestoresFilesAndAccounts() throws Exception {
        TestApps.installSampleOnHost();
        int space = core.createUser().getId();
        core.installPackageAsUser(SAMPLE, 0);
        core.installPackageAsUser(SAMPLE, space);
        write(new File(BoxEnvironment.INSTANCE.getPrivateDir(SAMPLE, 0), "files/notes.txt"), "private");
        write(new File(BoxEnvironment.INSTANCE.getExternalDir(SAMPLE, 0), "cache/a.txt"), "external");
        // Only the account owned by the exported package may travel in the export.
        addAccount("me", SAMPLE);
        addAccount("other", "com.example.other");

        File zip = new File(app.getCacheDir(), "export.zip");
        assertTrue(core.exportAppData(0, SAMPLE, zip).isSuccess());
        assertTrue(AppDataManager.getInstance().importAppData(space, zip.getPath()).isSuccess());

        assertEquals("private", read(new File(BoxEnvironment.INSTANCE.getPrivateDir(SAMPLE, space), "files/notes.txt")));
        assertEquals("external", read(new File(BoxEnvironment.INSTANCE.getExternalDir(SAMPLE, space), "cache/a.txt")));
        List<String> accounts = new ArrayList<>();
        for (FAccount a : AccountCache.INSTANCE.getUserAccounts(space).getAccounts()) accounts.add(a.getAccount().name);
        assertEquals(List.of("me"), accounts);

        // A zip with a real-looking path that was not made by the export must be refused and leave
        // the existing file unchanged.
        File notExport = new File(app.getCacheDir(), "other.zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(notExport.toPath()))) {
            out.putNextEntry(new ZipEntry("private/files/notes.txt"));
            out.write("replaced".getBytes());
        }
        FMessageResult refused = AppDataManager.getInstance().importAppData(space, notExport.getPath());
        assertFalse(refused.isSuccess());
        assertEquals("Not a data file exported by this app", refused.getMsg());
        assertEquals("private", read(new File(BoxEnvironment.INSTANCE.getPrivateDir(SAMPLE, space), "files/notes.txt")));
        // A new space without the sample installed cannot take the import.
        assertFalse(AppDataManager.getInstance().importAppData(core.createUser().getId(), zip.getPath()).isSuccess());
    }

    private static List<String> names(List<ApplicationInfo> apps) {
        List<String> names = new ArrayList<>();
        for (ApplicationInfo info : apps) names.add(info.packageName);
        return names;
    }

    /** A new virtual package manager reading the engine's records, as after a restart of the app. */
    private static AppRegistry restart() throws Exception {
        Constructor<AppRegistry> constructor = AppRegistry.class.getDeclaredConstructor();
        // The constructor is not public, so reflection is needed to build a second instance.
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private void hostPackage(String packageName, String sharedUserId) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.sharedUserId = sharedUserId;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Accounts are always added to space 0, the space that the export is taken from.
     */
    private static void addAccount(String name, String packageName) {
        FAccount account = new FAccount();
        account.setAccount(new Account(name, "com.example.account"));
        account.setPackageName(packageName);
        AccountCache.INSTANCE.getUserAccounts(0).getAccounts().add(account);
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    private static String read(File file) throws Exception {
        // Uses the platform default charset, the same one write() uses through getBytes().
        return new String(Files.readAllBytes(file.toPath()));
    }
}
