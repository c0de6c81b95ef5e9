package unnamed

import android.content.Context
import com.zenvolix.lib.FCore
import java.io.File

/** The name of the generated service stub jar in ServiceStubGenerator.cacheDir, kept across starts. */
object ServiceSettings {
    private val prefs get() = FCore.get().context.getSharedPreferences("fv_stub", Context.MODE_PRIVATE)

    var generatedName: String
        get() = prefs.getString("generated_name", null) ?: ""
        set(value) = prefs.edit().putString("generated_name", value).apply()
}

/** Whether the stub jar of this name must be generated again: none yet, or older than the host app's update. */
fun String.isStaleCache(): Boolean {
    val jar = File(ServiceStubGenerator.cacheDir, this)
    val context = FCore.get().context
    return isBlank() || !jar.isFile || jar.lastModified() < context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
}
