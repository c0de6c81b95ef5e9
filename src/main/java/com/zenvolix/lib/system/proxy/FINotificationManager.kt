/*
 * Supplies hook handlers for methods of android.app.INotificationManager. They keep each package's
 * notification channels, channel groups and posted notification ids in per-package, per-user state
 * from NotificationStore. Most handlers find the calling package by looking up the Binder calling
 * pid through AccountManagerHolder. They then lock the matching collection of that state (groups,
 * channels or notificationIds) before reading or changing it. Channel ids, group ids and
 * notification ids are turned into per-user forms before they reach
 * NotificationStore.notificationManager, while the stored state stays keyed by the ids the app
 * sees. Some handlers return fixed values, and the enabled-state and toast handlers hand the call
 * to callBack.getResultAndReplace.
 */
package com.zenvolix.lib.system.proxy

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.os.Binder
import android.os.RemoteException
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import com.zenvolix.lib.utils.compat.BuildCompat
import com.zenvolix.mirror.android.app.NotificationChannelGroupContext
import com.zenvolix.mirror.android.app.NotificationOContext
import com.zenvolix.mirror.android.content.pm.ParceledListSliceStatic
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import top.niunaijun.blackreflection.BlackReflection
import unnamed.AccountManagerHolder
import unnamed.HookCallBack
import unnamed.LogUtil
import unnamed.MethodHook
import unnamed.NotificationStore
import unnamed.ProxyTarget
import unnamed.ServiceProxy

@ProxyTarget("android.app.INotificationManager")
class FINotificationManager : ServiceProxy() {

