/*
 * Keeps a foreground service running with a notification that it builds itself. onStartCommand
 * first starts DaemonInnerService, then posts the notification under the id hostPkgHash.
 * DaemonInnerService cancels any notification with that same id and then stops itself. When auto
 * foreground is enabled, a receiver registered in onCreate lets the two action broadcasts start or
 * stop the foreground state. The flag foregroundStarted is shared by every path, so the
 * notification is built only once until a stop broadcast clears the flag.
 */
package com.zenvolix.lib.system.server

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import com.zenvolix.lib.FCore
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.ActionBundles
import unnamed.LogUtil
import unnamed.NotificationAction
import unnamed.NotificationPerson
import unnamed.NotificationSupport
import unnamed.PeopleUtils
import unnamed.doAsync

@SuppressLint("NewApi")
class DaemonService : Service() {

    companion object {
        private const val TAG = "DaemonService"
        /**
         * These two actions are the only ones the receiver reacts to. Any other action reaching
         * onReceive is ignored by the when block.
         */
        private const val ACTION_START_FOREGROUND = "sc.ACTION_START_FOREGROUND"
        private const val ACTION_STOP_FOREGROUND = "sc.ACTION_STOP_FOREGROUND"

        /**
         * Serves as the notification id for both startForeground and DaemonInnerService's cancel.
         * Both read this one value, so the two ids always match.
         */
        val hostPkgHash = FCore.hostPkg.hashCode()
    }

    /**
     * startForegroundNotification calls getAndSet(true) on this flag, so only the first call after
     * creation, or after a stop broadcast, builds and posts the notification.
     */
    val foregroundStarted = AtomicBoolean(false)

    val foregroundReceiver = ForegroundReceiver()

