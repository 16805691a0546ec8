package app.core

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import app.util.MmkvStore

/**
 * 应用版本与进程相关的判断
 */
object AppVersionHelper {

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    /**
     * True when the device runs an Android release this build supports (its minSdkVersion or
     * later); the SDKs are set up only then.
     */
    fun isNewVersion(context: Context): Boolean = Build.VERSION.SDK_INT >= context.applicationInfo.minSdkVersion

    /**
     * The main process is the one named after the package; ":remote"-style processes are not.
     */
    fun isMainProcess(context: Context): Boolean = currentProcessName(context) == context.packageName

    /**
     * The heartbeat runs only in the main process and only for a signed-in user.
     */
    fun isHeartbeatAllowed(context: Context): Boolean =
        isMainProcess(context) && MmkvStore.getString("sp_token").isNotEmpty()

    /**
     * The configured version (config "scale", stored as sp_UPDETE_SCALE_key) is newer than this
     * build's version name.
     */
    fun shouldPrompt(context: Context): Boolean =
        compareVersions(MmkvStore.getString("sp_UPDETE_SCALE_key"), getVersionName(context)) > 0

    fun isAppForeground(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        return manager.runningAppProcesses?.any {
            it.pid == pid && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } == true
    }

    /**
     * Compares dotted versions part by part as numbers; a missing or non-numeric part counts as 0.
     */
    fun compareVersions(a: String, b: String): Int {
        val left = a.trim().split(".")
        val right = b.trim().split(".")
        for (i in 0 until maxOf(left.size, right.size)) {
            val diff = (left.getOrNull(i)?.toIntOrNull() ?: 0) - (right.getOrNull(i)?.toIntOrNull() ?: 0)
            if (diff != 0) return diff
        }
        return 0
    }

    private fun currentProcessName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        return manager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName
    }

    /** Opens a WhatsApp chat with [phone] with [text] typed in (URL-encoded). */
    fun shareToWhatsApp(context: Context, phone: String, text: String) {
        val url = "https://wa.me/$phone?text=" + android.net.Uri.encode(text)
        context.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)))
    }
}
