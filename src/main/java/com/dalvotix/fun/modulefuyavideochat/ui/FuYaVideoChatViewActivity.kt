/*
 * Runs an in-progress video call. initView reads the call's extras into the VideoCallViewModel3
 * and wires up the rtcManager, the buttons and the gift shower. onDataReady then joins the channel
 * with the passed join key and starts a one-second clock that shows the elapsed time. The rtc
 * listener turns engine events into view model calls: it renews the key whenever the reported
 * count passes renewedMinutes, and it ends the call on connection events. observeViewModel closes
 * the page when the chat state emits, keeps the gift panel in step with uiState.gift and plays
 * gifts on the shower, while back and hang-up both go through a confirm dialog before endCall.
 */
package com.dalvotix.`fun`.modulefuyavideochat.ui

import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment
import app.core.StatusBarHelper
import app.event.UserInfoStore
import app.gift.ui.GiftFragment
import app.rtc.VideoCallListener
import app.ui.BindingState
import app.ui.Refreshable
import app.util.MmkvStore
import app.videocall.VideoCallViewModel3
import app.videochat.BindingVariables
import app.videochat.LayoutRes
import app.videochat.StringRes
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`2`.FuYaGiftShowerView
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseActivity
import com.dalvotix.`fun`.libraryfuyabase.timer.Interval
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaCallUserInfo
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaJoinKeyModel
import com.jeremyliao.liveeventbus.LiveEventBus
import core.makeStatusBarTransparent
import dialog.CallDialogHelper
import videocall.CallEndReason
import videochat.binding.CallUserItemBinding
import java.util.concurrent.TimeUnit
import presentation.MainPresenter

/**
 * 通话中页面：进入频道并开始计费，每分钟续 key（续费失败结束通话），挂断后结算。
 */
@Route(path = "/video/home")
class FuYaVideoChatViewActivity : FuYaBaseActivity<VideoCallViewModel3>(), GiftFragment.GiftListener, Refreshable {

    override fun getLayoutId(): Int = LayoutRes.fuya_video_activity_video_chat
    override fun createViewModelConfig(): BindingState<VideoCallViewModel3> =
        BindingState(getViewModelOf(VideoCallViewModel3::class.java))
    override fun getVariableId(): Int = BindingVariables.viewModel

    /**
     * Remote user's id from the "callUid" extra, 0 when the extra is absent. It is also the
     * receiver of sent gifts and the filter for "message_gift" events.
     */
    var callUid = 0
    private var channel = ""
    /**
     * Null when the "channel_key" extra is missing, which makes onDataReady end the call with
     * CREATE_CALL_ERROR.
     */
    private var joinKey: FuYaJoinKeyModel? = null

    // 已续费到的分钟数（由远端画面统计回调推进）
    private var renewedMinutes = 0L
    /**
     * Limits checkFirstRecharge to one request per page, however many balance updates arrive.
     */
    private var tipRequested = false
    private val shower: FuYaGiftShowerView by lazy { findViewById(app.videochat.ViewIds.fuya_video_chat_gift_shower) }
    /**
     * Last lucky gift sent; it is replayed on the shower when the lucky result arrives through
     * luckyGiftSource.
     */
    private var luckyGift: FuYaGiftModel? = null

    // 通话计时，每秒刷新
    private val clock: Interval by lazy { Interval(1, TimeUnit.SECONDS, 1).life(this) }

    /**
     * onFrameCount is the only callback here that posts to the UI thread before it updates state.
     */
    private val callListener = object : VideoCallListener {
        override fun onFrameCount(count: Long) {
            runOnUiThread {
                // Only a count above the last one renews the key. Repeats of the same count, such
                // as 3 then 3, request one refresh, and a lower count requests none.
                if (count > renewedMinutes) {
                    renewedMinutes = count
                    viewModel?.refreshJoinKey()
                }
            }
        }

        override fun onDisconnected(reason: Int) {
            viewModel?.endCall(CallEndReason.REFUSE_CALL)
        }

        override fun onVideoStalled() {}

        override fun onUserJoined(uid: Int) {
            // Clears the tips flag in uiState once the remote user joins.
            viewModel?.uiState?.tips = false
        }

        // 原因码 3：被服务器踢出频道
        override fun onConnected() {
            viewModel?.endCall(CallEndReason.FORBID_CUT_DOWN)
        }

        override fun onVideoRecovered() {}

        override fun onConnectionLost() {
            viewModel?.endCall(CallEndReason.MY_OFFLINE)
        }
    }

