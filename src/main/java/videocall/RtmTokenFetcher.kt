/*
 * Asynchronously requests an RTM token and passes the caller's callback directly to the request,
 * so all result handling stays with the caller.
 */
package videocall

import api.RtmTokenApi
import callback.ResultCallback2
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaRtmTokenModel
import app.core2.ApiManager

class RtmTokenFetcher {
    fun fetchRtmToken(backCall: ResultCallback2<FuYaRtmTokenModel>) {
        val api = ApiManager.getInstance().getService(RtmTokenApi::class.java)!!
        api.getToken().enqueue(backCall) } }
