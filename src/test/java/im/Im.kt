package im

import app.chat.ChatManager
import app.provider.ServiceRegistry
import app.util.MmkvStore
import backend.Backend
import backend.User
import backend.config
import backend.subscription
import backend.wallet
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import com.dalvotix.`fun`.modulefuyamain.ui.FuYaMainActivity
import testsupport.AppHost
import testsupport.signIn

/** The IM part of the app's start, as a signed-in user goes. */
object Im {
    /**
     * Signs in and starts the app from its launcher: the splash stores the config, the main screen
     * starts the IM (config to the IM client, connect).
     */
    fun start(backend: Backend, beforeLaunch: (User) -> Unit = {}): User {
        ChatManager.currentUser = null
        val user = signIn(backend, "Me")
        beforeLaunch(user)
        AppHost.grantPermissions()
        AppHost.launch()
        AppHost.run(10_000, until = { it is FuYaMainActivity })
        return user
    }

    fun awaitConnected() = AppHost.run(10_000, until = { ChatManager.currentUser != null })

    /** Another device connects to the IM server with [token], as the SDK would. */
    fun connectElsewhere(backend: Backend, token: String) {
        val body = FormBody.Builder().add("token", token).add("appKey", backend.config.rongCloudAppId).build()
        OkHttpClient().newCall(Request.Builder().url(backend.url + "im/connect").post(body).build()).execute().close()
    }
}

/** The unread count the main screen's badge shows. */
fun unreadCount(): Int {
    var count = -1
    ServiceRegistry.instance.chatProvider!!.fetchUnreadCount { count = it }
    testsupport.awaitMain { count >= 0 }
    return count
}

/** The stored messages of the conversation with [uid], oldest first. */
fun history(uid: Int): List<io.rong.imlib.model.Message> {
    var page: List<io.rong.imlib.model.Message>? = null
    ChatManager.getHistoryMessages(uid.toString(), -1, 50, object : io.rong.imlib.RongIMClient.ResultCallback<MutableList<io.rong.imlib.model.Message>>() {
        override fun onSuccess(t: MutableList<io.rong.imlib.model.Message>?) { page = t.orEmpty() }
        override fun onError(e: io.rong.imlib.RongIMClient.ErrorCode?) = error("history: $e")
    })
    testsupport.awaitMain { page != null }
    return page!!.reversed()
}

/** Collects what is posted on a LiveEventBus key while [block] runs. */
fun <T> events(key: String, block: (MutableList<Any?>) -> T): T {
    val seen = ArrayList<Any?>()
    val observer = androidx.lifecycle.Observer<Any?> { seen.add(it) }
    com.jeremyliao.liveeventbus.LiveEventBus.get<Any?>(key).observeForever(observer)
    try {
        return block(seen)
    } finally {
        com.jeremyliao.liveeventbus.LiveEventBus.get<Any?>(key).removeObserver(observer)
    }
}

/** The wallet and VIP the backend holds for [uid]: set before the launch, the main screen's loads agree with [account]. */
fun Backend.holds(uid: Int, vip: Boolean, diamonds: Long, recharged: Long) {
    wallet(uid).apply { remainDiamonds = diamonds; totalInpour = recharged }
    if (vip) subscription(uid).apply { end = System.currentTimeMillis() + 86_400_000L; level = 1 }
}

/** Stores the signed-in user's account as the main screen does after loading it. */
fun account(uid: Int, vip: Boolean, diamonds: Long = 0, recharged: Long = 0) {
    app.event.UserInfoStore.saveUserInfo(com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo().apply {
        this.uid = uid
        subsInfo = com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaSubsInfo().apply { isValid = vip }
        balances = com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaBalances().apply {
            remainDiamonds = diamonds
            totalInpour = recharged
        }
    })
}
