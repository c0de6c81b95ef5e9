/*
 * Builds the names of processes, providers, receivers and proxy activities under the host package,
 * and tests whether a name belongs to one of these proxies. Most helpers just join the host
 * package name with a fixed suffix. The two activity pickers turn a target ActivityInfo, plus the
 * state of the record's stack, into a nested proxy class name carrying a user id and, for three
 * launch modes, a slot. They read and advance counters on that stack (launchCounter,
 * allocateIndex, nextFreeIndex), so one call can change the slot the next call gets.
 */
package com.zenvolix.lib.client.proxy

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import com.zenvolix.lib.FCore
import java.util.Locale
import unnamed.ActivityRecord
import unnamed.LogUtil

object FManifest {
  const val FREE_COUNT = 50

  /**
   * Logs every FLAG_ACTIVITY* int constant of Intent whose bits overlap flags; flags of 0 logs
   * nothing.
   */
  fun checkFlags(flags: Int) {
    Intent::class.java.declaredFields.forEach {
      if (it.name.startsWith("FLAG_ACTIVITY") && it.type == Int::class.javaPrimitiveType) {
        it.isAccessible = true
        // Reads the static field with a null receiver.
        val value = it[null] as Int
        if (value.and(flags) != 0) {
          LogUtil.log("ActivityStack", "has ${it.name}")
        }
      }
    }
  }

  /**
   * For example, id 3 gives the host package name followed by ":sc3".
   */
  fun getProcessName(id: Int): String {
    return "${FCore.hostPkg}:sc$id"
  }

  fun getProxyFileProvider() = "${FCore.hostPkg}.fv.FileProvider"

  fun getProxyReceiver() = "${FCore.hostPkg}.stub_receiver"

  /**
   * For example, index 2 gives the host package plus ".proxy_content_provider_2"; the fixed locale
   * keeps the digits ASCII.
   */
  fun getProxyAuthorities(index: Int) =
    String.format(Locale.CHINA, "%s.proxy_content_provider_%d", FCore.hostPkg, index)

  fun getSystemProvider() = "content://${FCore.get().hostPackageName}.SystemManagerProvider"

  fun getSystemProviderAuth() = "${FCore.get().hostPackageName}.SystemManagerProvider"

   /**
    * Matches only the full system provider URI or any string containing the proxy authority
    * marker.
    */
   fun isProxy(msg: String): Boolean {
     return getSystemProvider() == msg || msg.contains("proxy_content_provider_")
   }

  /**
   * Substring test only, so ProxyPendingActivity names also pass here.
   */
  fun isProxyActivity(activityName: String) =
    activityName.contains("com.zenvolix.lib.client.proxy.") && activityName.contains("Activity")

  fun isProxyPendingActivity(activityName: String) =
    activityName.contains("com.zenvolix.lib.client.proxy.") && activityName.contains("ProxyPendingActivity")

