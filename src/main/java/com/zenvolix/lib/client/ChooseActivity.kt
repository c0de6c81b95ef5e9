package com.zenvolix.lib.client

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import com.zenvolix.lib.FCore
import unnamed.AmsHolder
import unnamed.AppRegistry

/** More than one activity of a space matches a virtual app's intent: the user picks the one to start. */
class ChooseActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent.getParcelableExtra<Intent>("intent_origin") ?: return finish()
        val userId = getIntent().getIntExtra("intent_user_id", 0)
        val resolveType = getIntent().getStringExtra("intent_resolve_type")
        val matches = AppRegistry.getPackageManager().queryIntentActivities(intent, 0, resolveType, userId)
        val labels = matches.map { info ->
            runCatching { info.activityInfo.loadLabel(FCore.get().context.packageManager) }.getOrNull() ?: info.activityInfo.name
        }.toTypedArray<CharSequence>()
        AlertDialog.Builder(this)
            .setItems(labels) { _, which ->
                val picked = matches[which].activityInfo
                intent.setClassName(picked.packageName, picked.name)
                runCatching { AmsHolder.get().startActivity(userId, intent, resolveType, null, null, -1, 0, null) }
                finish()
            }
            .setOnCancelListener { finish() }
            .show()
    }
}
