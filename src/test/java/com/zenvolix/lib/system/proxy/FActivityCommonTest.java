package com.zenvolix.lib.system.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.IActivityTaskManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenvolix.TestApps;
import com.zenvolix.lib.FCore;
import com.zenvolix.lib.client.ChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import unnamed.AmsHolder;
import unnamed.DisabledComponentStore;

/** A virtual app starts an activity (IActivityTaskManager.startActivity through FActivityCommon's hook). */
@RunWith(RobolectricTestRunner.class)
public class FActivityCommonTest {
    private static final String NOTES = "com.example.notes";
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Stands in for IActivityTaskManager: it records only the calls the hook lets through to the
     * system.
     */
    private final SystemService system = new SystemService(IActivityTaskManager.class);
    private final Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");

    /**
     * The wait also takes the activity that the launch itself started off the host's list, so each
     * later getNextStartedActivity sees only what the test started.
     */
    private VirtualApp launch() throws Exception {
        VirtualApp app = new VirtualApp(0, system.service);
        TestApps.waitFor(() -> shadowOf(context).getNextStartedActivity() != null);
        return app;
    }

    private Object start(VirtualApp app, Intent intent) throws Exception {
        // The intent is argument 3, which noMatchGoesToTheSystemIfAllowed reads back from
        // system.calls. The -1 request code asks for no result.
        return app.call("startActivity", null, TestApps.SAMPLE, null, intent, intent.getType(), null, null, -1, 0, null, null);
    }

    private ComponentName startedTarget() {
        // The host starts a proxy activity, and the component the app asked for travels in
        // AmsHolder.EXTRA_TARGET.
        return shadowOf(context).getNextStartedActivity().getParcelableExtra(AmsHolder.EXTRA_TARGET, ComponentName.class);
    }

    @Test
    public void oneMatchStartsItInAProxy() throws Exception {
        VirtualApp app = launch();
        assertEquals(0, start(app, share));
        assertEquals(new ComponentName(TestApps.SAMPLE, TestApps.SAMPLE + ".ShareActivity"), startedTarget());
        // A match inside the space is started without the system service seeing the call.
        assertFalse(system.calls.containsKey("startActivity"));
        // A disabled target cancels the start. It is re-enabled afterwards so the setting does not
        // reach other tests.
        DisabledComponentStore.setDisabled(TestApps.SAMPLE, 0, 'a', TestApps.SAMPLE + ".ShareActivity", true);
        assertEquals(ActivityManager.START_CANCELED, start(app, share));
        DisabledComponentStore.setDisabled(TestApps.SAMPLE, 0, 'a', TestApps.SAMPLE + ".ShareActivity", false);
    }

    @Test
    public void severalMatchesLetTheUserChoose() throws Exception {
        installNotesApp();
        VirtualApp app = launch();
        // Sample's ShareActivity and Notes both match, so a ChooseActivity is started instead of a
        // proxy.
        assertEquals(0, start(app, share));
        Intent chooser = shadowOf(context).getNextStartedActivity();
        assertEquals(ChooseActivity.class.getName(), chooser.getComponent().getClassName());
        Robolectric.buildActivity(ChooseActivity.class, chooser).setup();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, dialog.getItems().length);
        // The index of "Notes" is looked up because the order of the items is not fixed here.
        dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf("Notes"));
        assertEquals(new ComponentName(NOTES, NOTES + ".NoteActivity"), startedTarget());
        // Uninstalled so the other tests see a single match for text shares.
        FCore.get().uninstallPackageAsUser(NOTES, 0);
    }

    @Test
    public void noMatchGoesToTheSystemIfAllowed() throws Exception {
        VirtualApp app = launch();
        start(app, new Intent("com.example.NOTHING"));
        // No app in the space handles the action, so the intent reaches the system with its action
        // kept and no package set.
        Intent sent = (Intent) system.calls.get("startActivity")[3];
        assertEquals("com.example.NOTHING", sent.getAction());
        assertNull(sent.getPackage());
        Uri photo = Uri.parse("content://com.example.camera/photo.jpg");
        start(app, new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photo));
        // The output Uri of a capture request reaches the system unchanged.
        assertEquals(photo, ((Intent) system.calls.get("startActivity")[3]).getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri.class));
        system.calls.clear();
        // With system interaction off, the call still reports 0, but nothing is started on the
        // system or on the host.
        FCore.get().setAllowSystemInteraction(0, TestApps.SAMPLE, false);
        assertEquals(0, start(app, new Intent("com.example.NOTHING")));
        assertFalse(system.calls.containsKey("startActivity"));
        assertNull(shadowOf(context).getNextStartedActivity());
    }

    /** A host app with an activity for text shares, cloned into space 0. */
    private void installNotesApp() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = NOTES;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = NOTES;
        // The package must exist on the host before FCore can install it into space 0.
        shadowOf(context.getPackageManager()).installPackage(info);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = NOTES;
        activity.name = NOTES + ".NoteActivity";
        activity.nonLocalizedLabel = "Notes";
        activity.applicationInfo = info.applicationInfo;
        shadowOf(context.getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // Implicit activity starts only match filters that carry CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName(NOTES, activity.name), filter);
        FCore.get().installPackageAsUser(NOTES, 0);
    }
}
