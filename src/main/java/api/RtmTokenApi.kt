/*
 * Fetches an RTM token model with one GET request.
 */
package api

import app.net.ApiCall
import app.net.BaseResponse
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaRtmTokenModel
import retrofit2.http.GET

interface RtmTokenApi {

    @GET("rtm/token")
    fun getToken(): ApiCall<BaseResponse<FuYaRtmTokenModel>>
}
