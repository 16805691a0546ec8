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
import im.holds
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

/** Starts the app signed in as a VIP with this wallet; returns the uid and that of a user to give to. */
fun startVip(backend: Backend, diamonds: Long): Pair<Int, Int> {
    val me = im.Im.start(backend) { backend.holds(it.uid, vip = true, diamonds = diamonds, recharged = 100) }
    im.Im.awaitConnected()
    im.account(me.uid, vip = true, diamonds = diamonds, recharged = 100)
    fetchCatalogue()
    return me.uid to backend.state.newUser("Anna").uid
}

/** Opens the chat with [to], as the message list does. */
fun openChat(to: Int): android.app.Activity {
    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/message/messageChat").withInt("uid", to).navigation()
    return testsupport.AppHost.run(10_000, until = { it is com.dalvotix.`fun`.modulefuyamessage.ui.FuYaMessageChatActivity })
}

/** Opens the chat with [to] and gives the catalogue's gift at [position] from the chat's gift panel ([shown]: see showWindow). */
fun giveInChat(to: Int, position: Int, shown: Boolean = false): android.app.Activity {
    val chat = openChat(to)
    if (shown) showWindow(chat)
    chat.findViewById<android.view.View>(app.config.ChatIdRes.sendIcon).performClick()
    val list = { chat.findViewById<androidx.recyclerview.widget.RecyclerView>(app.gift.res.ViewIds.giftList) }
    testsupport.AppHost.run(10_000, until = { list()?.findViewHolderForAdapterPosition(position) != null })
    list()!!.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    val gift = app.gift.GiftCache.getAllGifts()[position]
    testsupport.AppHost.run(10_000, until = { GiftDownloadManager.getManagerSync().getCachedFile(gift) != null })
    chat.findViewById<android.view.View>(app.gift.res.ViewIds.give).performClick()
    return chat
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
