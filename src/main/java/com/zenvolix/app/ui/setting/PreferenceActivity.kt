package com.zenvolix.app.ui.setting

import android.os.Build
import android.os.Bundle
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import space.dualmeta32.R
import unnamed.BaseActivity
import kotlin.random.Random

/**
 * "Intent_Type" 0: the app's settings, in the default SharedPreferences, read by FCore (foreground service
 * and its notification), AppRepository (server_url) and LogRepository (auto_upload_log).
 * "Intent_Type" 1 + "userID": the space's device profile, in the SharedPreferences "device_profile_<userID>".
 */
class PreferenceActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preference)
        // Any "Intent_Type" other than 0 gets the device title, matching the fragment, which shows
        // the device fields for every type but 0.
        setupToolbar(if (intent.getIntExtra("Intent_Type", 0) == 0) R.string.setting_title else R.string.device_title, true)
        // Runs only on first creation. After recreation the fragment manager restores the fragment
        // itself, and replacing it again would build a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, SettingsFragment()).commit()
        }
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            val intent = requireActivity().intent
            if (intent.getIntExtra("Intent_Type", 0) == 1) {
                // This must be set before the screen is built so that every preference below reads
                // and writes this space's file. With no "userID" the file is "device_profile_0".
                preferenceManager.sharedPreferencesName = "device_profile_" + intent.getIntExtra("userID", 0)
            }
            val screen = preferenceManager.createPreferenceScreen(preferenceManager.context)
            preferenceScreen = screen
            if (intent.getIntExtra("Intent_Type", 0) == 0) {
                screen.addPreference(switch("auto_foreground", R.string.setting_auto_foreground, false))
                screen.addPreference(text("foreground_title", R.string.setting_foreground_title, ""))
                screen.addPreference(text("foreground_desc", R.string.setting_foreground_desc, ""))
                screen.addPreference(switch("auto_upload_log", R.string.setting_auto_upload_log, true))
                screen.addPreference(text("server_url", R.string.setting_server_url, ""))
            } else {
                screen.addPreference(text("brand", R.string.device_brand, Build.BRAND))
                screen.addPreference(text("manufacturer", R.string.device_manufacturer, Build.MANUFACTURER))
                screen.addPreference(text("model", R.string.device_model, Build.MODEL))
                screen.addPreference(text("device", R.string.device_device, Build.DEVICE))
                // The default is 16 hex digits of a random long. Negative values print as two's
                // complement, so the width stays 16. A default is only stored while the key has no
                // value, so each profile draws its id once.
                screen.addPreference(text("android_id", R.string.device_android_id, "%016x".format(Random.nextLong())))
            }
        }

        private fun switch(key: String, title: Int, default: Boolean): Preference =
            SwitchPreferenceCompat(preferenceManager.context).also {
                it.key = key
                it.setTitle(title)
                // The default is applied and stored only while the key is unset, so changing it
                // later does not reach values already stored.
                it.setDefaultValue(default)
            }

        private fun text(key: String, title: Int, default: String): Preference =
            EditTextPreference(preferenceManager.context).also {
                it.key = key
                it.setTitle(title)
                it.setDefaultValue(default)
                // The summary shows the stored text, or the library's placeholder when the text is
                // empty.
                it.summaryProvider = EditTextPreference.SimpleSummaryProvider.getInstance()
            }
    }
}
