/*
 * Decides whether to open the called-video screen automatically for the current user, then fetches
 * a user to show and routes to that screen. checkAndRespond stops early if there is no stored
 * user, if auth is 2, or if DND is on. It also stops once the per-instance limit is used up, or
 * when a call, storage or web-screen provider is active or the app is in the background. Otherwise
 * it passes a balance flag to sendAutoReply. sendAutoReply skips blacklisted users and caches the
 * fetched user, then checkChargeAndCall compares the user's charge with the diamond balance and
 * always ends in navigateToCalled, except when the video-call provider is absent.
 */
package pelrevo

import app.core.AppVersionHelper
import app.core.BlackListManager
import app.event.UserInfoStore
import app.net.BaseResponse
import app.provider.ServiceRegistry
import app.user.UserService
import app.util2.textOrDefault
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaSimpleUserInfo
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import app.net.ApiCall
import callback.ResultCallback2

class PelreVoHelper {

    private val TAG = "AIBUtils"

    /**
     * The counter starts at -1, so the pre-increment makes the first call 0. Calls 0 to 19 go
     * ahead, which allows 20 per instance, and the counter is never reset.
     */
    private var callCount = -1

    //0 没话费  1有话费
    private val newUserFlag = 1
    private val fallbackFlag = 0

    fun checkAndRespond() {
        val userInfo = UserInfoStore.getCurrentUser() ?: run {
            "$TAG 获取不到个人信息"
            return
        }
        // 主播或开了免打扰时不处理
        if (userInfo.auth == 2 || userInfo.isDND) {
            "$TAG 主播or 开了免打扰"
            return
        }

        // 最多处理 20 次
        if (++callCount >= 20) return

        val videoCallService = ServiceRegistry.getInstance().videoCallProvider
        // A missing video-call provider counts as busy, because null is not equal to false.
        if (videoCallService?.isConnected() != false || ServiceRegistry.getInstance().storageProvider?.isEnabled() == true ||
            ServiceRegistry.getInstance().webScreenProvider?.isAvailable() == true || !AppVersionHelper.isAppForeground(
                FuYaBaseApp.getAppContext()
            )
        ) {
            "$TAG   已经在接听 or 视频通话   or  在充值 or 订阅页面"
            return
        }
        // For example, a balance of 5 gives 1, while a balance of 0 or a missing balance gives 0.
        // The flag is sent to sendAutoReply as the string "1" or "0".
        val isNewUser = if ((userInfo.balances?.remainDiamonds ?: 0L) > 0) {
            newUserFlag
        } else {
            fallbackFlag
        }
        "$TAG  钻石余额去判断  isNew = $isNewUser"

        sendAutoReply("$isNewUser")
    }

    fun sendAutoReply(type: String) {
        UserService().fetchUserInfo(type, object : ResultCallback2<FuYaUserInfo>() {
            override fun onSuccess(body: FuYaUserInfo) {

                // 黑名单不能互动
                if (BlackListManager.isBlackUser(body.uid)) return

                body.textOrDefault()

                UserInfoStore.saveSimpleUserInfo(FuYaSimpleUserInfo().apply {
                    nickname = body.nickname
                    portrait = body.portrait ?: ""
                    uid = body.uid
                })
                // 是否能通话
                checkChargeAndCall(body)
            }

            override fun onComplete() {
            }


            override fun onFailure(call: ApiCall<BaseResponse<FuYaUserInfo>>, t: Throwable) {
                t.message
            }
        })
    }

    fun checkChargeAndCall(callUserInfo: FuYaUserInfo?) {
        val me = UserInfoStore.getCurrentUser()
        val myDiamonds = me?.balances?.remainDiamonds ?: 0L
        // With no callee, any positive balance is enough. Otherwise, a charge of 30 against a
        // balance of 20 fails, and the route opens with isAIBRealCall false and an empty channel.
        var canRechareg = if (callUserInfo == null) myDiamonds > 0 else callUserInfo.charge <= myDiamonds

        if (!canRechareg) {
            navigateToCalled(callUserInfo, false, "")
            return
        }

        // Only a nonzero uid is checked with the video-call provider. Its callback supplies the
        // real-call flag and the channel, and if the provider is absent, nothing navigates.
        if (callUserInfo?.uid != 0) {
            ServiceRegistry.getInstance().videoCallProvider
                ?.checkStatus(callUserInfo?.uid!!) { isAIBRealCall, channel ->
                    canRechareg = isAIBRealCall
                    navigateToCalled(callUserInfo, isAIBRealCall, channel)
                }
        } else {
            canRechareg = false
            navigateToCalled(callUserInfo, false, "")
        }
    }

    fun navigateToCalled(callUserInfo: FuYaUserInfo?, isAIBRealCall: Boolean, channel: String) {
        // The route always carries isCall 3, and callUid falls back to 0 when no user is given.
        ARouter.getInstance().build("/video/called")
            .withInt("callUid", callUserInfo?.uid ?: 0)
            .withInt("isCall", 3)
            .withBoolean("is_real_call", isAIBRealCall)
            .withString("channel_id", channel)
            .navigation()
    }
}
