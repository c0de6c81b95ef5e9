package com.zenvolix;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;

/** The tests' sample app (src/test/sample, built into sample.apk) and waiting for the app's background work. */
public final class TestApps {
    public static final String SAMPLE = "com.example.sample";

    public static File sampleApk() {
        return new File(TestApps.class.getResource("/sample.apk").getPath());
    }

    /** Installs the sample app on the host, as if the phone had it, with its launcher activity. */
    public static void installSampleOnHost() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // This assumes the apk is on the test classpath and parses; otherwise info is null and the
        // next line throws.
        PackageInfo info = pm.getPackageArchiveInfo(sampleApk().getPath(), PackageManager.GET_ACTIVITIES
                | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS
                | PackageManager.GET_PERMISSIONS);
        // getPackageArchiveInfo does not fill in the install paths, so they are pointed at the
        // apk, as an installed app's would be.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = sampleApk().getPath();
        info.applicationInfo.nonLocalizedLabel = "Sample";
        android.content.pm.ActivityInfo[] activities = info.activities;
        android.content.pm.ServiceInfo[] services = info.services;
        android.content.pm.ActivityInfo[] receivers = info.receivers;
        android.content.pm.ProviderInfo[] providers = info.providers;
        // The components are taken off before installPackage and then added one at a time. Each
        // loop assumes the sample declares at least one component of that kind; otherwise it
        // throws NullPointerException.
        info.activities = null;
        info.services = null;
        info.receivers = null;
        info.providers = null;
        shadowOf(pm).installPackage(info);
        for (android.content.pm.ActivityInfo activity : activities) shadowOf(pm).addOrUpdateActivity(activity);
        for (android.content.pm.ServiceInfo service : services) shadowOf(pm).addOrUpdateService(service);
        for (android.content.pm.ActivityInfo receiver : receivers) shadowOf(pm).addOrUpdateReceiver(receiver);
        for (android.content.pm.ProviderInfo provider : providers) shadowOf(pm).addOrUpdateProvider(provider);
        // The MAIN and LAUNCHER filter lets launch-intent lookups find the sample's MainActivity.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(new ComponentName(SAMPLE, SAMPLE + ".MainActivity"), launcher);
    }

    /** Runs the main looper until the condition holds (the app's background work posts back to it), 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // The check runs at most 500 times with a 20 ms sleep each, which is 10 s. When time runs
        // out it returns without failing, so callers assert after it.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // This idles once more so work posted by the last step has run even when the condition
        // already held.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
