package unnamed

import com.android.dx.DexMaker
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The loaded generated stub classes by name; [dirtyFlag] is set when the stubs were generated again. */
object StubCache {
    val dirtyFlag = AtomicBoolean()
    val cache = Entries()

    class Entries : ConcurrentHashMap<String, Class<*>>() {
        fun clearAll() = clear()
    }
}

/** Lock object of the stub generation. */
class ClassGuard

/** Writes the generated dex as `Generated_<hash>.jar` (entry classes.dex) into [dir]. */
fun DexMaker.writeJar(dir: File): File {
    val dex = generate()
    val jar = File(dir, "Generated_${dex.contentHashCode().toUInt()}.jar")
    ZipOutputStream(jar.outputStream()).use {
        it.putNextEntry(ZipEntry("classes.dex"))
        it.write(dex)
        it.closeEntry()
    }
    return jar
}

object FileCopier {
    fun copy(from: File, to: File, overwrite: Boolean) = from.copyTo(to, overwrite)
}

/** Runs a task off the calling thread. */
fun launchTask(task: () -> Unit) {
    Thread(task, "fv-task").start()
}
