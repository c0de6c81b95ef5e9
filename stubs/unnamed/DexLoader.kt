// Stand-in for loading dex, which needs ART (see the class comment below).
package unnamed

import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.ZipFile

/**
 * Stand-in for loading dex (on a device: dalvik.system.DexClassLoader, which needs ART). It reads the jar's
 * classes.dex and lists the classes it defines; the JVM cannot define them, so asking for one of them fails
 * with ClassNotFoundException, and other names go to [parent].
 */
object DexLoader {
    fun load(parent: ClassLoader, jar: File): ClassLoader {
        val dex = ZipFile(jar).use { zip -> zip.getEntry("classes.dex")?.let { zip.getInputStream(it).readBytes() } }
            ?: throw IOException("no classes.dex in $jar")
        val names = classNames(dex)
        return object : ClassLoader(parent) {
            override fun findClass(name: String): Class<*> =
                throw ClassNotFoundException(if (name in names) "$name is dex code of $jar: loading it needs ART" else name)
        }
    }

    private fun classNames(dex: ByteArray): Set<String> {
        val buffer = ByteBuffer.wrap(dex).order(ByteOrder.LITTLE_ENDIAN)
        fun string(index: Int): String {
            var pos = buffer.getInt(buffer.getInt(0x3C) + 4 * index)
            while (dex[pos].toInt() and 0x80 != 0) pos++
            val start = ++pos
            while (dex[pos] != 0.toByte()) pos++
            return String(dex, start, pos - start)
        }
        return (0 until buffer.getInt(0x60)).map { i ->
            val type = string(buffer.getInt(buffer.getInt(0x44) + 4 * buffer.getInt(buffer.getInt(0x64) + 32 * i)))
            type.substring(1, type.length - 1).replace('/', '.')
        }.toSet()
    }
}
