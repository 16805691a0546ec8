/*
 * Appends one entry per save: a timestamp line, then the stack trace, or the word null when no
 * error is given.
 */
package app.crashlog

import app.core2.BaseApplication
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 崩溃日志：追加写入 files/crash/crash.log
 */
object CrashLog {

    fun file(): File? = BaseApplication.getApplication()?.let { File(it.filesDir, "crash/crash.log") }

    fun save(error: Throwable?) {
        // Nothing is written before the Application has attached, since file() is null until then.
        val file = file() ?: return
        file.parentFile?.mkdirs()
        PrintWriter(FileOutputStream(file, true)).use { out ->
            out.println(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()))
            error?.printStackTrace(out) ?: out.println("null")
        }
    }
}
