package im

import app.chat.ChatManager
import app.provider.ServiceRegistry
import app.util.MmkvStore
import backend.Backend
import backend.User
import backend.config
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import testsupport.AppHost
import testsupport.signIn

/** The IM part of the app's start, as a signed-in user goes. */
object Im {
    /**
     * Signs in, starts the app from its launcher and lets the splash store the config; then starts
     * the IM as the main screen does (config to the IM client, connect).
     */
    fun start(backend: Backend, beforeLaunch: (User) -> Unit = {}): User {
        ChatManager.currentUser = null
        val user = signIn(backend, "Me")
        beforeLaunch(user)
        AppHost.grantPermissions()
        AppHost.launch()
        AppHost.run(until = { MmkvStore.getString("SP_RONG_CLOUD_KEY").isNotEmpty() })
        val handler = ServiceRegistry.instance.cacheProvider!!
        handler.markRead(MmkvStore.getString("SP_RONG_CLOUD_KEY"))
        handler.reset()
        return user
    }

    fun awaitConnected() = AppHost.run(until = { ChatManager.currentUser != null })

    /** Another device connects to the IM server with [token], as the SDK would. */
    fun connectElsewhere(backend: Backend, token: String) {
        val body = FormBody.Builder().add("token", token).add("appKey", backend.config.rongCloudAppId).build()
        OkHttpClient().newCall(Request.Builder().url(backend.url + "im/connect").post(body).build()).execute().close()
    }
}
