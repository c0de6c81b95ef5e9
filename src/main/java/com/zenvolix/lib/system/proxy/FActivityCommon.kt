/*
 * Intercepts activity-manager binder calls made by apps inside a user space. For each call it
 * either rewrites the arguments and forwards them through the callback, or answers the call from
 * AmsHolder and never makes it. Each nested MethodHook is bound to one method name by
 * @ProxyMethod. Its hook receives the calling UserSpace, the reflected Method and the raw argument
 * array, and returns the call's result. StartActivity carries most of the logic: it maps in-space
 * file paths to shareable URIs, then resolves the intent with AppRegistry's package manager. From
 * there it opens a chooser, forwards the call, or starts the activity through AmsHolder. The
 * lifecycle hooks report the activity token to AmsHolder before forwarding.
 */
package com.zenvolix.lib.system.proxy

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.IBinder

import com.zenvolix.lib.FCore
import com.zenvolix.lib.client.ChooseActivity
import com.zenvolix.lib.client.proxy.FManifest
import com.zenvolix.lib.system.binder.FInvocationHandler
import com.zenvolix.lib.system.proxy.hook.ProxyMethod
import com.zenvolix.lib.system.proxy.provider.FileProvider
import com.zenvolix.lib.utils.compat.BuildCompat

import java.io.File
import java.lang.reflect.Method
import java.util.Locale

import unnamed.AmsHolder
import unnamed.AppRegistry
import unnamed.ClipItemAccessor
import unnamed.HookCallBack
import unnamed.IntentArgs
import unnamed.LogUtil
import unnamed.MethodHook

class FActivityCommon {


    @ProxyMethod("startActivity")
    class StartActivity : MethodHook() {

        /**
         * Looks first in the fixed intent slot (index 3 on R and later, 2 before), then falls back
         * to the first Intent anywhere in the array; a null array yields null.
         */
        private fun getIntent(os: Array<out Any?>?): Intent? {
            if (os == null) {
                return null
            }

            val intentIndex = if (BuildCompat.isR()) 3 else 2

            if (os[intentIndex] is Intent) {
                return os[intentIndex] as Intent
            }

            os.iterator().forEach {
                if (it is Intent) {
                    return it
                }
            }

            return null
        }

