/*
 * Runs the outgoing side of a video call while the callee has not yet answered. The screen is set
 * up, the callee's profile is requested, RTC events go to the view model, and a countdown animates
 * the waiting text until it hits the timeout. View-model LiveData and bus events drive the
 * outcomes: an authenticated callee starts the call, a joined channel sends the invite, a received
 * join key opens the call screen, and a rejection, low balance or payment ends it. The shared
 * waitingForPeer flag, timer and player are stopped on every path that ends the waiting.
 */
package com.dalvotix.`fun`.modulefuyavideochat.ui

import android.view.KeyEvent
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.core.PermissionHelper
import app.core.StatusBarHelper
import core.makeStatusBarTransparent
import app.provider.ServiceRegistry
import app.rtc.AgoraCallManager
import app.ui.ActivityStack
import app.ui.BindingState
import app.util.JsonHelper
import app.event.UserInfoStore
import app.videochat.AnimRes
import app.videochat.BindingVariables
import app.videochat.LayoutRes
import app.videochat.StringRes
import app.videochat.ViewIds
import dialog.CallDialogHelper
import app.videocall.VideoCallViewModel
import player.CallPlayer
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseActivity
import com.dalvotix.`fun`.libraryfuyabase.timer.Interval
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaCallUserInfo
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaChannelModel
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaJoinKeyModel
import java.util.concurrent.TimeUnit

@Route(path = "/video/call")
@Suppress("DEPRECATION", "unused")
class FuYaVideoCallActivity : FuYaBaseActivity<VideoCallViewModel>() {

    /**
     * Created in initView and stopped by each path that ends the waiting, and again in onDestroy.
     */
    lateinit var player: CallPlayer
    override fun getLayoutId(): Int = LayoutRes.fuya_activity_video_call
    override fun createViewModelConfig(): BindingState<VideoCallViewModel>
        = BindingState(getViewModelOf(VideoCallViewModel::class.java))
    override fun getVariableId(): Int = BindingVariables.viewModel
    /**
     * Read from the "callUid" intent extra and passed to every report, invite and dialog; it stays
     * 0 when the extra is absent.
     */
    var callUid = 0
    var isCall = 0

    // 机器人Point
    private var robotPoint: String = ""

    // 从 32 倒数到 0，每秒一次
    private val timer: Interval by lazy {
        Interval(0, 1, TimeUnit.SECONDS, 32)
            .life(this)
    }
    /**
     * Lazy lookup, so the view is found on the first tick rather than at construction, when no
     * layout is set.
     */
    private val waitingText by lazy { findViewById<TextView>(ViewIds.fuya_video_call_waiting) }

    override fun onDataReady() {
        // 从 intent 取“机器人Point”
        robotPoint = intent.getStringExtra("base_robot_point") ?: ""

        // 请求对方信息
        viewModel?.requestCallUserInfo(callUid)

        // Resolved once so each tick only appends dots to it.
        val waitingHint = getString(StringRes.fuya_video_waiting)

        // 设定 RTC 回调
        AgoraCallManager.getInstance().callEventListener = viewModel?.callListener

        // Ticks cycle the dots by remainder: tick 5 gives 5 % 3 = 2 and shows the hint with two
        // dots, and tick 3 gives no dots.
        timer.subscribe { tick ->
            when (tick % 3) {
                0L -> {
                    waitingText.text = waitingHint
                }
                1L -> {
                    waitingText.text = "$waitingHint."
                }
                2L -> {
                    waitingText.text = "$waitingHint.."
                }
            }
            // Only the final tick 0 runs the timeout step; all earlier ticks just animate the dots.
            if (tick == 0L) {
                updateCallState()
            }
        }.finish {  }.start()
    }

    /**
     * 上报取消/挂断/异常后结束
     */
    private fun reportHangUpAndFinish() {
        // When the chat provider is null nothing is reported, but the activity still finishes.
        ServiceRegistry.getInstance().chatProvider?.sendCallStatus(
            callUid,
            ServiceRegistry.getInstance().chatProvider?.userNotDiamondsStatus() ?: 0,
            "0"
        )
        // Finishes whether or not a status was sent.
        finish()
    }

    /**
     * 30 秒超时后
     */
    private fun updateCallState() {
        // 提示
        viewModel?.intLiveData?.let {
            // Falls back to the join-failed string when no chat provider is registered.
            it.value = ServiceRegistry.getInstance().chatProvider?.getCallStatusRes(
                true,
                ServiceRegistry.getInstance().chatProvider?.notPickUpStatus() ?: 0
            ) ?: StringRes.joinFailed
        }
        // Reports the unanswered call through the same click action the hang-up dialog uses,
        // tagged with code 6.
        viewModel?.callActions?.clickAction?.invoke(callUid, 6)
    }

