/*
 * Launches a package for a user inside FCore from the "pkg" and "userId" intent extras, then
 * closes. If anything fails, it shows the launch-failure toast on the main thread and closes.
 */
package com.zenvolix.app.ui.main

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.zenvolix.lib.FCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import space.dualmeta32.R
import unnamed.BaseActivity
import unnamed.Toaster

class ShortcutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pkg = intent.getStringExtra("pkg")
        // A missing userId extra falls back to user 0.
        val userId = intent.getIntExtra("userId", 0)
        lifecycleScope.launch {
            runCatching {
                // The !! throws when "pkg" is absent, and runCatching routes that to the failure
                // toast below.
                FCore.get().launchApk(pkg!!, userId)
                finish()
            }.onFailure {
                withContext(Dispatchers.Main) {
                    Toaster.show(this@ShortcutActivity, getString(R.string.launch_fail))
                    finish()
                }
            }
        }
    }
}
