package com.zenvolix.app.ui.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvolix.TestApps;
import com.zenvolix.app.ui.install.BoxInstallActivity;
import com.zenvolix.app.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import space.dualmeta32.R;

@RunWith(RobolectricTestRunner.class)
public class LocalAppActivityTest {
    /**
     * Labelled "Other" below. The install tests expect it listed before the sample app.
     */
    public static final String OTHER = "com.example.other";

    /** The phone has the sample app and "Other"; MainActivity's FAB opens the host app list, shown once loaded. */
    public static LocalAppActivity openLocalApps() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestApps.installSampleOnHost();
        PackageInfo other = new PackageInfo();
        other.packageName = OTHER;
        // The label comes from nonLocalizedLabel, so "Other" shows without any string resource.
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = OTHER;
        other.applicationInfo.nonLocalizedLabel = "Other";
        shadowOf(app.getPackageManager()).installPackage(other);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops whatever MainActivity started while being set up, so the next started activity is
        // the one the FAB opened.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LocalAppActivity.class.getName(), started.intent.getComponent().getClassName());
        LocalAppActivity local = Robolectric.buildActivity(LocalAppActivity.class, started.intent).setup().get();
        // Same for the list, so nextInstall sees only what the test's own clicks started.
        shadowOf(local).clearNextStartedActivities();
        // The host apps load asynchronously. The list is returned only once at least one row is
        // shown.
        TestApps.waitFor(() -> !rows(local.getBinding().recyclerView, R.id.label).isEmpty());
        return local;
    }

    /** The texts of view [id] in the shown rows of the list (rows animating out left aside). */
    public static List<String> rows(RecyclerView list, int id) {
        // Views aren't laid out here unless asked. An exact 480 x 2000 pass makes the RecyclerView
        // bind its rows, and that height fits every row these tests use.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Keyed by adapter position, so the result follows list order, not child order. Rows
        // animating out have NO_POSITION and are left out.
        TreeMap<Integer, String> texts = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int position = list.getChildAdapterPosition(row);
            if (position != RecyclerView.NO_POSITION) {
                texts.put(position, ((TextView) row.findViewById(id)).getText().toString());
            }
        }
        return new ArrayList<>(texts.values());
    }

    static void search(LocalAppActivity local, String text, List<String> shown) {
        local.getBinding().searchView.searchEditText.setText(text);
        // Filtering runs asynchronously, so this waits for exactly the expected list.
        TestApps.waitFor(() -> rows(local.getBinding().recyclerView, R.id.label).equals(shown));
        assertEquals(shown, rows(local.getBinding().recyclerView, R.id.label));
    }

    public static void click(LocalAppActivity local, int row, boolean longClick) {
        // Called only for its layout pass. The row's view holder exists once the rows are bound.
        rows(local.getBinding().recyclerView, R.id.label);
        View view = local.getBinding().recyclerView.findViewHolderForAdapterPosition(row).itemView;
        if (longClick) view.performLongClick(); else view.performClick();
    }

    public static Intent nextInstall(LocalAppActivity local) {
        ShadowActivity.IntentForResult started = shadowOf(local).getNextStartedActivityForResult();
        assertEquals(BoxInstallActivity.class.getName(), started.intent.getComponent().getClassName());
        // The install screen must be started for a result with request code 113.
        assertEquals(113, started.requestCode);
        return started.intent;
    }

    @Test
    public void listsHostAppsAndFiltersBySearch() {
        LocalAppActivity local = openLocalApps();
        RecyclerView list = local.getBinding().recyclerView;
        assertEquals(Arrays.asList("Other", "Sample"), rows(list, R.id.label));
        assertEquals(Arrays.asList(OTHER, TestApps.SAMPLE), rows(list, R.id.packageName));
        assertEquals(View.GONE, local.getBinding().stateView.getVisibility());

        shadowOf(local).clickMenuItem(R.id.local_search);
        // Matching ignores case ("SAMP" finds "Sample") and also covers package names
        // ("example.oth").
        search(local, "SAMP", Arrays.asList("Sample"));
        search(local, "example.oth", Arrays.asList("Other"));
        search(local, "", Arrays.asList("Other", "Sample"));
        search(local, "zzz", Arrays.asList());
        local.onBackPressed();
        assertEquals(View.GONE, local.getBinding().searchView.getVisibility());
        // Closing the search restores the full list asynchronously.
        TestApps.waitFor(() -> rows(list, R.id.label).size() == 2);
        assertEquals(Arrays.asList("Other", "Sample"), rows(list, R.id.label));
    }

    @Test
    public void fabSelectsAppsThenInstallsThem() {
        LocalAppActivity local = openLocalApps();
        local.getBinding().fab.performClick();
        assertEquals("0 selected", local.getToolbar().getTitle().toString());
        // With nothing selected, the first press only enters selection mode and starts nothing.
        assertEquals(null, shadowOf(local).getNextStartedActivityForResult());
        click(local, 0, false);
        click(local, 1, false);
        assertEquals("2 selected", local.getToolbar().getTitle().toString());
        local.getBinding().fab.performClick();
        assertEquals(Arrays.asList(OTHER, TestApps.SAMPLE), nextInstall(local).getStringArrayListExtra("pkgList"));
    }

    @Test
    public void clickInstallsOneLongClickSelectsBackLeaves() {
        LocalAppActivity local = openLocalApps();
        // Outside selection mode, a click installs that one app at once.
        click(local, 1, false);
        assertEquals(Arrays.asList(TestApps.SAMPLE), nextInstall(local).getStringArrayListExtra("pkgList"));

        click(local, 0, true);
        assertEquals("1 selected", local.getToolbar().getTitle().toString());
        click(local, 1, false);
        // In selection mode, a click toggles the row instead of installing.
        assertEquals(null, shadowOf(local).getNextStartedActivityForResult());
        assertEquals("2 selected", local.getToolbar().getTitle().toString());
        // The first back clears the selection and leaves selection mode. Only the second back
        // finishes.
        local.onBackPressed();
        assertEquals("Install app", local.getToolbar().getTitle().toString());
        assertTrue(local.getSelectionHelper().getSelectedItems().isEmpty());
        assertTrue(!local.isFinishing());
        local.onBackPressed();
        assertTrue(local.isFinishing());
    }
}