    /**
     * Clearing waitingForPeer before stopping the player keeps the delayed check in
     * checkAnswerTimeout from restarting playback after the dialog opens.
     */
    private fun showRechargeDialog() {
        // 停止计时器 & 提示音
        timer.stop()
        waitingForPeer = false
        player.stop()

        ARouter.getInstance()
            .build("/ceripay/pay_dialog_diamonds")
            .withInt(
                "pay_charge",
                viewModel?.liveData?.callUserInfoLiveData?.value?.charge ?: 100
            )
            .withString("remote_user_uid", callUid.toString())
            .navigation().apply {
                // ⛳ 使用 FragmentManager 安全显示
                if (this is androidx.fragment.app.DialogFragment &&
                    this@FuYaVideoCallActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                ) {
                    // Shown only when navigation returns a DialogFragment and the activity is at
                    // least STARTED; otherwise nothing is displayed and the waiting has already
                    // been stopped.
                    this.show(supportFragmentManager, "tag_diamonds")
                }
            }
    }

    /**
     * 弹出挂断/退出对话框
     */
    private fun showHangUpDialog() {
        val content = getString(StringRes.fuya_video_hang_up_content)
        // The trailing 1 and callUid are handed to the click action when the user confirms.
        CallDialogHelper.showConfirm(this, content, callUid, 1, viewModel?.callActions?.clickAction)
    }

    override fun initView() {
        makeStatusBarTransparent(this)
        StatusBarHelper.restoreStatusBarMode(this)
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        PermissionHelper.check(this, null)

        // Must be assigned before the background thread below posts its check, which reads this
        // field.
        player = CallPlayer(this)

        // 1 秒后若仍在等待，设置播放状态
        Thread { checkAnswerTimeout() }.start()

        // Read after the thread starts, which is harmless because that thread sleeps for a second
        // first.
        callUid = intent.getIntExtra("callUid", 0)
        isCall = intent.getIntExtra("isCall", 0)

        viewModel?.area = intent.getStringExtra("key_user_area")
        viewModel?.flag = intent.getStringExtra("key_user_flag")

        "isCall =${isCall}    callUid = ${callUid}" // LOG

        viewModel?.callState = isCall
        viewModel?.callType = callUid

        // 图标旋转动画
        val view1 = findViewById<ImageView>(ViewIds.fuya_video_call_header_bg)
        // A linear interpolator gives the rotation a constant speed instead of the default easing.
        val animation: Animation = AnimationUtils.loadAnimation(this, AnimRes.fuya_video_rotate)
        val lin = LinearInterpolator()
        animation.setInterpolator(lin)
        view1.startAnimation(animation)
    }

    override fun onDestroy() {
        // 释放 RTC、计时器、播放器
        player.stop()
        // Detaching the listener stops the shared call manager from calling back into a view model
        // whose screen is gone.
        AgoraCallManager.getInstance().callEventListener = null
        timer.stop()
        super.onDestroy()
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // Each stream routes to one handler. messageLiveData is also written by
        // onCallUserInfoChanged and onChannelJoined, so their failures end the call through
        // onCallRejected.
        viewModel?.liveData?.channelLiveData?.observe(this) { onChannelJoined(it) }
        viewModel?.liveData?.toastLiveData?.observe(this) { onHangUpMessage(it) }
        viewModel?.liveData?.joinKeyLiveData?.observe(this) { onJoinKeyReceived(it) }
        viewModel?.liveData?.messageLiveData?.observe(this) { onCallRejected(it) }
        viewModel?.liveData?.joinStatusEvent?.observe(this) { onBalanceLow(it) }
        viewModel?.errorMessage?.observe(this) { onInsufficientBalance(it) }
        viewModel?.liveData?.callUserInfoLiveData?.observe(this) { onCallUserInfoChanged(it) }

        // A successful payment and a dismissed dialog both end the call the same way.
        LiveEventBus
            .get<Any>("pay_successful")
            .observe(this) {
                onPaySuccess(it)
            }

        LiveEventBus
            .get<Any>("dialog_fragment_dismiss")
            .observe(this) {
                onDialogDismiss(it)
            }
    }

