/*
 * Collects reported throwables once enabled. Each report records the reporter object in a weak
 * set, and while the app is in the foreground it also saves a crash log and hands the throwable to
 * CrashService. enable() must be called first; until then report does nothing, though hasReported
 * still answers from the set.
 */
package app.crash

import android.os.Handler
import android.os.Looper
import app.crashlog.CrashLog
import app.crashlog.CrashService
import app.status.AppStatus
import java.util.Collections
import java.util.WeakHashMap

object CrashReporter {

    /**
     * Backed by a WeakHashMap, so membership uses equals and hashCode. An entry disappears once
     * its object is no longer strongly reachable, after which hasReported returns false.
     */
    private val reportedObjects: MutableSet<Any?> =

        Collections.newSetFromMap(WeakHashMap())

    private var enabled: Boolean = false



    @JvmStatic

    fun enable() {

        enabled = true

    }



    /**

     * 处理崩溃上报：

     * - 未启用时直接返回

     * - 记录上报对象；若 AppStatus.isAppForeground 为真，保存日志并通过 CrashService 处理

     * - 调试模式下将异常投递到主线程

     */

    @JvmStatic

    fun report(n: Throwable?, reporterObject: Any) {

        if (!enabled) return

        // The reporter is recorded even when the app is in the background, so hasReported turns
        // true whether or not a log was saved.
        reportedObjects.add(reporterObject)


        if (AppStatus.isAppForeground) {

            // Save crash log

            CrashLog.save(n)

            // Build the crash data and process it

            CrashService.CrashManager.handle(n, CrashService.CrashType.CrashShield).process()

        }

        postCrashToMain(n)

    }



    /**

     * 将异常投递到主线程：

     * - 调试模式下在主线程重新抛出异常

     * - 非调试模式下不做处理

     */

    @JvmStatic

    fun postCrashToMain(n: Throwable?) {

        if (isDebugMode()) {

            Handler(Looper.getMainLooper()).post {

                // Rethrow in main thread for debugging visibility

                throw RuntimeException(n)

            }

        }

    }



    @JvmStatic

    fun isDebugMode(): Boolean {

        return false

    }



    @JvmStatic

    fun hasReported(reporterObject: Any): Boolean {

        return reportedObjects.contains(reporterObject)

    }

}
