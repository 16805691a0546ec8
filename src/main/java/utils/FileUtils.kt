package utils

import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * 文件工具：礼物动画缓存的目录与解压
 */
object FileUtils {

    class Storage(private val root: File) {
        fun getRootPath(): String = root.absolutePath
    }

    /** The app's private files folder. */
    fun getStorage(): Storage = Storage(FuYaBaseApp.getApplication().filesDir)

    /** The file at the path, or null when there is none yet. */
    fun getFile(path: String): File? = File(path).takeIf { it.isFile }

    fun makeDir(path: String?): Boolean = path != null && File(path).mkdirs()

    fun ensureDir(path: String?): Boolean = path != null && File(path).isDirectory

    /**
     * Writes the first file of the zip archive at [zipPath] to [targetPath]; the archive holds one
     * animation file. Throws when the archive cannot be read or holds no file.
     */
    fun unzip(targetPath: String, zipPath: String) {
        ZipInputStream(FileInputStream(zipPath)).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: throw IOException("no file in $zipPath")
                if (entry.isDirectory) continue
                val part = File("$targetPath.part")
                part.outputStream().use { zip.copyTo(it) }
                if (!part.renameTo(File(targetPath))) throw IOException("cannot write $targetPath")
                return
            }
        }
    }
}