    override fun initView() {
        makeStatusBarTransparent(this)
        StatusBarHelper.restoreStatusBarMode(this)
        // FLAG_SECURE blocks screenshots and screen recordings of the call, and
        // FLAG_KEEP_SCREEN_ON keeps the display awake while the page is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        callUid = intent.getIntExtra("callUid", 0)
        channel = intent.getStringExtra("channel_id") ?: ""
        joinKey = intent.getSerializableExtra("channel_key") as FuYaJoinKeyModel?
        val vm = viewModel ?: return
        vm.channelId = channel
        vm.callState = intent.getIntExtra("isCall", 1)
        vm.callType = callUid
        vm.liveData.callUserInfoLiveData.value = intent.getSerializableExtra("call_user_info") as FuYaCallUserInfo?
        val views = binding as CallUserItemBinding
        vm.rtcManager.initEngine(views.fullFrame, views.smallFrame)
        // onDestroy checks for this exact listener before it releases the engine.
        vm.rtcManager.listener = callListener
        vm.rtcManager.remoteUid = callUid
        views.mic.setOnClickListener {
            vm.actions.toggleMicAction()
            // toggleMicAction flips uiState.audio first, so the mute call uses the new value:
            // audio true means not muted.
            vm.rtcManager.muteLocalAudio(!vm.uiState.audio)
        }
        views.hangUp.setOnClickListener { confirmHangUp() }
        views.smallFrame.setOnClickListener { vm.actions.switchCameraAction() }
        shower.listener = object : FuYaGiftShowerView.GiftShowListener {
            // A shown gift re-enters onGiftConfirmed with its own quantity, so it takes the same
            // send path as a gift picked in the panel.
            override fun onGiftShown(lastShowGift: FuYaGiftModel) = onGiftConfirmed(lastShowGift, lastShowGift.quantity)
        }
    }

    override fun onDataReady() {
        val vm = viewModel ?: return
        // A missing join key ends the call and closes the page before any channel is joined.
        val key = joinKey ?: run {
            vm.endCall(CallEndReason.CREATE_CALL_ERROR)
            finish()
            return
        }
        // A null key.key becomes an empty token, and the local uid comes from the "my_user_id"
        // entry in MmkvStore.
        vm.rtcManager.joinChannel(key.key ?: "", channel, MmkvStore.getInt("my_user_id"))
        vm.joinCall(key)
        clock.subscribe {
            // Ticks that arrive before the call starts leave the timer text unchanged.
            if (vm.isCallStarted()) {
                val seconds = (System.currentTimeMillis() - vm.callStartTime) / 1000
                // Hours are not wrapped. For 3725 s: 3725/3600 = 1, 3725/60 % 60 = 2 and 3725 % 60
                // = 5, shown as 01:02:05.
                vm.uiState.callTimer = "%02d:%02d:%02d".format(seconds / 3600, seconds / 60 % 60, seconds % 60)
            }
        }.start()
    }

