/*
 * Reads the caller and call kind from the intent, hands them to VideoCallViewModel, registers its
 * callListener with AgoraCallManager and loads the caller's info. A timer and a CallPlayer run
 * while waiting; stopWaiting halts both before an accept, refuse, timeout, recharge or message
 * dialog. The arrival of the join key navigates to /video/home, and this activity finishes once
 * the route arrives. Refusing, pressing back and timing out all go to clickAction with an action
 * code that depends on isCall.
 */
package com.dalvotix.`fun`.modulefuyavideochat.ui

import android.view.KeyEvent
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import app.core.StatusBarHelper
import app.rtc.AgoraCallManager
import app.ui.ActivityStack
import app.ui.BindingState
import app.videocall.VideoCallViewModel
import app.videochat.BindingVariables
import app.videochat.LayoutRes
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseActivity
import com.dalvotix.`fun`.libraryfuyabase.timer.Interval
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaJoinKeyModel
import com.jeremyliao.liveeventbus.LiveEventBus
import core.makeStatusBarTransparent
import dialog.CallDialogHelper
import player.CallPlayer
import videochat.binding.CallUserGridBinding
import java.util.concurrent.TimeUnit

/**
 * 来电页面：isCall 2 为真实来电（RTM 邀请），3 为自动来电（AIB，is_real_call 表示余额是否够通话）。
 * 接听取得频道 key 后进入 /video/home；拒绝、超时按 VideoCallViewModel 的点击动作结束。
 */
@Route(path = "/video/called")
class FuYaVideoCalledActivity : FuYaBaseActivity<VideoCallViewModel>() {

    override fun getLayoutId(): Int = LayoutRes.fuya_video_activity_called
    override fun createViewModelConfig(): BindingState<VideoCallViewModel> =
        BindingState(getViewModelOf(VideoCallViewModel::class.java))
    override fun getVariableId(): Int = BindingVariables.viewModel

    /**
     * Read from the intent in initView; 0 when the extra is missing.
     */
    var callUid = 0
    var isCall = 0
    private var channel = ""
    private var realCall = true
    private lateinit var player: CallPlayer

    // 32 秒无人接听视为超时
    private val timer: Interval by lazy { Interval(0, 1, TimeUnit.SECONDS, 32).life(this) }

    override fun initView() {
        makeStatusBarTransparent(this)
        StatusBarHelper.restoreStatusBarMode(this)
        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        callUid = intent.getIntExtra("callUid", 0)
        // Defaults to 2 when the extra is missing.
        isCall = intent.getIntExtra("isCall", 2)
        channel = intent.getStringExtra("channel_id") ?: ""
        realCall = intent.getBooleanExtra("is_real_call", true)
        viewModel?.callState = isCall
        viewModel?.callType = callUid
        viewModel?.channelId = channel
        player = CallPlayer(this)
        player.setPlayState(-1)
        (binding as CallUserGridBinding).apply {
            accept.setOnClickListener { accept() }
            refuse.setOnClickListener { refuse() }
        }
    }

    override fun onDataReady() {
        // Replaces any registered listener; onDestroy clears it only if it is still this one.
        AgoraCallManager.getInstance().callEventListener = viewModel?.callListener
        viewModel?.requestCallUserInfo(callUid)
        // end runs only on the tick whose value is 0, with action 8 for automatic calls (isCall 3)
        // and 7 otherwise.
        timer.subscribe { tick -> if (tick == 0L) end(if (isCall == 3) 8 else 7) }.start()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel?.liveData?.joinKeyLiveData?.observe(this) { onJoinKey(it) }
        // Any joinStatusEvent emission opens the recharge dialog, whatever its value.
        viewModel?.liveData?.joinStatusEvent?.observe(this) { showRechargeDialog() }
        viewModel?.liveData?.messageLiveData?.observe(this) { message ->
            stopWaiting()
            CallDialogHelper.showMessage(this, message)
        }
        // Any post on dialog_fragment_dismiss is handled as a refusal.
        LiveEventBus.get<Any>("dialog_fragment_dismiss").observe(this) { refuse() }
    }

    /** 接听：先取 key（余额不足则充值），成功后再接受 RTM 邀请 */
    private fun accept() {
        stopWaiting()
        // An automatic call with is_real_call false never requests a key and goes straight to
        // recharge.
        if (isCall == 3 && !realCall) {
            showRechargeDialog()
            return
        }
        viewModel?.requestJoinKey()
    }

    /**
     * Action 3 for automatic calls, 2 for the rest.
     */
    private fun refuse() = end(if (isCall == 3) 3 else 2)

    private fun end(action: Int) {
        stopWaiting()
        // Beyond stopping the wait, nothing happens when viewModel, callActions or clickAction is
        // null.
        viewModel?.callActions?.clickAction?.invoke(callUid, action)
    }

    private fun onJoinKey(joinKey: FuYaJoinKeyModel) {
        // Only isCall 2 accepts the RTM invitation; other kinds just navigate.
        if (isCall == 2) AgoraCallManager.getInstance().acceptInvitation(channel, callUid.toString())
        ARouter.getInstance()
            .build("/video/home")
            .withInt("callUid", callUid)
            .withInt("isCall", isCall)
            .withSerializable("channel_key", joinKey)
            .withSerializable("call_user_info", viewModel?.liveData?.callUserInfoLiveData?.value)
            .withString("channel_id", channel)
            .navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard?) {
                    // Finishing only on arrival keeps this screen until /video/home has opened.
                    ActivityStack.getInstance().finishActivity(this@FuYaVideoCalledActivity)
                }
            })
    }

    private fun showRechargeDialog() {
        stopWaiting()
        // The charge falls back to 100 when the caller's info has not loaded.
        ARouter.getInstance()
            .build("/ceripay/pay_dialog_diamonds")
            .withInt("pay_charge", viewModel?.liveData?.callUserInfoLiveData?.value?.charge ?: 100)
            .withString("remote_user_uid", callUid.toString())
            .navigation().apply {
                // Shown only when the route yields a DialogFragment and the activity is at least
                // STARTED; otherwise nothing appears.
                if (this is androidx.fragment.app.DialogFragment &&
                    this@FuYaVideoCalledActivity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                ) {
                    this.show(supportFragmentManager, "tag_diamonds")
                }
            }
    }

    private fun stopWaiting() {
        timer.stop()
        player.stop()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back counts as a refusal, and returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            refuse()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        // Stops again here for exits that never went through stopWaiting.
        player.stop()
        timer.stop()
        // The identity check leaves alone a listener that another screen has registered since.
        if (AgoraCallManager.getInstance().callEventListener === viewModel?.callListener) {
            AgoraCallManager.getInstance().callEventListener = null
        }
        super.onDestroy()
    }
}
