package gifts

import app.event.UserInfoStore
import app.util.MmkvStore
import backend.Backend
import backend.User
import backend.wallet
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaBalances
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import com.dalvotix.`fun`.libraryfuyagift.downloadUtils.GiftDownloadManager
import data.FuYaAppDB
import testsupport.awaitMain

/** A signed-in user whose wallet (backend) and stored user info (app) hold these diamonds. */
fun signInWithDiamonds(backend: Backend, remain: Long, inpour: Long): User {
    val user = backend.state.newUser("giver")
    backend.wallet(user.uid).apply { remainDiamonds = remain; totalInpour = inpour }
    MmkvStore.putString("sp_token", backend.state.login(user))
    MmkvStore.putInt("my_user_id", user.uid)
    UserInfoStore.saveUserInfo(FuYaUserInfo().apply {
        uid = user.uid
        balances = FuYaBalances().apply { remainDiamonds = remain; totalInpour = inpour }
    })
    return user
}

/** Fetches the catalogue the app's way (into GiftCache) and returns it. */
fun fetchCatalogue(): List<FuYaGiftModel> {
    var gifts: List<FuYaGiftModel>? = null
    FuYaAppDB().getGiftInfoFromNet(object : FuYaAppDB.GiftListCallback {
        override fun onGiftList(list: List<FuYaGiftModel>?) { gifts = list }
    })
    awaitMain { gifts != null }
    return gifts!!
}

/** Empties the shared download manager's queue, listeners and files between tests. */
fun resetDownloads() {
    val manager = GiftDownloadManager.getManagerSync()
    manager.stopDownload()
    manager.getListeners().clear()
    manager.setStopped(false)
    while (manager.pollNext() != null) Unit
    manager.getCacheDir()?.let { java.io.File(it).listFiles()?.forEach { f -> f.delete() } }
    com.dalvotix.`fun`.libraryfuyagift.downloadUtils.FuYaGiftDownloadService.running = false
}

/** Records what the download manager reports. */
class DownloadLog : GiftDownloadManager.GiftDownloadListener {
    val done = java.util.concurrent.CopyOnWriteArrayList<FuYaGiftModel?>()
    @Volatile var completed = 0
    override fun onStart(data: FuYaGiftModel?) {}
    override fun onProgress(data: FuYaGiftModel?, progress: Int) {}
    override fun onDownloaded(dirPath: String?, data: FuYaGiftModel?) { done.add(data) }
    override fun onError(data: FuYaGiftModel?, code: Int) {}
    override fun complete() { completed++ }
}

/** Like awaitMain, but moves the main looper's clock on, so delayed tasks come due. */
fun awaitClock(timeoutMs: Long = 20_000, step: Long = 200, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out after $timeoutMs ms" }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(step))
        Thread.sleep(10)
    }
}

/**
 * Tells the activity's window that the app is visible, as the window manager does on a device
 * (Robolectric leaves it GONE, and drawables such as Lottie's then do not play).
 */
fun showWindow(activity: android.app.Activity) {
    val root = activity.window.decorView.parent
    org.robolectric.util.ReflectionHelpers.callInstanceMethod<Any>(root, "dispatchAppVisibility",
        org.robolectric.util.ReflectionHelpers.ClassParameter.from(Boolean::class.javaPrimitiveType, true))
    org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
}
