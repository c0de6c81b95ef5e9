package unnamed

import android.os.IBinder
import android.os.ServiceManager
import com.zenvolix.lib.FCore
import java.io.File

/** The system services whose stubs are generated. */
object ServiceNames {
    fun names() = listOf(
        "activity", "activity_task", "package", "window", "notification", "location", "account", "appops",
        "autofill", "bluetooth_manager", "device_policy", "input_method", "clipboard", "user", "mount",
        "vivo_permission_service"
    )
}

/** The system's service manager. */
object SystemServiceManager {
    fun getService(name: String): IBinder? = ServiceManager.getService(name)
}

fun serviceManager() = SystemServiceManager

/** The engine's own files. */
object AppStorage {
    fun baseDir() = File(FCore.get().context.filesDir, "fv").apply { mkdirs() }
}

/** Keeps the list of the service interfaces the stub jar holds. */
class ServiceListPatchTask(private val file: File, private val services: List<String>) {
    fun execute() = file.writeText(services.joinToString("\n"))
}

/** With a cached stub jar: when a service appeared that it lacks, the next start generates the stubs again. */
class ServiceReloadTask(private val generator: ServiceStubGenerator, private val generatedName: String) {
    fun execute() {
        val list = File(AppStorage.baseDir(), "Classes").takeIf { it.isFile }?.readLines()?.toSet() ?: return
        val missing = ServiceNames.names().mapNotNull { serviceManager().getService(it)?.let(generator::resolveDescriptor) }
            .any { it !in list && generator.loadClassOrNull("$it\$Stub") != null }
        if (missing) {
            ServiceSettings.generatedName = ""
            File(generator.cacheDir, generatedName).delete()
        }
    }
}
