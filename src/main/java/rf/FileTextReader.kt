package rf

import java.io.File
import java.util.concurrent.Executors

/**
 * Reads a text file off the main thread; the callback runs on that worker thread (callers post to
 * their view). An unreadable file gives no callback.
 */
object FileTextReader {

    private val worker = Executors.newSingleThreadExecutor { Thread(it, "file-text-reader").apply { isDaemon = true } }

    fun read(path: String, callback: (String) -> Unit) {
        worker.execute {
            val text = runCatching { File(path).readText() }.getOrNull() ?: return@execute
            callback(text)
        }
    }
}