    inner class ForegroundReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // If the intent or its action is null, the method returns and does nothing.
            val action = intent?.action ?: return
            when (action) {
                ACTION_START_FOREGROUND -> {
                    startForegroundNotification()
                }

                ACTION_STOP_FOREGROUND -> {
                    // The flag is cleared before stopForeground, so a later start broadcast or
                    // onStartCommand can build the notification again. Passing true to
                    // stopForeground also removes the notification.
                    foregroundStarted.set(false)
                    stopForeground(true)
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The receiver is registered only when isAutoForeground is set. Without it, onStartCommand
        // is the only path into startForegroundNotification.
        if (FCore.get().isAutoForeground) {
            val filter = IntentFilter()
            filter.addAction(ACTION_START_FOREGROUND)
            filter.addAction(ACTION_STOP_FOREGROUND)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and above, RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent
                // from this app.
                registerReceiver(foregroundReceiver, filter, RECEIVER_NOT_EXPORTED)
            } else {
                registerReceiver(foregroundReceiver, filter)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.debug(TAG, "onDestroy")
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, which happens when isAutoForeground was false in onCreate. runCatching
        // swallows that exception.
        runCatching {
            unregisterReceiver(foregroundReceiver)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // DaemonInnerService is started before the notification is posted.
        startService(Intent(this, DaemonInnerService::class.java))
        startForegroundNotification()
        doAsync {
        }
        // With START_STICKY, the system recreates the service after its process is killed and
        // calls onStartCommand again, possibly with a null intent. The intent is not read here.
        return START_STICKY
    }

    /**
     * A short-lived service. Each time it starts, it cancels the notification with id hostPkgHash
     * and stops itself.
     */
    class DaemonInnerService : Service() {

        override fun onCreate() {
            LogUtil.info(TAG, "DaemonInnerService -> onCreate")
            super.onCreate()
        }

        override fun onBind(intent: Intent?): IBinder? {
            return null
        }

        override fun onDestroy() {
            LogUtil.info(TAG, "DaemonInnerService -> onDestroy")
            super.onDestroy()
        }

        override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

            LogUtil.info(TAG, "DaemonInnerService -> onStartCommand")

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // The id is the same hostPkgHash that the outer service passes to startForeground.
            notificationManager.cancel(hostPkgHash)
            // stopSelf is called before returning, so the service ends once this start command is
            // handled.
            stopSelf()
            return super.onStartCommand(intent, flags, startId)
        }
    }

    fun startForegroundNotification() {
        // getAndSet returns the old value, so when two calls happen at the same time, only one of
        // them sees false and continues.
        if (foregroundStarted.getAndSet(true)) {
            // already started
            return
        }
        val applicationContext = applicationContext
        // On API 26 and above, the builder posts to this channel id, which is built from the app's
        // package name.
        val channelId = "$packageName.fv_core"
        val actions: ArrayList<NotificationAction> = ArrayList()
        val people: ArrayList<NotificationPerson> = ArrayList()
        val wearableActions: ArrayList<NotificationAction> = ArrayList()
        // A blank Notification whose fields (when, icon, flags, sound and others) are copied into
        // the builder below. Its flags start at 0, so ongoing, only-alert-once, auto-cancel and
        // high-priority all come out false.
        val note = Notification()
        note.`when` = System.currentTimeMillis()
        note.audioStreamType = -1
        var allPeople: List<String>? = ArrayList()
        var hasCustomContent = false
        val contentTitle: CharSequence? =
            FCore.get().customForegroundTitle?.let {
                LogUtil.debug(TAG, "customForegroundTitle: $it")
                // Text longer than 5 * 1024 = 5120 characters is cut to its first 5120. For
                // example, a 6000-character title keeps characters 0 to 5119.
                val savedTitle = if (it.length > 5 * 1024) {
                    it.subSequence(0, 5 * 1024)
                } else it
                // The flag is set only when a custom title or description exists. It decides
                // whether the host's icon is loaded.
                hasCustomContent = true
                savedTitle
            }
        val contentText: CharSequence? =
            FCore.get().customForegroundDesc?.let {
                LogUtil.debug(TAG, "customForegroundDesc: $it")
                val savedText = if (it.length > 5 * 1024) {
                    it.subSequence(0, 5 * 1024)
                } else it
                hasCustomContent = true
                savedText
            }

        // the host's app icon is only used once a custom title or text is set
        if (hasCustomContent) {

            // The icon resource id comes from the host package's ApplicationInfo. The !! throws if
            // applicationInfo is null. Without custom content, note.icon keeps its default value.
            note.icon = FCore.get().packageManager
                .getPackageInfo(FCore.hostPkg, 0).applicationInfo!!.icon
        }

        // extras applied to the builder only below API 24
        val builderExtras = Bundle()
        // The constructor that takes a channel is used on API 26 and above. Older versions use the
        // constructor without a channel.
        val builder: Notification.Builder =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Notification.Builder(applicationContext, channelId)
            } else {
                Notification.Builder(applicationContext)
            }
        val largeIcon: Bitmap? = null

        builder.setWhen(note.`when`)
            .setSmallIcon(note.icon, note.iconLevel)
            .setContent(note.contentView).setTicker(note.tickerText, null)
            .setVibrate(note.vibrate)
            .setLights(note.ledARGB, note.ledOnMS, note.ledOffMS)
            .setOngoing(note.flags and Notification.FLAG_ONGOING_EVENT != 0)
            .setOnlyAlertOnce(note.flags and Notification.FLAG_ONLY_ALERT_ONCE != 0)
            .setAutoCancel(note.flags and Notification.FLAG_AUTO_CANCEL != 0)
            .setDefaults(note.defaults).setContentTitle(contentTitle)
            .setContentText(contentText)
            .setContentInfo(null)
            .setContentIntent(null)
            .setDeleteIntent(note.deleteIntent).setFullScreenIntent(null,
                note.flags and Notification.FLAG_HIGH_PRIORITY != 0)
            .setLargeIcon(largeIcon)
            .setNumber(0)
            .setProgress(0, 0, false)

        builder.setSubText(null)
            .setUsesChronometer(false)
            .setPriority(Notification.PRIORITY_MAX)

        // Each entry becomes a Notification.Action. Its flags are stored both as extras keys and,
        // where the API level allows, as builder setters.
        for (action in actions) {
            val actionBuilder = Notification.Action.Builder(null, null, null)
            val extras = Bundle()
            extras.putBoolean("android.support.allowGeneratedReplies", false)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                actionBuilder.setAllowGeneratedReplies(false)
            }
            extras.putInt("android.support.action.semanticAction", 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                actionBuilder.setSemanticAction(0)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                actionBuilder.setContextual(false)
            }
            extras.putBoolean("android.support.action.showsUserInterface", false)
            actionBuilder.addExtras(extras)
            builder.addAction(actionBuilder.build())
        }

        builder.setShowWhen(true)
        builder.setLocalOnly(false)
            .setGroup(null)
            .setGroupSummary(false)
            .setSortKey(null)
        builder.setCategory(null)
            .setColor(0)
            .setVisibility(Notification.VISIBILITY_PRIVATE)
            .setPublicVersion(null)
            .setSound(note.sound, note.audioAttributes)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Below API 28, people are merged into the list of strings passed to addPerson. From
            // API 28, they are added as Person objects further down.
            allPeople = PeopleUtils.merge(PeopleUtils.toStrings(people), allPeople)
        }
        if (allPeople != null && !allPeople.isEmpty()) {
            for (person in allPeople) {
                builder.addPerson(person)
            }
        }