        /**
         * Only image-capture intents are touched. The "output" extra and each clip item URI that
         * maps to a local path in the space become a proxy FileProvider content URI on N and
         * later, or a file URI before. runCatching swallows any failure and leaves the remaining
         * values as they were.
         */
        private fun handleIntent(intent: Intent, userSpace: FInvocationHandler.UserSpace) {
            when (intent.action) {
                "android.media.action.IMAGE_CAPTURE" -> {
                    runCatching {
                        val uri: Uri?
                        val output = intent.getParcelableExtra<Uri>("output")
                        val localPath = userSpace.user.toLocalPath(output)
                        uri = localPath?.let {
                            if (BuildCompat.isN()) {
                                FileProvider.getProvider(
                                    FCore.get().context, FManifest.getProxyFileProvider()
                                )
                                    .getUriForFile(File(localPath))
                            } else {
                                Uri.fromFile(File(localPath))
                            }
                        }
                        // The output extra is replaced only when its URI mapped to a local path;
                        // otherwise the caller's URI stays.
                        uri?.let { intent.putExtra("output", it) }
                        val clipData = intent.clipData
                        clipData?.let {
                            val itemCount = clipData.itemCount
                            repeat(itemCount) { index ->
                                userSpace.user.toLocalPath(clipData.getItemAt(index).uri)?.let { localPath ->
                                    val mUri = ClipItemAccessor.of(clipData.getItemAt(index))
                                    // ClipData.Item offers no setter for its URI, so the accessor
                                    // selects the mUri field and writes the new URI into that item
                                    // directly.
                                    mUri.select("mUri")
                                    mUri.setValue(
                                        mUri.target,
                                        if (BuildCompat.isN())
                                            FileProvider.getProvider(
                                                FCore.get().context,
                                                FManifest.getProxyFileProvider()
                                            ).getUriForFile(File(localPath))
                                        else Uri.fromFile(File(localPath))
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Rewrites the intent and picks one outcome in this order: an APK install redirect, a
         * chooser when several activities match, forwarding to the real call when nothing in the
         * space matches, or a direct AmsHolder start for a single match.
         */
        override fun hook(
            space: FInvocationHandler.UserSpace,
            method: Method,
            os: Array<Any?>?,
            callBack: HookCallBack
        ): Any? {
            val intent = getIntent(os)
            LogUtil.d("FActivityCommon", "Hook in : $intent")
            // A call with no intent argument throws here instead of being forwarded.
            intent!!
            FInvocationHandler.replaceAppPkg(space, os)
            handleIntent(intent, space)
            val user = space.user
            val localPath = user?.toLocalPath(intent.data)
            // APK installs are only redirected when the space has a user
            if (user != null && "application/vnd.android.package-archive" == intent.type) {
                // An APK intent whose data maps to no local path returns 0 and starts nothing.
                if (localPath.isNullOrEmpty()) {
                    return 0
                }
                try {
                    val uri: Uri? = localPath?.let {
                        if (BuildCompat.isN()) {
                            FileProvider.getProvider(
                                FCore.get().context, FManifest.getProxyFileProvider()
                            ).getUriForFile(File(localPath))
                        } else {
                            Uri.fromFile(File(localPath))
                        }
                    } ?: return 0
                    intent.data = uri
                    return callBack.getResult(space, method, os)

                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                // If building the URI or the forwarded call throws, the launch is reported as
                // START_CANCELED.
                return ActivityManager.START_CANCELED
            }
            // A content data URI that maps to a local path is swapped for the proxy provider URI
            // (file URI before N); if no URI can be built the call returns 0.
            if (intent.dataString?.startsWith("content") == true && localPath != null) {
                val uri = (if (BuildCompat.isN()) {
                    FileProvider.getProvider(
                        FCore.get().context,
                        FManifest.getProxyFileProvider()
                    ).getUriForFile(File(localPath))
                } else {
                    Uri.fromFile(File(localPath))
                }) ?: return 0
                intent.data = uri
            }

            // For example, if space.packageName is "a.b", data "package:a.b" becomes "package:"
            // plus FCore.hostPkg.
            if (intent.dataString == "package:" + space.packageName) {
                intent.data = Uri.parse("package:" + FCore.hostPkg)
            }

            // The lookup runs under the space's user id with the resolved type taken from the
            // arguments, so only activities known inside the space match.
            AppRegistry.getPackageManager().let { pm ->
                val matches =
                    pm.queryIntentActivities(
                        intent,
                        PackageManager.GET_META_DATA,
                        IntentArgs.resolveType(os),
                        space.userId
                    )
                // More than one match: let the user pick in the chooser
                if (!matches.isNullOrEmpty() && matches.size > 1) {
                    // The chooser receives the original intent, user id and resolved type as
                    // extras. NEW_TASK lets the start go ahead from a context that need not be an
                    // Activity.
                    val userId = space.userId
                    val resolveType = IntentArgs.resolveType(os)

                    Intent().apply {
                        setClass(FCore.context, ChooseActivity::class.java)
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtra("intent_origin", intent)
                        putExtra("intent_user_id", userId)
                        putExtra("intent_resolve_type", resolveType)
                    }.also {
                        FCore.context.startActivity(it)
                    }

                    // After the chooser is shown the original call is never made; 0 is returned.
                    return 0
                }
                val resolveInfo: ResolveInfo? = matches?.firstOrNull()
                if (resolveInfo == null) {
                    // tempPkg keeps the caller's package. When neither package nor component is
                    // set, the intent is pinned to the space's own package for a second lookup,
                    // and the pin is undone before forwarding.
                    var tempPkg = intent.`package`
                    if (intent.`package` == null && intent.component == null) {
                        intent.`package` = space.packageName
                    } else {
                        tempPkg = intent.`package`
                    }
                    // The real call runs only when even the pinned lookup finds nothing in the
                    // space and FCore allows system interaction for this user, package and
                    // process; otherwise 0 is returned without starting anything.
                    return if (AppRegistry.getPackageManager().resolveActivity(
                            intent,
                            PackageManager.GET_META_DATA,
                            IntentArgs.resolveType(os),
                            space.userId
                        ) == null && FCore.get().allowSystemInteraction(
                            space.userId,
                            space.packageName,
                            space.processName
                        )
                    ) {
                        intent.`package` = tempPkg
                        callBack.getResult(space, method, os)
                    } else {
                        0
                    }
                } else {
                    // A single match makes the intent explicit to that activity, and it is started
                    // through AmsHolder rather than the system call.
                    intent.setExtrasClassLoader(resolveInfo.javaClass.classLoader)
                    if (resolveInfo.activityInfo != null) {
                        intent.component = ComponentName(
                            resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name
                        )
                    }
                    // Arguments are read by IntentArgs positions; when the array is too short, the
                    // request code and flags default to -1, and resultTo, resultWho and options
                    // default to null.
                    runCatching {
                        AmsHolder.get().startActivity(
                            space.userId,
                            (if (os != null && os.size >= IntentArgs.INTENT_INDEX) os.get(IntentArgs.INTENT_INDEX) as Intent? else null)!!,
                            IntentArgs.resolveType(os),
                            if (os != null && os.size >= IntentArgs.RESULT_TO_INDEX) os.get(IntentArgs.RESULT_TO_INDEX) as IBinder? else null,
                            if (os != null && os.size >= IntentArgs.RESULT_WHO_INDEX) os.get(IntentArgs.RESULT_WHO_INDEX) as String? else null,
                            if (os != null && os.size >= IntentArgs.REQUEST_CODE_INDEX) os.get(IntentArgs.REQUEST_CODE_INDEX) as Int else -1,
                            if (os != null && os.size >= IntentArgs.FLAGS_INDEX) os.get(IntentArgs.FLAGS_INDEX) as Int else -1,
                            if (os != null && os.size >= IntentArgs.OPTIONS_INDEX) os.get(IntentArgs.OPTIONS_INDEX) as Bundle? else null
                        )
                    }.exceptionOrNull()?.let { e ->
                        LogUtil.e("FActivityCommon", "startActivityAms error.", e)
                        return ActivityManager.START_CANCELED
                    }
                }
                // AmsHolder's return value is not passed on; a start that does not throw reports
                // 0.
                return 0
            }
        }
    }

    /**
     * Reads the intents, resolved types, resultTo and options from consecutive slots. These start
     * at 3 on R and later and at 2 before. The hook hands them to AmsHolder under the space's user
     * id and never makes the real call.
     */
    @ProxyMethod("startActivities")
    class StartActivities : MethodHook() {

        fun getIntentsIndex() = if (BuildCompat.isR()) 3 else 2
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            var index = getIntentsIndex()
            val intents = os!![index++] as Array<Intent>?
            val resolvedTypes = os[index++] as Array<String>?
            val resultTo = os[index++] as IBinder?
            val options = os[index] as Bundle?
            return AmsHolder.get().startActivities(userSpace.userId, intents, resolvedTypes, resultTo, options)
        }
    }

    /**
     * The token in the first argument is registered with AmsHolder before the call is forwarded; a
     * non-binder first argument skips registration.
     */
    @ProxyMethod("activityResumed")
    class ActivityResumed : MethodHook() {
        override fun hook(space: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            if (os != null && os[0] is IBinder) {
                AmsHolder.get()
                    .registerToken(os[0] as IBinder)
            }
            return callBack.getResult(space, method, os)
        }
    }

    /**
     * AmsHolder learns of the destroyed token before the system does.
     */
    @ProxyMethod("activityDestroyed")
    class ActivityDestroyed : MethodHook() {
        override fun hook(space: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            if (os != null && os[0] is IBinder) {
                AmsHolder.get()
                    .activityDestroyed(os[0] as IBinder)
            }
            return callBack.getResult(space, method, os)
        }
    }

    /**
     * Pausing removes the token from AmsHolder, then forwards the call.
     */
    @ProxyMethod("activityPaused")
    class ActivityPaused : MethodHook() {
        override fun hook(space: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            if (os != null && os[0] is IBinder) {
                AmsHolder.get()
                    .removeToken(os[0] as IBinder)
            }
            return callBack.getResult(space, method, os)
        }
    }

    /**
     * The token is released in AmsHolder before the finish request is forwarded.
     */
    @ProxyMethod("finishActivity")
    class FinishActivity : MethodHook() {
        override fun hook(space: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            if (os != null && os[0] is IBinder) {
                AmsHolder.get()
                    .releaseToken(os[0] as IBinder)
            }
            return callBack.getResult(space, method, os)
        }
    }

    /**
     * When FCore reports isSamePkg and the package argument matches the host per LogUtil.isSame,
     * the transition is dropped and 0 returned.
     */
    @ProxyMethod("overridePendingTransition")
    class OverridePendingTransition : MethodHook() {
        override fun hook(space: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            val packageName = os!![1] as String
            if (FCore.get().isSamePkg && LogUtil.isSame(FCore.hostPkg, packageName)) {
                return 0
            }
            return callBack.getResult(space, method, os)
        }
    }

    /**
     * The result comes from the callback's getResultAndReplace and is returned unchanged.
     */
    @ProxyMethod("getAppTasks")
    class GetAppTasks : MethodHook() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            val result = callBack.getResultAndReplace(userSpace, method, os)
            return result
        }
    }

    /**
     * Answered by AmsHolder.setProcessState with the token, the boolean argument and the user id;
     * the system is not asked.
     */
    @ProxyMethod("getTaskForActivity")
    class GetTaskForActivity : MethodHook() {
        override fun hook(space: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            return AmsHolder.get()
                .setProcessState(os!![0] as IBinder, os[1] as Boolean, space.userId)
        }
    }

    /**
     * The first argument is the maximum task count; AmsHolder answers using the space's package
     * name and user id.
     */
    @ProxyMethod("getTasks")
    class GetTasks : MethodHook() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            return AmsHolder.get()
                .getRunningTasks(os!![0] as Int, userSpace.packageName, userSpace.userId)

        }
    }

    /**
     * The caller's package is looked up by token in AmsHolder for the space's user, not asked of
     * the system.
     */
    @ProxyMethod("getCallingPackage")
    class GetCallingPackage : MethodHook() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            return AmsHolder.get()
                .getCallingPackage(os!![0] as IBinder, userSpace.userId)
        }
    }

    /**
     * The calling activity's component comes from AmsHolder by token and user id.
     */
    @ProxyMethod("getCallingActivity")
    class GetCallingActivity : MethodHook() {
        override fun hook(userSpace: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            return AmsHolder.get()
                .getActivityComponent(os!![0] as IBinder, userSpace.userId)
        }
    }

    /**
     * A null task description is forwarded untouched. Otherwise, a missing label or icon causes a
     * replacement description: its label is the space's prefix followed by the app label, and its
     * icon is the app's icon.
     */
    @ProxyMethod("setTaskDescription")
    class SetTaskDescription : MethodHook() {
        override fun hook(space: FInvocationHandler.UserSpace, method: Method, os: Array<Any?>?, callBack: HookCallBack): Any? {
            if (os!![1] == null) {
                return callBack.getResult(space, method, os)
            }

            var taskDescription = os[1] as ActivityManager.TaskDescription
            val packageName = space.packageName
            val userId = space.userId

            val taskLabel = taskDescription.label
            val taskIcon = taskDescription.icon

            if (taskLabel == null || taskIcon == null) {
                var label: CharSequence? = null
                try {
                    // The label is sought in the host's package manager first, then from FCore's
                    // package info for the space's user; both failures leave it null.
                    label = FCore.get().context.packageManager.let {
                        it.getApplicationLabel(it.getApplicationInfo(packageName, 0))
                    }
                } catch (ignore: PackageManager.NameNotFoundException) {
                    try {
                        label = FCore.get().getPackageInfo(packageName, 0, userId)?.applicationInfo
                            ?.loadLabel(FCore.get().context.packageManager)
                    } catch (ignore: Throwable) {

                    }
                }
                val labelName = String.format(
                    Locale.CHINA,
                    "%s%s",
                    FCore.get().getSpaceTaskDescriptionPrefix(userId, packageName, null),
                    label
                )
                var icon: Drawable? = null
                try {
                    icon = FCore.get().context.packageManager.getApplicationIcon(packageName)
                } catch (ignore: PackageManager.NameNotFoundException) {
                    try {
                        icon = FCore.get().getPackageInfo(packageName, 0, userId)?.applicationInfo
                            ?.loadIcon(FCore.get().context.packageManager)
                    } catch (ignore: Throwable) {

                    }
                }
                // Without an icon the original description is kept. BitmapDrawables are used as
                // they are; other drawables are drawn into a square of the launcher large icon
                // size, using ARGB_8888 unless the drawable is opaque.
                if (icon != null) {
                    val am = FCore.get().context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val iconSize = am.launcherLargeIconSize
                    val iconBitmap: Bitmap = if (icon is BitmapDrawable) {
                        icon.bitmap
                    } else {
                        val bitmap = Bitmap.createBitmap(
                            iconSize, iconSize,
                            if (icon.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565
                        )
                        val canvas = Canvas(bitmap)
                        icon.setBounds(0, 0, iconSize, iconSize)
                        icon.draw(canvas)
                        bitmap
                    }
                    // The rebuilt description keeps the caller's primary color.
                    taskDescription = ActivityManager.TaskDescription(
                        labelName,
                        iconBitmap,
                        taskDescription.primaryColor
                    )
                }
            }
            // The argument array is updated in place so the forwarded call sees the replacement.
            os[1] = taskDescription
            return callBack.getResult(space, method, os)

        }
    }
}
