/*
 * Wraps an Agora RtcEngine for a one-to-one video call, showing local and remote video in two
 * FrameLayouts. initEngine creates the engine once, marks the layout for local video with the
 * "LOCAL" tag, applies encoder, beauty and fallback settings, and starts the local preview;
 * joinChannel comes after it. The event handler drops callbacks from any uid other than remoteUid
 * and moves UI work to the main thread through CoroutineHelper. There it renders, hides or clears
 * the remote surface and passes events to listener. The stalled flag makes each stall and each
 * recovery get reported once, and releaseEngine tears down the engine, layouts and listener.
 */
package app.rtc

import android.content.Context
import android.util.Log
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import app.core.CoroutineHelper
import app.util.MmkvStore
import app.widget.RoundOutlineProvider
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.BeautyOptions
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration

class AgoraVideoManager {
    companion object

    /**
     * Engine callbacks are handled here, and each one that touches views or the listener is
     * wrapped in runOnMain, except the frame-count report.
     */
    private val eventHandler = object : IRtcEngineEventHandler() {
        override fun onConnectionStateChanged(state: Int, reason: Int) {
            "回调state=" + state + "      " + "reason=" + reason
            // Only reason code 3 triggers onConnected, and all other state changes are ignored.
            if (reason == 3) {
                CoroutineHelper.runOnMain {
                    listener?.onConnected()
                }
            }

        }

        override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
            "获取到视频流======onFirstRemoteVideoDecoded    uid=" + uid + " "
            // remoteUid must be set before the peer's first frame is decoded; otherwise the stream
            // is treated as foreign and nothing is rendered.
            if (isForeignUid(uid)) {
                // 获取到视频流的用户不是当前远程用户
                "onUserOffline  remoteUid=" + remoteUid + "  uid=" + uid + "   获取到视频流不是远程用户不用管 "
                return
            }

            CoroutineHelper.runOnMain {
                renderRemoteVideo(uid)

            }

        }

        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            "onJoinChannelSuccess   加入频道  channel=" + channel + "     uid=" + uid + "    elapsed=" + elapsed + " "
        }

        override fun onRemoteVideoStats(stats: IRtcEngineEventHandler.RemoteVideoStats?) {
            "uid=" + stats?.uid + "   \n  width=" + stats?.width +
                    "    height=" + stats?.height + "  \n receivedBitrate=" + stats?.receivedBitrate +
                    "     receivedFrameRate=" + stats?.rendererOutputFrameRate + "  \nrxStreamType=" + stats?.rxStreamType

            // Null stats and stats for any uid other than remoteUid are ignored, and they also do
            // not advance frameCount.
            if (stats == null || isForeignUid(stats.uid)) return

            // 解码帧率 decoderOutputFrameRate <= 0 即画面卡住
            val fps = stats.decoderOutputFrameRate
            // The first callback with zero fps sets stalled and notifies once, and later zero-fps
            // callbacks return early until a positive fps clears the flag.
            if (fps <= 0) {
                if (stalled) return      // 已经提示过，避免重复通知
                stalled = true
                CoroutineHelper.runOnMain {
                    listener?.onVideoStalled()
                }

            } else {
                // 恢复播放的逻辑
                if (stalled) {
                    stalled = false
                    // 远程窗口存在且未显示时才恢复
                    val view: View? = remoteLayout
                    // Local and remote surfaces are rebuilt only when a remote layout exists and
                    // is hidden; if it is visible, stalled is cleared without any callback.
                    if (view != null && view.visibility != View.VISIBLE) {
                        CoroutineHelper.runOnMain {
                            listener?.onVideoRecovered()
                            setupLocalVideo()
                            renderRemoteVideo(stats.uid)


                        }
                    }
                }
            }

            // frameCount counts stats callbacks for the remote uid, so callbacks 1 to 30 report 0
            // and 31 to 60 report 1. onFrameCount is called directly on the callback thread, not
            // through runOnMain.
            frameCount++
            listener?.onFrameCount((frameCount - 1) / 30)

        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            "对方进入房间======onUserJoined    uid=" + uid + "   elapsed=" + elapsed
            if (isForeignUid(uid)) return

            CoroutineHelper.runOnMain {
                listener?.onUserJoined(uid)
            }

        }

        // A true muted value hides the remote surface and a false value shows it again.
        override fun onUserMuteVideo(uid: Int, muted: Boolean) {
            //muted true 远端用户暂停发送视频流  false 重新发送视频流
            "onUserMuteVideo uid=" + uid + "   远端用户暂停/重新发送视频流回调。"
            if (isForeignUid(uid)) return

            CoroutineHelper.runOnMain {
                setRemoteMuted(uid, muted)
            }
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            // 清除远程视图
            // uid  远端用户id
            "onUserOffline  uid=" + uid + "   reason=" + reason + " 远端用户（通信模式）/主播（直播模式）离开当前频道回调"
            if (isForeignUid(uid)) {
                // 当退出频道的用户不是我在跟的这个用户
                "onUserOffline  remoteUid=" + remoteUid + "  uid=" + uid + "   当退出频道的用户不是远程用户不用管 "
                return
            }

            // resetRemoteLayout sets remoteUid to 0, so callbacks from the departed peer are
            // filtered out until the owner sets remoteUid again.
            CoroutineHelper.runOnMain {
                resetRemoteLayout()
                listener?.onDisconnected(reason)
            }
        }

        override fun onConnectionLost() {
            CoroutineHelper.runOnMain {
                listener?.onConnectionLost()
            }
        }

        override fun onError(err: Int) {
            "发生错误   err=" + err
        }

        override fun onLocalPublishFallbackToAudioOnly(isFallbackOrRecover: Boolean) {
            // 本地发布的媒体流已回退为音频流  =true表明本地发布已从音视频回退为纯音频；=false表明本地发布流已从纯音频恢复为音视频。
            "本地发布的媒体流已回退为音频流  =" + isFallbackOrRecover
        }

        override fun onRemoteSubscribeFallbackToAudioOnly(uid: Int, isFallbackOrRecover: Boolean) {
            // 远端订阅流已回退或恢复  =true表明本地订阅已从音视频回退为纯音频；=false表明本地订阅流已从纯音频恢复为音视频。
            "远端订阅流已回退或恢复  =" + isFallbackOrRecover
        }

        override fun onNetworkTypeChanged(type: Int) {
            super.onNetworkTypeChanged(type)
        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            super.onNetworkQuality(uid, txQuality, rxQuality)
        }

        override fun onWarning(warn: Int) {
            // 发生警告时
            "发生警告   warn=" + warn
        }

    }

    private var context: Context? = null
    private var rtcEngine: RtcEngine? = null
    var smallLayout: FrameLayout? = null
        private set
    private var fullLayout: FrameLayout? = null
    val engine get() = rtcEngine

    // 记录远程用户对象
    var remoteUid = 0

    /**
     * The layout tagged "LOCAL" holds local video and the other holds remote video. For example,
     * initEngine(full, null) tags full, so localLayout is full and remoteLayout is the null
     * smallLayout.
     */
    val localLayout get() = if (smallLayout?.tag == "LOCAL") smallLayout else fullLayout
    private val remoteLayout get() = if (smallLayout?.tag == "LOCAL") fullLayout else smallLayout

    /**
     * 当前 uid 不是远程用户 → true
     */
    private fun isForeignUid(uid: Int): Boolean {
        // With remoteUid at 0, every nonzero uid counts as foreign.
        return uid != remoteUid
    }

    // ---------- 公共方法 ----------
    fun initEngine(
        flFull: FrameLayout?,
        flSmall: FrameLayout?
    ) {
        // The engine is created only on the first call, and later calls just rebind the layouts
        // and reapply configuration.
        if (rtcEngine == null) {
            // releaseEngine also sets listener to null, so a listener assigned before the first
            // initEngine is lost.
            releaseEngine()          // 确保干净
            context = FuYaBaseApp.getContext()
            try {
                // The app ID comes from MmkvStore, and any failure of create is rethrown as a
                // RuntimeException that carries the stack trace.
                val agoraId = MmkvStore.getString("SP_AGORA_APP_ID")
                "initializeAgoraEngine   agoraId=" + agoraId + " "
                rtcEngine = RtcEngine.create(context, agoraId, eventHandler)
            } catch (e: Exception) {
                Log.getStackTraceString(e)
                throw RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e))
            }
        }

        fullLayout = flFull
        if (flSmall != null) {
            smallLayout = flSmall
            flSmall.tag = "LOCAL"
        } else {
            flFull?.tag = "LOCAL"
        }

        // configureEngine enables video before setupLocalVideo binds the preview surface.
        configureEngine()
        setupLocalVideo()
    }

    fun joinChannel(key: String, channel: String, uid: Int) {
        "进入视频通话频道  channel=" + channel + "    key=" + key + "    uid=" + uid
        // "OpenVCall" is passed as the optional info argument of joinChannel.
        rtcEngine?.joinChannel(key, channel, "OpenVCall", uid)
    }

    /**
     * This can run without an engine, since RtcEngine.destroy is static and is called in either
     * case.
     */
    fun releaseEngine() {
        rtcEngine?.leaveChannel()
        rtcEngine?.stopPreview()

        RtcEngine.destroy()
        rtcEngine = null
        smallLayout = null
        fullLayout = null
        context = null
        listener = null
    }

    // ---------- 视频参数 ----------
    private fun configureEngine() {
        // The encoder is set to 640x360 at 15 fps in fixed portrait, and both publishing and
        // subscribing fall back to audio only on a poor network.
        rtcEngine?.apply {
            enableVideo()

            // 本地美颜
            val localBeauty = BeautyOptions(
                2, 0.75f, 0.8f, 0.85f
            )
            setBeautyEffectOptions(true, localBeauty)
            setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION)
            setRemoteSubscribeFallbackOption(Constants.STREAM_FALLBACK_OPTION_AUDIO_ONLY)
            setLocalPublishFallbackOption(Constants.STREAM_FALLBACK_OPTION_AUDIO_ONLY)
            setVideoEncoderConfiguration(
                VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_640x360,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    VideoEncoderConfiguration.STANDARD_BITRATE,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                )
            )
        }
    }

    fun muteLocalAudio(mute: Boolean) {
        rtcEngine?.muteLocalAudioStream(mute)
    }

    /**
     * Surfaces in smallLayout get a 20f rounded outline and media-overlay z-order so they draw
     * above the full-size surface. setSecure keeps every surface out of screenshots and non-secure
     * displays.
     */
    private fun configureSurface(frameLayout: FrameLayout?, surfaceView: SurfaceView) {
        // 作用是给小窗口添加圆角
        if (smallLayout == frameLayout) {
            surfaceView.outlineProvider = RoundOutlineProvider(20f)
            surfaceView.clipToOutline = true
            surfaceView.setZOrderMediaOverlay(true)
        } else {
            surfaceView.outlineProvider = null
            surfaceView.setZOrderMediaOverlay(false)
        }
        surfaceView.setSecure(true)
    }

    /**
     * This clears the local layout and binds a new renderer surface with uid 0, which denotes the
     * local user. It also runs on stall recovery.
     */
    fun setupLocalVideo() {
        val localLayout: FrameLayout? = localLayout
        localLayout?.removeAllViews()
        if (localLayout!!.childCount >= 1) return // 当前视图已经设置过了
        // 开启本地视频预览
        val sv = RtcEngine.CreateRendererView(context)
        configureSurface(localLayout, sv)
        localLayout.addView(sv)
        rtcEngine?.setupLocalVideo(VideoCanvas(sv, VideoCanvas.RENDER_MODE_HIDDEN, 0))
    }

    fun renewToken( newToken: String?) {
        // 重置token的作用
        rtcEngine?.renewToken(newToken)
    }

    /**
     * The remote surface is found through its tag, which renderRemoteVideo sets to the uid, and it
     * is changed only when that tag matches the muted uid.
     */
    private fun setRemoteMuted(uid: Int, muted: Boolean) {
        val remote: FrameLayout? = remoteLayout
        // Without a remote layout, for example when initEngine got no small layout, nothing is done.
        if (remote == null || remote.childCount < 1) return // 当前视图没有设置过
        val sv = remote.getChildAt(0) as SurfaceView
        val uid1 = sv.tag as Int
        // 这里获取画面的tag和最新获得的uid进行对比
        // 对比成功设置展示/隐藏
        if (uid1 == uid) {
            "" + uid1 + " 11111111111111111" + uid + "   " + (uid1 == uid) + ""
            sv.visibility = if (muted) View.GONE else View.VISIBLE
        }
    }

    /**
     * Setting remoteUid to 0 stops further remote callbacks until a new peer uid is assigned.
     */
    private fun resetRemoteLayout() {
        remoteUid = 0
        remoteLayout?.removeAllViews()
    }

    /**
     * While stalled, this re-sends onVideoStalled instead of rendering, and a uid of 0 is
     * rejected. The parameter shadows the remoteUid field.
     */
    fun renderRemoteVideo(remoteUid: Int) {
        if (stalled) {
            listener?.onVideoStalled()
            return
        }

        val remote = remoteLayout
        remote?.removeAllViews()
        "" + remoteUid + ""
        if (remote?.childCount != null && remote.childCount >= 1) return
        if (remoteUid == 0) return               // 极端容错
        val sv = RtcEngine.CreateRendererView(context)
        configureSurface(remote, sv)
        remote?.addView(sv)
        rtcEngine?.setupRemoteVideo(
            VideoCanvas(
                sv,
                VideoCanvas.RENDER_MODE_HIDDEN,
                remoteUid
            )
        )
        // The tag is the uid that setRemoteMuted compares against.
        sv.tag = remoteUid
    }

    /**
     * releaseEngine resets neither frameCount nor stalled, so both keep their values across engine
     * restarts.
     */
    var frameCount = 0L
    var listener: VideoCallListener? = null
    var stalled = false   // 画面是否已被判为卡顿
}
