package unnamed

import android.content.pm.PackageManager
import com.zenvolix.lib.FCore
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Lists the permissions [packageName] requests, each with its state in space [userId] (PermissionService). */
class LoadPermissionsAction(
    private val viewModel: AppPermissionViewModel,
    private val userId: Int,
    private val packageName: String,
    completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.permissionsLiveData.value = withContext(Dispatchers.IO) {
            val info = FCore.get().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS, userId)
            info?.requestedPermissions.orEmpty().map {
                PermissionState(
                    it,
                    PermissionService.get().checkPermission(userId, packageName, it) == PackageManager.PERMISSION_GRANTED
                )
            }
        }
    }
}
