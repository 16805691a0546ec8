/*
 * Sends the ended calls as one batch in the request body and gets back a response that wraps a
 * string.
 */
package api

import app.net.ApiCall
import app.net.BaseResponse
import collection.ParamMap
import com.dalvotix.`fun`.modulefuyavideochat.data.model.FuYaVideoCallRecordModel
import retrofit2.http.Body
import retrofit2.http.POST

interface CallRecordApi {

    /** {"calls": [{channelId, endedAt, duration}]} */
    @POST("call/records")
    fun upload(@Body params: ParamMap<String, List<FuYaVideoCallRecordModel>>): ApiCall<BaseResponse<String>>
}
