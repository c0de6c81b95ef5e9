package unnamed

import com.zenvolix.lib.FCore
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Installs each app of [BoxInstallViewModel.apps] into each space of [users] through FCore, posting the progress. */
class SelectUsersAction(
    private val model: BoxInstallViewModel,
    private val users: List<UserInfo>,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Jobs run space by space. For spaces [A, B] and apps [x, y] the order is (A,x), (A,y),
        // (B,x), (B,y), and results keeps the same index.
        val jobs = users.flatMap { user -> model.apps.map { app -> user to app } }
        // A null success and message mark a job that has not run yet.
        val results = jobs.map { (user, app) -> InstallResult(app.label, user.name, null, null) }.toMutableList()
        // This post is already final when there are no jobs, so an empty choice still ends.
        model.event.post(InstallEvent.Progress(results.toList(), jobs.isEmpty()))
        jobs.forEachIndexed { i, (user, app) ->
            val apk = model.apk
            // When model.apk is set, every job installs that file; otherwise each job installs the
            // host's copy of its app. A thrown exception counts as a failure, and its text becomes
            // the message.
            val result = runCatching {
                if (apk != null) FCore.get().installPackageAsUser(apk, user.id)
                else FCore.get().installPackageAsUser(app.packageName, user.id)
            }
            val success = result.getOrNull()?.isSuccess == true
            val msg = result.getOrNull()?.msg ?: result.exceptionOrNull()?.toString()
            results[i] = InstallResult(app.label, user.name, success, msg)
            // Each post gets a copy of the results, so later updates do not change what was
            // posted. Only the last job's post is final.
            model.event.post(InstallEvent.Progress(results.toList(), i == jobs.size - 1))
        }
    }
}
