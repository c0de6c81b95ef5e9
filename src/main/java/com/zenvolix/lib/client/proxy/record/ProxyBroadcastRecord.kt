package com.zenvolix.lib.client.proxy.record

import android.content.Intent

/** A virtual app's broadcast carried inside the host broadcast that stands in for it. */
class ProxyBroadcastRecord(val intent: Intent, val userId: Int) {
    companion object {
        private const val EXTRA_INTENT = "_F_|_B_intent_"
        private const val EXTRA_USER_ID = "_F_|_B_user_id_"

        fun saveStub(shadow: Intent, target: Intent, userId: Int) {
            shadow.putExtra(EXTRA_INTENT, target)
            shadow.putExtra(EXTRA_USER_ID, userId)
        }

        /** The record a stand-in intent carries, or null for an ordinary intent. */
        fun create(shadow: Intent): ProxyBroadcastRecord? = runCatching {
            shadow.getParcelableExtra<Intent>(EXTRA_INTENT)?.let { ProxyBroadcastRecord(it, shadow.getIntExtra(EXTRA_USER_ID, 0)) }
        }.getOrNull()
    }
}