        val carExtras: Bundle?
        if (wearableActions.size > 0) {
            carExtras = Bundle()
            // carExtras is a new, empty Bundle, so getBundle returns null here and a fresh Bundle
            // is used.
            val carExtender = carExtras.getBundle("android.car.EXTENSIONS") ?: Bundle()
            val carExtenderCopy = Bundle(carExtender)
            val invisibleActions = Bundle()
            for (i in 0 until wearableActions.size) {
                val actionBundle = Bundle()
                actionBundle.putInt("icon", 0)
                actionBundle.putCharSequence("title", null)
                actionBundle.putParcelable("actionIntent", null)
                val actionExtras = Bundle()
                actionExtras.putBoolean("android.support.allowGeneratedReplies", false)
                actionBundle.putBundle("extras", actionExtras)
                actionBundle.putParcelableArray("remoteInputs", ActionBundles.toBundleArray(null))
                actionBundle.putBoolean("showsUserInterface", false)
                actionBundle.putInt("semanticAction", 0)
                // Each action bundle is stored under its index as a string key ("0", "1", and so
                // on).
                invisibleActions.putBundle(i.toString(), actionBundle)
            }
            carExtender.putBundle("invisible_actions", invisibleActions)
            carExtenderCopy.putBundle("invisible_actions", invisibleActions)
            carExtras.putBundle("android.car.EXTENSIONS", carExtender)
            // The copy is stored in builderExtras, which is applied only on the path below API 24.
            builderExtras.putBundle("android.car.EXTENSIONS", carExtenderCopy)
        } else {
            carExtras = null
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24 and above, the builder's extras are set to carExtras, which is null when
            // there are no wearable actions.
            builder.setExtras(carExtras)
                .setRemoteInputHistory(null as Array<CharSequence>?)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setBadgeIconType(0)
                .setSettingsText(null)
                .setShortcutId(null)
                .setTimeoutAfter(0L)
                .setGroupAlertBehavior(0)
            // channelId always ends in ".fv_core", so it is never empty. On API 26 and above,
            // sound, defaults, lights and vibration are therefore always cleared after being
            // copied from note.
            if (!TextUtils.isEmpty(channelId)) {
                builder.setSound(null)
                    .setDefaults(0)
                    .setLights(0, 0, 0)
                    .setVibrate(null)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            for (person in people) {
                builder.addPerson(person.toPerson())
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            builder.setAllowSystemGeneratedContextualActions(true)
            builder.setBubbleMetadata(null)
        }
        NotificationSupport.beforeBuild()
        // The first two branches are the same. Only below API 24 is builderExtras attached before
        // build.
        val notification: Notification =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.build()
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.build()
            } else {
                builder.setExtras(builderExtras)
                builder.build()
            }
        // This posts the notification and puts the service in the foreground under hostPkgHash,
        // the id that DaemonInnerService cancels.
        startForeground(hostPkgHash, notification)
    }
}
