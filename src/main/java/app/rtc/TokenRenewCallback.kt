/*
 * Handles the result of an RTM token renewal request: on success the new token is saved under the
 * RTM token key, then passed to the manager's RTM client if one exists.
 */
package app.rtc

import callback.ResultCallback2
import app.util.MmkvStore
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaRtmTokenModel

/**
 * 声网token续签回调
 * @property agoraCallManager AgoraCallManager
 * onSuccess 请求成功
 * onFinish 请求完成
 */
class TokenRenewCallback(private val agoraCallManager: AgoraCallManager) :
    ResultCallback2<FuYaRtmTokenModel>() {

    /**
     * 请求成功
     * @param rtmTokenModel FuYaRtmTokenModel
     */
    override fun onSuccess(rtmTokenModel: FuYaRtmTokenModel) {
        // Saved first, so the stored token is updated even when rtmClient is null and renewToken
        // is skipped.
        MmkvStore.instance.putString("sp_RTM_token",rtmTokenModel.token)
        agoraCallManager.rtmClient?.renewToken(rtmTokenModel.token, null)
    }

    /**
     * 请求完成
     */
    override fun onFinish() {
    }
}