  /**
   * Picks the ProxyActivity class for the launch mode, the orientation and a slot in the stack.
   * singleInstance and unknown launch modes get one proxy per user without a slot.
   */
  fun getProxyActivity(
    intent: Intent,
    activityInfo: ActivityInfo,
    userId: Int,
    activityRecord: ActivityRecord
  ): String {
    with(activityRecord.stack) {
      val topRecord = topRecord
      val isLand = (activityInfo.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ||
              (activityInfo.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
      // A slot is computed only when the stack has a top record of another component; otherwise
      // the slot is 0.
      val id = if (null != topRecord &&
        (activityRecord.intent.component != topRecord.component)
      ) {
        when (activityInfo.launchMode) {
          ActivityInfo.LAUNCH_MULTIPLE -> {
            // With SINGLE_TOP set, the first of slots 0..3 that isStandardSlotUsed reports is
            // reused. When none is reported and the top record shares the launch mode, a new index
            // is allocated; in every other case the slot is 0.
            if (intent.flags.and(Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
              val used =
                (0..3).firstOrNull { isStandardSlotUsed(activityInfo, it) }
              if (null == used && topRecord.activityInfo.launchMode == activityInfo.launchMode) allocateIndex() else used ?: 0
            } else allocateIndex()
          }
          ActivityInfo.LAUNCH_SINGLE_TOP -> {
            val used =
              (0..3).firstOrNull { isSingleTopSlotUsed(activityInfo, it) }
            if (null == used && topRecord.activityInfo.launchMode == activityInfo.launchMode) {
              // Rotates launchCounter through 1, 2, 3, 0. For example, a counter of 1 becomes 2
              // and slot 2 is used, while a counter of 3 resets to 0 and slot 0 is used.
              val index = launchCounter
              if (index == 3) {
                launchCounter = 0
                0
              } else {
                launchCounter = index + 1
                index + 1
              }
            } else {
              used ?: 0
            }
          }
          ActivityInfo.LAUNCH_SINGLE_TASK -> {
            val findSingleTask = findSingleTask(activityRecord.intent)
            if (findSingleTask != null) {
              // Reuses the matching record's proxy class as is, skipping the orientation fallback;
              // a null component there makes !! throw.
              return findSingleTask.component!!.className
            }
            nextFreeIndex()
          }
          else -> 0
        }
      } else 0
      val type = when (activityInfo.launchMode) {
        ActivityInfo.LAUNCH_MULTIPLE -> "Standard"
        ActivityInfo.LAUNCH_SINGLE_TOP -> "SingleTop"
        ActivityInfo.LAUNCH_SINGLE_TASK -> "SingleTask"
        ActivityInfo.LAUNCH_SINGLE_INSTANCE -> "SingleInstance"
        else -> "Standard"
      }.let { if (isLand) "LS_$it" else it }
      // LAUNCH_MULTIPLE, SINGLE_TOP and SINGLE_TASK are 0 to 2, so only they keep a slot;
      // singleInstance and other modes give -1.
      val slot = if (activityInfo.launchMode in 0..2) id else -1
      val name = if (slot == -1) {
        // For example, user 0 in singleInstance mode gives "...ProxyActivity$SingleInstanceP0".
        String.format(Locale.CHINA, "com.zenvolix.lib.client.proxy.ProxyActivity\$$type" + "P%d", userId)
      } else {
        // For example, user 10, slot 2 and standard landscape give
        // "...ProxyActivity$LS_StandardP10_2".
        String.format(Locale.CHINA, "com.zenvolix.lib.client.proxy.ProxyActivity\$$type" + "P%d_%d", userId, slot)
      }
      // fall back to the portrait proxy when no landscape one is declared
      return if (isLand) {
        val landComp = Intent().apply { component = ComponentName(FCore.hostPkg, name) }
        // A null resolve means the host does not declare that name, so the "LS_" prefix is
        // dropped.
        if (FCore.get().packageManager.resolveActivity(landComp, 0) == null) {
          name.replace("LS_", "")
        } else name
      } else name
    }
  }

  fun getProxyPendingActivity(userId: Int): String {
    return String.format(Locale.CHINA, "com.zenvolix.lib.client.proxy.ProxyPendingActivity\$P%d", userId)
  }

  fun getProxyPendingService(): String {
    return String.format(Locale.CHINA, "com.zenvolix.lib.client.proxy.ProxyPendingService")
  }

  fun getProxyJobService(): String {
    return "com.zenvolix.lib.client.proxy.ProxyJobService"
  }

  /**
   * Picks the ProxyTransparentActivity class for the launch mode, the orientation and a slot in the stack.
   * singleInstance and unknown launch modes get one proxy per user without a slot.
   */
  fun getProxyTransparentActivity(
    intent: Intent,
    activityInfo: ActivityInfo,
    userId: Int,
    activityRecord: ActivityRecord
  ): String {
    // Same slot selection and naming as getProxyActivity, but under ProxyTransparentActivity; it
    // shares the stack's counters, so the two pickers advance the same slots.
    with(activityRecord.stack) {
      val topRecord = topRecord
      val isLand = (activityInfo.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) ||
              (activityInfo.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
      val id = if (null != topRecord &&
        (activityRecord.intent.component != topRecord.component)
      ) {
        when (activityInfo.launchMode) {
          ActivityInfo.LAUNCH_MULTIPLE -> {
            if (intent.flags.and(Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
              val used =
                (0..3).firstOrNull { isStandardSlotUsed(activityInfo, it) }
              if (null == used && topRecord.activityInfo.launchMode == activityInfo.launchMode) allocateIndex() else used ?: 0
            } else allocateIndex()
          }
          ActivityInfo.LAUNCH_SINGLE_TOP -> {
            val used =
              (0..3).firstOrNull { isSingleTopSlotUsed(activityInfo, it) }
            // Same rotation of launchCounter over slots 0..3 as the opaque picker.
            if (null == used && topRecord.activityInfo.launchMode == activityInfo.launchMode) {
              val index = launchCounter
              if (index == 3) {
                launchCounter = 0
                0
              } else {
                launchCounter = index + 1
                index + 1
              }
            } else {
              used ?: 0
            }
          }
          ActivityInfo.LAUNCH_SINGLE_TASK -> {
            val findSingleTask = findSingleTask(activityRecord.intent)
            if (findSingleTask != null) {
              // An existing singleTask record returns its own class here, even if it is an opaque
              // proxy.
              return findSingleTask.component!!.className
            }
            nextFreeIndex()
          }
          else -> 0
        }
      } else 0
      val type = when (activityInfo.launchMode) {
        ActivityInfo.LAUNCH_MULTIPLE -> "Standard"
        ActivityInfo.LAUNCH_SINGLE_TOP -> "SingleTop"
        ActivityInfo.LAUNCH_SINGLE_TASK -> "SingleTask"
        ActivityInfo.LAUNCH_SINGLE_INSTANCE -> "SingleInstance"
        else -> "Standard"
      }.let { if (isLand) "LS_$it" else it }
      // Slot -1 leads to the slotless "P<user>" form below.
      val slot = if (activityInfo.launchMode in 0..2) id else -1
      val name = if (slot == -1) {
        String.format(Locale.CHINA, "com.zenvolix.lib.client.proxy.ProxyTransparentActivity\$$type" + "P%d", userId)
      } else {
        String.format(Locale.CHINA, "com.zenvolix.lib.client.proxy.ProxyTransparentActivity\$$type" + "P%d_%d", userId, slot)
      }
      // fall back to the portrait proxy when no landscape one is declared
      return if (isLand) {
        val landComp = Intent().apply { component = ComponentName(FCore.hostPkg, name) }
        // Drops the "LS_" prefix when the landscape transparent proxy cannot be resolved.
        if (FCore.get().packageManager.resolveActivity(landComp, 0) == null) {
          name.replace("LS_", "")
        } else name
      } else name
    }
  }
}
