/*
 * Adapts video-chat behaviour to the CallStateController interface. release uploads any stored
 * call records first. It then, on an IO coroutine and unless already connected, initialises
 * AgoraCallManager and logs in to RTM with the stored user id and RTM token. A login failure with
 * one of three codes fetches a new RTM token, stores it and asks the manager to log in again.
 * isConnected reports whether a video-call activity is on the activity stack, disconnect logs out,
 * and checkStatus asks VideoCallApi for a channel and hands the outcome to a callback.
 */
package app.videochat

import app.call.CallStateController
import app.core.CoroutineHelper
import app.rtc.AgoraCallManager
import app.rtc.LoginListener
import app.ui.ActivityStack
import app.util.MmkvStore
import app.util2.isNotEmpty
import videocall.CallRecordUploader
import videocall.RtmTokenFetcher
import videocall.VideoCallApi
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaChannelModel
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaRtmTokenModel
import com.dalvotix.`fun`.modulefuyavideochat.ui.FuYaVideoCallActivity
import com.dalvotix.`fun`.modulefuyavideochat.ui.FuYaVideoCalledActivity
import com.dalvotix.`fun`.modulefuyavideochat.ui.FuYaVideoChatViewActivity
import com.dalvotix.`fun`.modulefuyavideochat.utils.FuYaVideoCallRecordUtils
import callback.ResultCallback2

class VideoChatBridge:CallStateController {

    /**
     * Uploads locally stored call records, but only when at least one exists.
     */
    override fun connect() {
        val list =
            FuYaVideoCallRecordUtils
                .loadRecords()
        if (list.isNotEmpty()) {
            CallRecordUploader().uploadCallRecords(list)
        }
    }

    /**
     * This reflects whether a video-call screen is open, not the state of the RTM connection.
     */
    override fun isConnected(): Boolean {
        return isVideoChatActivityShown()
    }
    override fun release() {
        // Call records left from earlier calls are uploaded once the user is known.
        connect()
        // Both values are read before the coroutine starts, so this login uses them even if a
        // refresh later replaces the stored token.
        val userId: Int = MmkvStore.getInt("my_user_id")
        val token: String = MmkvStore.getString("sp_RTM_token")
        ("uid=${userId}      token=${token}")
        CoroutineHelper.launchOnIo {
            // If already connected, the coroutine ends early, so repeated release calls skip init,
            // listener setup and login.
            if (AgoraCallManager.getInstance().isConnected) {
                return@launchOnIo
            }
            AgoraCallManager.getInstance().init(FuYaBaseApp.getApplicationContext())
            // The listener is installed before login so that the result of this login attempt
            // reaches it.
            AgoraCallManager.getInstance().loginListener = object : LoginListener {
                override fun onLoginSuccess(uid: String) {
                    ("uid$uid===>RTM登录成功")
                }

                override fun onLoginFailure(ecode: Int) {
                    ("Agora     uid${userId}===>${ecode}RTM登录失败")
                    // These error codes trigger a fresh RTM token and a new login attempt
                    if (ecode == 5 || ecode == 6 || ecode == 7) {
                        RtmTokenFetcher().fetchRtmToken(object :
                            ResultCallback2<FuYaRtmTokenModel>() {
                            // A failed token fetch leaves the login failed, with no further retry.
                            override fun onFailure() {

                            }

                            // The refreshed token is stored before reLogin, so the stored RTM
                            // token matches the one just fetched.
                            override fun onSuccess(body: FuYaRtmTokenModel) {
                                MmkvStore
                                    .putString("sp_RTM_token", body.token)
                                AgoraCallManager.getInstance()
                                    .reLogin()
                            }
                        })
                    }
                }

                override fun onLogoutFailure(ecode: Int) {
                    ecode.toString()
                }
            }
            // The integer user id is sent as text, so stored id 42 logs in as "42".
            AgoraCallManager.getInstance().login(userId.toString(), token)
        }
    }



    /**
     * Returns true when an activity whose simple name matches any of the three video-call screens
     * is on the stack.
     */
    fun isVideoChatActivityShown(): Boolean {
        return ActivityStack.getActivityStack().hasActivity(FuYaVideoChatViewActivity::class.java.simpleName) || ActivityStack.getActivityStack().hasActivity(
            FuYaVideoCallActivity::class.java.simpleName) || ActivityStack.getActivityStack().hasActivity(
            FuYaVideoCalledActivity::class.java.simpleName)

    }

    override fun disconnect() {
        AgoraCallManager.getInstance().logout()
    }

    /**
     * On failure the callback gets false and an empty channel; on success it gets true and the
     * channel from the response.
     */
    override fun checkStatus(uid: Int, callback: (Boolean, String) -> Unit) {
        VideoCallApi().getChannel(uid, object :
            ResultCallback2<FuYaChannelModel>() {
            override fun onFailure() {
                callback(false, "")
            }

            override fun onSuccess(body: FuYaChannelModel) {
                callback(true, body.channel)
            }
        })

    }

}
