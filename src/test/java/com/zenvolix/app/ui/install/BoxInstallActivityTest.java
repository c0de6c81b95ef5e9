package com.zenvolix.app.ui.install;

import static com.zenvolix.app.ui.local.LocalAppActivityTest.OTHER;
import static com.zenvolix.app.ui.local.LocalAppActivityTest.click;
import static com.zenvolix.app.ui.local.LocalAppActivityTest.nextInstall;
import static com.zenvolix.app.ui.local.LocalAppActivityTest.openLocalApps;
import static com.zenvolix.app.ui.local.LocalAppActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvolix.TestApps;
import com.zenvolix.app.ui.local.LocalAppActivity;
import com.zenvolix.lib.FCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import space.dualmeta32.R;
import unnamed.UserInfo;

@RunWith(RobolectricTestRunner.class)
public class BoxInstallActivityTest {

    /** Chooses the space in the grid, presses the FAB, waits for the installs to end: the progress text. */
    static String installInto(BoxInstallActivity install, String space) {
        RecyclerView users = install.findViewById(R.id.userList);
        // The grid of spaces fills in asynchronously. Waiting for the row keeps indexOf below from
        // returning -1.
        TestApps.waitFor(() -> rows(users, R.id.name).contains(space));
        View fab = install.findViewById(R.id.fab);
        // The FAB stays hidden until a space is picked, so an install can't start without a
        // target.
        assertEquals(View.GONE, fab.getVisibility());
        // indexOf works as an adapter position because rows() returns texts ordered by adapter
        // position.
        users.findViewHolderForAdapterPosition(rows(users, R.id.name).indexOf(space)).itemView.performClick();
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        // A null bar counts as still running. Installs are over only once the bar exists and is
        // GONE.
        TestApps.waitFor(() -> install.findViewById(R.id.progressBar) != null
                && install.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return ((TextView) install.findViewById(R.id.progressText)).getText().toString();
    }

    /**
     * Sorted, so the comparisons don't depend on the order the packages were installed in.
     */
    static List<String> packages(int userId) {
        return FCore.get().getInstalledPackages(0, userId).stream().map(p -> p.packageName).sorted()
                .collect(Collectors.toList());
    }

    @Test
    public void installsTwoChosenAppsIntoOneSpaceAndClosesLocalApps() {
        LocalAppActivity local = openLocalApps();
        UserInfo chosen = FCore.get().createUser();
        UserInfo other = FCore.get().createUser();
        // The first press enters selection mode with nothing picked. The second press, after two
        // clicks, sends the selection.
        local.getBinding().fab.performClick();
        click(local, 0, false);
        click(local, 1, false);
        local.getBinding().fab.performClick();
        Intent intent = nextInstall(local);
        BoxInstallActivity install = Robolectric.buildActivity(BoxInstallActivity.class, intent).setup().get();

        TestApps.waitFor(() -> rows(install.findViewById(R.id.selectedList), R.id.label).size() == 2);
        assertEquals(Arrays.asList("Other", "Sample"), rows(install.findViewById(R.id.selectedList), R.id.label));
        String progress = installInto(install, chosen.getName());
        assertEquals("Other → " + chosen.getName() + ": installed\nSample → " + chosen.getName() + ": installed", progress);
        assertEquals(Arrays.asList(OTHER, TestApps.SAMPLE), packages(chosen.getId()));
        // A second space shows that the apps land only in the space that was picked.
        assertTrue(packages(other.getId()).isEmpty());

        // After a finished run the FAB closes the screen. Its result is passed back to the local
        // list by hand.
        install.findViewById(R.id.fab).performClick();
        assertTrue(install.isFinishing());
        shadowOf(local).receiveResult(intent, shadowOf(install).getResultCode(), shadowOf(install).getResultIntent());
        assertTrue(local.isFinishing());
        // The successful run's result also finishes the local list and passes RESULT_OK on.
        assertEquals(Activity.RESULT_OK, shadowOf(local).getResultCode());
    }

    @Test
    public void installsPickedApkFile() {
        LocalAppActivity local = openLocalApps();
        UserInfo space = FCore.get().createUser();
        shadowOf(local).clickMenuItem(R.id.local_file);
        ShadowActivity.IntentForResult pick = shadowOf(local).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        Uri apk = Uri.fromFile(TestApps.sampleApk());
        shadowOf(local).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(apk));
        Intent intent = nextInstall(local);
        // A picked file reaches the install screen as the "apkUri" extra instead of a package
        // list.
        assertEquals(apk, intent.getParcelableExtra("apkUri"));
        BoxInstallActivity install = Robolectric.buildActivity(BoxInstallActivity.class, intent).setup().get();

        assertTrue(installInto(install, space.getName()).endsWith(space.getName() + ": installed"));
        PackageInfo info = FCore.get().getPackageInfo(TestApps.SAMPLE, 0, space.getId());
        // The installed sourceDir must be its own existing file, not the picked file's path.
        assertNotEquals(TestApps.sampleApk().getPath(), info.applicationInfo.sourceDir);
        assertTrue(new File(info.applicationInfo.sourceDir).isFile());
    }

    @Test
    public void refusesEmptyListBadApkAndFailedInstall() throws Exception {
        LocalAppActivity local = openLocalApps();
        // Two presses with no click in between send an empty selection.
        local.getBinding().fab.performClick();
        local.getBinding().fab.performClick();
        BoxInstallActivity empty = Robolectric.buildActivity(BoxInstallActivity.class, nextInstall(local)).setup().get();
        TestApps.waitFor(empty::isFinishing);
        assertEquals("Nothing to install", ShadowToast.getTextOfLatestToast());

        File bad = new File(local.getCacheDir(), "bad.apk");
        // Plain text bytes, so the file can't be read as an APK.
        Files.write(bad.toPath(), "not an apk".getBytes());
        Intent intent = new Intent(local, BoxInstallActivity.class).putExtra("apkUri", Uri.fromFile(bad));
        BoxInstallActivity install = Robolectric.buildActivity(BoxInstallActivity.class, intent).setup().get();
        TestApps.waitFor(install::isFinishing);
        assertEquals("Not a valid APK file: nothing was installed", ShadowToast.getTextOfLatestToast());
        // The screen closes without ever listing a space to install into.
        assertTrue(rows(install.findViewById(R.id.userList), R.id.name).isEmpty());

        UserInfo space = FCore.get().createUser();
        // Back leaves the selection mode left over from the empty case, so the click below starts
        // a one-app install at once.
        local.onBackPressed();
        click(local, 0, false);
        Intent one = nextInstall(local);
        BoxInstallActivity failing = Robolectric.buildActivity(BoxInstallActivity.class, one).setup().get();
        TestApps.waitFor(() -> rows(failing.findViewById(R.id.selectedList), R.id.label).size() == 1);
        // The package is removed after the list has loaded, so the failure comes from the install
        // step itself.
        shadowOf(local.getPackageManager()).removePackage(OTHER);
        assertEquals("Other → " + space.getName() + ": failed: " + OTHER + " is not installed on the phone",
                installInto(failing, space.getName()));
        assertTrue(packages(space.getId()).isEmpty());
        failing.findViewById(R.id.fab).performClick();
        shadowOf(local).receiveResult(one, shadowOf(failing).getResultCode(), shadowOf(failing).getResultIntent());
        // Unlike the successful run, a failed install leaves the local list open.
        assertTrue(!local.isFinishing());
    }
}
