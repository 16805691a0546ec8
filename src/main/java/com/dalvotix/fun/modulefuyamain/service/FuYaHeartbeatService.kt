/*
 * Runs a 30-second timer bound to this service's lifecycle. Each tick refreshes the profile
 * through UserService, may show a one-time update prompt on the top activity, and from tick 2
 * onward calls PelreVoHelper.checkAndRespond. The timer starts in onCreate and is cancelled in
 * onDestroy.
 */
package com.dalvotix.`fun`.modulefuyamain.service

import pelrevo.PelreVoHelper
import androidx.lifecycle.LifecycleService
import app.core.AppVersionHelper
import app.core.ConfirmDialogHelper
import app.ui.ActivityStack
import app.user.UserService
import app.util.MmkvStore
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import com.dalvotix.`fun`.libraryfuyabase.timer.Interval
import java.util.concurrent.TimeUnit

/**
 * Description 客户端与服务端的心跳服务
 */
class FuYaHeartbeatService : LifecycleService() {

    /**
     * Lazy, so UserService is first built at the fetchProfile call in onCreate.
     */
    private val clientLazy = lazy { UserService() }
    private val client
        get() = clientLazy.value

    // 心跳包定时器
    private val intervalLazy = lazy {
        Interval(30, TimeUnit.SECONDS, 0).bindLifecycle(this)
    }

    private val interval
        get() = intervalLazy.value

    private var heartbeatSender: PelreVoHelper? = null

    override fun onCreate() {
        super.onCreate()

        client.fetchProfile()
        heartbeatSender = PelreVoHelper()
        interval.subscribe { i ->
            "发送心跳包   $i"

            client.fetchProfile()
            // Once "is_to_dialog" is stored as true in MmkvStore, the prompt is never offered
            // again. Otherwise it needs a tick count above 6 and a positive answer from
            // AppVersionHelper.shouldPrompt.
            if (!MmkvStore.getBoolean("is_to_dialog")) {
                if (i > 6L && AppVersionHelper.shouldPrompt(FuYaBaseApp.context)) {
                    // The flag is set before the top activity is checked, so if no activity is on
                    // top this prompt is dropped for good.
                    MmkvStore.putBoolean("is_to_dialog", true)
                    val topActivity = ActivityStack.getInstance().getTopActivity()
                    if (topActivity != null) {
                        ConfirmDialogHelper.showConfirmDialog(topActivity)
                    }
                }
            }

            // 每 30 秒触发一次
            onHeartbeatTick(i)
        }.start()
    }

    private fun onHeartbeatTick(number: Long) {
        // Ticks numbered below 2 are skipped.
        if (heartbeatSender != null && number >= 2L) {
            heartbeatSender!!.checkAndRespond()
        }
    }

    override fun onDestroy() {
        interval.cancel()
        super.onDestroy()
    }
}
