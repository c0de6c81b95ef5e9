package com.zenvolix.app.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.zenvolix.app.ui.main.MainActivity;
import com.zenvolix.lib.FCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import space.dualmeta32.R;

/** The settings screens opened from the main menu: the app's settings (read by the engine) and a space's device profile. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The switch and the title are saved as preferences and must be read back by FCore straight
     * away. The unset description reads as null.
     */
    @Test
    public void appSettingsAreStoredAndReadByTheEngine() {
        MainActivity main = main();
        PreferenceFragmentCompat settings = open(main, R.id.main_setting);
        settings.<SwitchPreferenceCompat>findPreference("auto_foreground").performClick();
        settings.<EditTextPreference>findPreference("foreground_title").setText("Clones");
        assertTrue(FCore.get().isAutoForeground());
        assertEquals("Clones", FCore.get().getCustomForegroundTitle());
        assertEquals(null, FCore.get().getCustomForegroundDesc());

        // Reopening the screen must show the stored state, not the defaults.
        settings = open(main, R.id.main_setting);
        assertTrue(settings.<SwitchPreferenceCompat>findPreference("auto_foreground").isChecked());
    }

    /**
     * Device values are kept in one preferences file per space, named "device_profile_" plus the
     * space id.
     */
    @Test
    public void deviceProfileIsKeptPerSpace() {
        MainActivity main = main();
        int space = FCore.get().createUser().getId();
        main.onActivityResult(112, Activity.RESULT_OK, new Intent().putExtra("userID", space));
        open(main, R.id.main_fake_device).<EditTextPreference>findPreference("model").setText("Pixel 42");
        assertEquals("Pixel 42", app.getSharedPreferences("device_profile_" + space, Context.MODE_PRIVATE).getString("model", null));

        main.onActivityResult(112, Activity.RESULT_OK, new Intent().putExtra("userID", 0));
        // Space 0 has no stored model, so the screen falls back to Build.MODEL.
        assertEquals(Build.MODEL, open(main, R.id.main_fake_device).<EditTextPreference>findPreference("model").getText());
        main.onActivityResult(112, Activity.RESULT_OK, new Intent().putExtra("userID", space));
        assertEquals("Pixel 42", open(main, R.id.main_fake_device).<EditTextPreference>findPreference("model").getText());
    }

    private MainActivity main() {
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The menu item picks the screen through the started intent. The fragment sits in
     * fragment_container.
     */
    private PreferenceFragmentCompat open(MainActivity main, int item) {
        main.handleMenuItem(new RoboMenuItem(item));
        Intent intent = shadowOf(main).getNextStartedActivity();
        PreferenceActivity screen = Robolectric.buildActivity(PreferenceActivity.class, intent).setup().get();
        return (PreferenceFragmentCompat) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