    override fun observeViewModel() {
        super.observeViewModel()
        val vm = viewModel ?: return
        // Any value emitted on stateLiveData closes the page.
        vm.chatLiveData.stateLiveData.observe(this) { finish() }
        vm.chatLiveData.giftTypeSource.observe(this) { showGiftPanel() }
        vm.chatLiveData.giftCountSource.observe(this) { showGiftPanel() }
        // Null messages are dropped; every other message is passed on to stringLiveData.
        vm.errorMessage.observe(this) { message -> message?.let { vm.stringLiveData.value = it } }
        // 送出或收到的礼物在通话画面上播放；幸运礼物另显示倍数
        val host = { vm.liveData.callUserInfoLiveData.value?.nickname.orEmpty() }
        // Read once, when the observers are set up; it is empty if there is no current user.
        val head = UserInfoStore.getCurrentUser()?.portrait.orEmpty()
        vm.chatLiveData.giftLiveData.observe(this) { shower.showGift(it, head, host(), true) }
        // The stored lucky gift plays first, then the lucky result; when no lucky gift is stored,
        // only the result is shown.
        vm.chatLiveData.luckyGiftSource.observe(this) { result ->
            luckyGift?.let { shower.showGift(it, head, host(), true) }
            shower.showLuckyGift(result)
        }
        // Events whose index 0 is not callUid are ignored; for matching events, the value at index
        // 1 goes to loadGift as a string.
        LiveEventBus.get("message_gift", Array<Int>::class.java).observe(this) { if (it[0] == callUid) vm.loadGift(it[1].toString()) }
        LiveEventBus.get("upData_balance", Long::class.java).observe(this) {
            // 从未充值的用户，通话开始后请求首充提示
            if (!tipRequested) {
                tipRequested = true
                vm.checkFirstRecharge()
            }
        }
    }

    /** 礼物面板：礼物模块的 GiftFragment，充值时换成充值页 */
    private fun showGiftPanel() {
        // The panel's visibility follows uiState.gift, which hideGiftAction and the gift sources
        // change before calling here.
        val open = viewModel?.uiState?.gift == true
        findViewById<View>(app.videochat.ViewIds.fuya_video_chat_gift_panel).visibility = if (open) View.VISIBLE else View.GONE
        // The page is replaced only when the panel does not already hold a GiftFragment. Reopening
        // keeps an existing gift page but swaps out a recharge page.
        if (open && supportFragmentManager.findFragmentById(app.videochat.ViewIds.fuya_video_chat_gift_panel) !is GiftFragment) {
            showPanelPage(GiftFragment.newInstance())
        }
    }

    private fun showPanelPage(page: Fragment) =
        supportFragmentManager.beginTransaction().replace(app.videochat.ViewIds.fuya_video_chat_gift_panel, page).commitNow()

    /** 充值页的刷新键：重新读取余额，充值页和礼物面板随之更新（同聊天页） */
    override fun refresh() = MainPresenter().refreshBalance()

    /**
     * The recharge page comes from the router, receives the callee's uid as "remote_user_uid", and
     * takes the gift page's place inside the same panel.
     */
    override fun onRechargeRequested() = showPanelPage(
        ARouter.getInstance().build("/ceripay/pay_gift_diamonds").withString("remote_user_uid", callUid.toString()).navigation() as Fragment
    )

    /** 送礼后收起面板；余额不足（code 8）时视图模型重新打开它 */
    override fun onGiftConfirmed(gift: FuYaGiftModel, number: Int) {
        val vm = viewModel ?: return
        // The chosen count is written into the gift model, which the send calls then carry.
        gift.quantity = number
        vm.actions.hideGiftAction()
        showGiftPanel()
        // A non-zero gid marks a lucky gift; it is stored so that luckyGiftSource can show it next
        // to the result.
        if (gift.gid != 0) {
            luckyGift = gift
            vm.sendLuckyGift(gift, callUid)
        } else {
            vm.sendGift(gift, callUid)
        }
    }

    private fun confirmHangUp() {
        // The callUid and 0 passed to the dialog come back in the click callback, which ignores
        // them.
        CallDialogHelper.showConfirm(this, getString(StringRes.fuya_video_hang_up_content), callUid, 0) { _, _ ->
            viewModel?.endCall(CallEndReason.DEFAULT)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed. It closes an open gift panel first and otherwise asks to hang
        // up, so the key never closes the page directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewModel?.uiState?.gift == true) {
                viewModel?.actions?.hideGiftAction?.invoke()
                showGiftPanel()
            } else {
                confirmHangUp()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        clock.stop()
        // The engine is released only while rtcManager's listener is still this page's
        // callListener; if another listener was set, the engine is left running.
        if (viewModel?.rtcManager?.listener === callListener) viewModel?.rtcManager?.releaseEngine()
        super.onDestroy()
    }
}
