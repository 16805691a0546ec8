/*
 * Declares Retrofit endpoints, each a form-encoded POST that returns a Call wrapped in
 * BaseResponse; nothing is sent until a caller executes or enqueues the Call.
 */
package app.api

import app.net.BaseResponse
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserApi {

    @FormUrlEncoded
    @POST("robot/service/chat/aib")
    fun chatWithRobot(@Field("type") type: String): Call<BaseResponse<FuYaUserInfo>>

    @FormUrlEncoded
    @POST("firebasetoken/receive")
    fun uploadFirebaseToken(@Field("firebaseToken") firebaseToken: String): Call<BaseResponse<String>>

    @FormUrlEncoded
    @POST("acc/active")
    fun heartbeat(@Field("requestTime") requestTime: Long = System.currentTimeMillis()): Call<BaseResponse<String>>
}
