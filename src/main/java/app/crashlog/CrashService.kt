/*
 * CrashManager.handle only wraps an error and its type. Nothing is logged until process() is
 * called on the returned CrashData.
 */
package app.crashlog

import android.util.Log

/**
 * 崩溃处理：把异常整理成一条记录并输出到日志
 */
object CrashService {

    enum class CrashType { CrashShield }

    class CrashData(val error: Throwable?, val type: CrashType) {
        fun process() {
            Log.e("CrashService", "crash ${type.name}", error)
        }
    }

    object CrashManager {
        fun handle(error: Throwable?, type: CrashType) = CrashData(error, type)
    }
}