    @ProxyMethod("isSystemConditionProviderEnabled")
    class IsSystemConditionProviderEnabled : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<Any?>, callBack: HookCallBack
        ): Any {
            // Answers false on every call, ignoring the arguments and never calling the callback.
            return false
        }
    }

    @ProxyMethod("areNotificationsEnabledForPackage")
    class AreNotificationsEnabledForPackage : MethodHook() {
        @Throws(RemoteException::class, IllegalAccessException::class, InvocationTargetException::class)
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<Any?>, callBack: HookCallBack
        ): Any? {
            // The result comes from callBack.getResultAndReplace with the arguments passed
            // unchanged; this handler does no package or user translation of its own.
            return callBack.getResultAndReplace(userSpace, method, args)
        }
    }

    @ProxyMethod("hasPackageBeenManaged")
    class HasPackageBeenManaged : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>, callBack: HookCallBack
        ): Any? {
            // Reports every package as managed, whatever the arguments.
            return true
        }
    }

    @ProxyMethod("deleteNotificationChannelGroup")
    class DeleteNotificationChannelGroup : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>, callBack: HookCallBack
        ): Any? {
            // args[1] holds the group id the app sees; a null id returns 0 before any process
            // lookup.
            if (args[1] == null) {
                return 0
            }
            val name = args[1] as String
            val userId = userSpace.userId
            val pid = Binder.getCallingPid()
            // With no process record for the calling pid, nothing is removed and 0 is returned.
            val processRecord =
                AccountManagerHolder.manager.getInstance().getProcessRecord(pid) ?: return 0
            val state = NotificationStore.getUserState(processRecord.packageName, userId)
            // Removing the stored group and deleting the system copy happen under the same groups
            // lock that group creation uses.
            synchronized(state.groups) {
                val notificationChannelGroup = state.groups.remove(name)
                notificationChannelGroup?.let {
                    // The stored key is the app-visible id, but the system copy is deleted under
                    // NotificationStore.groupId(id, userId). That is the same mapping
                    // CreateNotificationChannelGroups applies before registering the group.
                    val id = NotificationStore.groupId(it.id, userId)
                    NotificationStore.notificationManager.deleteNotificationChannelGroup(id)
                }
            }
            return 0
        }
    }

    @ProxyMethod("getNotificationChannelGroups")
    class GetNotificationChannelGroups : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>, callBack: HookCallBack
        ): Any? {
            // Unlike the pid-based handlers, the package comes straight from
            // userSpace.packageName.
            val packageName = userSpace.packageName
            val userId = userSpace.userId
            val state = NotificationStore.getUserState(packageName, userId)
            val value: MutableList<NotificationChannelGroup>
            synchronized(state.groups) {
                // The copy is taken under the lock so the slice is built from a snapshot, outside
                // the lock.
                value = ArrayList(state.groups.values)
            }
            var returnSlice: Any?
            returnSlice = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)._new(value)
            // If constructing the slice from the list gives null, an empty slice is filled one
            // group at a time and then marked as the last slice.
            if (returnSlice == null) {
                // Fall back to filling an empty slice by hand
                returnSlice = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)._new()
                for (r in value) {
                    LogUtil.asSlice(returnSlice).append(r)
                }
                LogUtil.asSlice(returnSlice).setLastSlice(true)
            }
            return returnSlice
        }
    }

    @ProxyMethod("getNotificationChannel")
    class GetNotificationChannel : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<Any?>, callBack: HookCallBack
        ): Any? {
            // The channel id is always the last argument, whatever the count. For example, with
            // three arguments it is args[2].
            val channelId = args[args.size - 1] as String?
            val userId = userSpace.userId
            val pid = Binder.getCallingPid()
            // Returns null when the calling pid has no process record.
            val processRecord =
                AccountManagerHolder.manager.getInstance().getProcessRecord(pid) ?: return null
            val state = NotificationStore.getUserState(processRecord.packageName, userId)
            // Looks up the app-visible channel id; an unknown id gives null.
            synchronized(state.channels) { return state.channels[channelId] }
        }
    }

    @ProxyMethod("createNotificationChannels")
    class CreateNotificationChannels : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<Any?>, callBack: HookCallBack
        ): Any {
            // args[1] is read as a slice; if its list is null, 0 is returned and nothing is
            // created.
            val param = LogUtil.asSlice(args[1])
            val list: MutableList<NotificationChannel?>? = param.getList()
            if (list == null) return 0
            for (o in list) {
                val channel = o as NotificationChannel
                // Each channel goes to NotificationStore.createChannel with the user id. This
                // handler needs no process record, unlike group creation.
                NotificationStore.createChannel(channel, userSpace.userId)
            }
            return 0
        }
    }

    @ProxyMethod("createNotificationChannelGroups")
    class CreateNotificationChannelGroups : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<Any?>, callBack: HookCallBack
        ): Any? {
            // A null group list returns 0 with no changes.
            if (args[1] == null) {
                return 0
            }
            val channelGroups = args[1]
            val param = LogUtil.asSlice(channelGroups)
            val list: MutableList<NotificationChannelGroup?> = param.getList()
            for (r in list) {
                val channelGroup = r as NotificationChannelGroup
                val userId = userSpace.userId
                val pid = Binder.getCallingPid()
                // The pid lookup runs for every group. A group is skipped before any change if the
                // caller has no process record.
                val processRecord =
                    AccountManagerHolder.manager.getInstance().getProcessRecord(pid) ?: continue
                val ref =
                    BlackReflection.create(NotificationChannelGroupContext::class.java, channelGroup, false)
                val id = ref.mId()
                // The group's mId is overwritten in place with the per-user id. Its channels and
                // the group itself are therefore registered under user-specific ids.
                ref._set_mId(NotificationStore.groupId(id, userId))
                val mChannels: MutableList<NotificationChannel?>? = ref.mChannels()
                if (mChannels != null) {
                    for (channel in mChannels) {
                        NotificationStore.createChannel(channel, userId)
                    }
                }
                // This must come after the mId rewrite so the system stores the group under the
                // per-user id.
                NotificationStore.notificationManager.createNotificationChannelGroup(channelGroup)
                // Restore the app-visible group id before storing the group
                val restoreRef =
                    BlackReflection.create(NotificationChannelGroupContext::class.java, channelGroup, false)
                var mId = restoreRef.mId()
                // Strips everything from the first "@f-group-" marker onward. For example,
                // "news@f-group-3" splits into ["news", "3"] and keeps "news". An id without the
                // marker is written back as it is.
                if (mId.contains("@f-group-")) {
                    val split = mId.split("@f-group-")
                    mId = split[0]
                }
                restoreRef._set_mId(mId)
                val restoredChannels: MutableList<NotificationChannel?>? = restoreRef.mChannels()
                if (restoredChannels != null) {
                    for (channel in restoredChannels) {
                        // prepareChannel runs on the same channel objects that createChannel
                        // already handled above.
                        NotificationStore.prepareChannel(channel)
                    }
                }
                val state = NotificationStore.getUserState(processRecord.packageName, userId)
                synchronized(state.groups) {
                    // The key is channelGroup.id read after the restore.
                    // DeleteNotificationChannelGroup removes groups by this same key.
                    state.groups[channelGroup.id] = channelGroup
                }
            }
            return 0
        }
    }

    @ProxyMethod("deleteNotificationChannel")
    class DeleteNotificationChannel : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<Any?>, callBack: HookCallBack
        ): Any {
            // args[1] is the app-visible channel id; a null id returns 0 before any lookup.
            if (args[1] == null) {
                return 0
            }
            val name = args[1] as String
            val userId = userSpace.userId
            val pid = Binder.getCallingPid()
            val processRecord =
                AccountManagerHolder.manager.getInstance().getProcessRecord(pid) ?: return 0
            val state = NotificationStore.getUserState(processRecord.packageName, userId)
            synchronized(state.channels) {
                val notificationChannel = state.channels.remove(name)
                notificationChannel?.let {
                    // The stored channel is removed by its app-visible id, while the system copy
                    // is deleted under NotificationStore.channelId(id, userId).
                    val channelId = NotificationStore.channelId(it.id, userId)
                    NotificationStore.notificationManager.deleteNotificationChannel(channelId)
                }
            }
            return 0
        }
    }

    @ProxyMethod("enqueueNotificationWithTag")
    class EnqueueNotificationWithTag : MethodHook() {
        /**
         * Tag and id positions are fixed at 2 and 3 on every version, unlike
         * CancelNotificationWithTag.
         */
        private val tagIndex = 2
        private val idIndex = 3
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<Any?>, callBack: HookCallBack
        ): Any? {
            val tag = args[tagIndex] as String?
            val id = args[idIndex] as Int
            // The Notification is found by type through getFirstParam, not by position.
            val notification = FInvocationHandler.getFirstParam(args, Notification::class.java) as Notification

            val userId = userSpace.userId
            val pid = Binder.getCallingPid()
            val processRecord = AccountManagerHolder.manager.getInstance().getProcessRecord(pid)
            // With no process record for the calling pid, nothing is posted and Unit is still
            // returned.
            processRecord?.let {
                // Notification id unique per package and user
                val endId = (it.packageName + userId + id).hashCode()
                // Only on Oreo and later, the notification's channel id and group key are
                // rewritten in place to the per-user forms. These use the same mappings as channel
                // deletion and group creation. Each field is rewritten only when its _check_
                // accessor returns non-null.
                if (BuildCompat.isOreo()) {
                    val ref = BlackReflection.create(NotificationOContext::class.java, notification, false)
                    if (ref._check_mChannelId() != null) {
                        ref._set_mChannelId(NotificationStore.channelId(ref.mChannelId(), userId))
                    }
                    if (ref._check_mGroupKey() != null) {
                        ref._set_mGroupKey(NotificationStore.groupId(ref.mGroupKey(), userId))
                    }
                }
                val state = NotificationStore.getUserState(it.packageName, userId)
                // The id is recorded in the caller's state before the notification is posted.
                synchronized(state.notificationIds) {
                    state.notificationIds.add(endId)
                }
                NotificationStore.notificationManager.notify(tag, endId, notification)
            }
            return Unit
        }
    }

    @ProxyMethod("cancelNotificationWithTag")
    class CancelNotificationWithTag : MethodHook() {
        /**
         * On R the tag is at index 2, otherwise at index 1. The id always follows the tag, so it
         * is at 3 or 2.
         */
        private val tagIndex = if (BuildCompat.isR()) {
            2
        } else {
            1
        }
        private val idIndex = tagIndex + 1

        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>, callBack: HookCallBack
        ): Any {
            var tag = args[tagIndex] as String?
            val id = args[idIndex] as Int
            val userId = userSpace.userId
            val pid = Binder.getCallingPid()
            val processRecord =
                AccountManagerHolder.manager.getInstance().getProcessRecord(pid)
            processRecord?.let {
                // Rebuilds the posted id with the same formula as EnqueueNotificationWithTag, so
                // the same tag and app id reach the same system notification.
                val endId = (it.packageName + userId + id).hashCode()
                // The system cancel happens before the id is dropped from notificationIds. With no
                // process record, neither step runs.
                NotificationStore.notificationManager.cancel(tag, endId)
                val state = NotificationStore.getUserState(it.packageName, userId)
                synchronized(state.notificationIds) {
                    state.notificationIds.remove(endId)
                }
            }
            return Unit
        }
    }

    @ProxyMethod("areNotificationsEnabled")
    class AreNotificationsEnabled : MethodHook() {
        @Throws(RemoteException::class, IllegalAccessException::class, InvocationTargetException::class)
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>, callBack: HookCallBack
        ): Any? {
            // Like AreNotificationsEnabledForPackage, the answer comes entirely from
            // callBack.getResultAndReplace.
            return callBack.getResultAndReplace(userSpace, method, args)
        }
    }

    @ProxyMethod("getNotificationChannels")
    class GetNotificationChannels : MethodHook() {
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method, args: Array<Any?>, callBack: HookCallBack
        ): Any? {
            // As in GetNotificationChannelGroups, the package comes from userSpace rather than
            // from the calling pid.
            val packageName = userSpace.packageName
            val userId = userSpace.userId
            val state = NotificationStore.getUserState(packageName, userId)
            val value: MutableList<NotificationChannel?>
            synchronized(state.channels) {
                // The snapshot is taken under the channels lock, and the slice is built after the
                // lock is released.
                value = state.channels.values.toMutableList()
            }
            var returnSlice: Any?
            returnSlice = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)._new(value)
            // Same fallback as for channel groups: append each channel to an empty slice, then
            // mark it as the last slice.
            if (returnSlice == null) {
                // Fall back to filling an empty slice by hand
                returnSlice = BlackReflection.create(ParceledListSliceStatic::class.java, null, false)._new()
                for (r in value) {
                    LogUtil.asSlice(returnSlice).append(r)
                }
                LogUtil.asSlice(returnSlice).setLastSlice(true)
            }
            return returnSlice
        }
    }

    @ProxyMethod("enqueueToast")
    class EnqueueToast : MethodHook() {
        @Throws(RemoteException::class, IllegalAccessException::class, InvocationTargetException::class)
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>, callBack: HookCallBack
        ): Any? {
            // Toasts go through callBack.getResultAndReplace unchanged and touch no stored
            // notification state.
            return callBack.getResultAndReplace(userSpace, method, args)
        }
    }

    @ProxyMethod("enqueueTextToast")
    class EnqueueTextToast : MethodHook() {
        @Throws(RemoteException::class, IllegalAccessException::class, InvocationTargetException::class)
        override fun hook(
            userSpace: FInvocationHandler.UserSpace,
            method: Method,
            args: Array<Any?>, callBack: HookCallBack
        ): Any? {
            // Text toasts are handled the same way as enqueueToast.
            return callBack.getResultAndReplace(userSpace, method, args)
        }
    }
}