    /**
     * Written on the main thread by the stop paths and read by the check that checkAnswerTimeout
     * posts.
     */
    @Volatile
    private var waitingForPeer = true  // 用于控制是否继续播放等待提示音

    /**
     * 支付成功
     */
    private fun onPaySuccess(it: Any?) {
        reportHangUpAndFinish()
    }

    /**
     * 弹窗关闭 （余额充值）
     */
    private fun onDialogDismiss(it: Any?) {
        reportHangUpAndFinish()
    }

    /**
     * 显示挂断/退出对话框
     */
    private fun onHangUpMessage(content: String?) {
        // The message text only triggers the dialog; its content comes from resources.
        if (content != null) showHangUpDialog()
    }

    /**
     * 余额不足，弹出充值弹窗
     */
    private fun onBalanceLow(it: Int?) {
        showRechargeDialog()
    }

    /**
     * 余额不足
     */
    private fun onInsufficientBalance(it: String?) {
        // Publishes the error text before the recharge dialog appears.
        viewModel?.stringLiveData?.value = it
        showRechargeDialog()
    }

    /**
     * 对方信息更新，判断是否认证，认证则开始视频
     */
    private fun onCallUserInfoChanged(callUserInfo: FuYaCallUserInfo) {
        // Only auth value 2 starts the call. Any other value posts a message that onCallRejected
        // shows before ending the call.
        if (callUserInfo.auth == 2) {
            viewModel?.startVideoCall(callUid)
        } else {
            viewModel?.liveData?.messageLiveData?.value = getString(StringRes.authRequired)
        }
    }

    /**
     * 成功加入 RTC 频道，向对方发送 RTC 邀请
     */
    private fun onChannelJoined(channelModel: FuYaChannelModel?) {
        // A null model is ignored, leaving the waiting screen and timer running.
        channelModel?.let { call ->
            "进入房间   Channel=${call.channel}"
            viewModel?.channelId = call.channel
            if (AgoraCallManager.getInstance().isConnected) {
                val userInfo = UserInfoStore.getCurrentUser()
                // When no user is stored, an empty string is serialized as the invite payload.
                val json = JsonHelper.toJson(userInfo ?: "")
                AgoraCallManager.getInstance().inviteUser(call.channel, callUid.toString(), json)
            } else {
                // When the call manager is not connected, the provider is released and the
                // join-failed text is posted, which ends the call through onCallRejected.
                ServiceRegistry.getInstance().videoCallProvider?.release()
                viewModel?.liveData?.messageLiveData?.value = getString(StringRes.joinFailed)
            }
        }
    }

    /**
     * 对方接受呼叫后跳转首页并结束当前 Activity
     */
    private fun onJoinKeyReceived(it: FuYaJoinKeyModel?) {
        // Sound and countdown stop even when the join key is null, although navigation happens
        // only for a non-null key.
        player.stop()
        timer.stop()
        it?.let { joinKey ->
            ARouter.getInstance()
                .build("/video/home")
                .withInt("callUid", callUid)
                .withInt("isCall", 1)
                .withSerializable("channel_key", joinKey)
                .withSerializable("call_user_info", viewModel?.liveData?.callUserInfoLiveData?.value)
                .withString("channel_id", viewModel?.channelId ?: "")
                .navigation(this, object : NavCallback() {
                    // This screen is finished only after the call screen has arrived, so no gap
                    // appears between the two screens.
                    override fun onArrival(postcard: Postcard?) {
                        // 结束 call 界面
                        ActivityStack.getInstance().finishActivity(this@FuYaVideoCallActivity)
                    }
                })
        }
    }

    /**
     * 停止等待，显示提示消息并结束呼叫
     */
    private fun onCallRejected(it: String?) {
        waitingForPeer = false // 停止等待状态
        timer.stop()
        player.stop() // 停止提示音
        it?.let {
            CallDialogHelper.showMessage(this, it)
            // The call is ended only when a message is present; a null value still stops the timer
            // and sound.
            viewModel?.endCall()
        }
    }

    /**
     * 1 秒后若仍在等待，设置播放状态
     */
    private fun checkAnswerTimeout() {
        // Runs on the thread started in initView, so the sleep never blocks the UI.
        Thread.sleep(1000)
        runOnUiThread {
            // The isDestroyed check keeps the player from being touched after onDestroy.
            if (waitingForPeer && !isDestroyed) {
                player.setPlayState(-1)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back asks for confirmation through the hang-up dialog, and false is returned for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) showHangUpDialog()
        return false
    }
}
