package api

import app.net.ApiCall
import app.net.BaseResponse
import com.dalvotix.`fun`.libraryfuyaaliyun.bean.FuYaAliyunKey
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaRCToken
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaSimpleUserInfo
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The message module's requests: a new IM token for the signed-in user, a chat partner's profile,
 * and the key for uploading chat media.
 */
interface MessageApi {

    @FormUrlEncoded
    @POST("message/rongToken")
    fun getRongToken(@Field("nickName") nickName: String, @Field("portrait") portrait: String): ApiCall<BaseResponse<FuYaRCToken>>

    @GET("message/userInfo")
    fun getUserInfo(@Query("uid") uid: Int): ApiCall<BaseResponse<FuYaSimpleUserInfo>>

    @GET("message/aliyunKey")
    fun getAliyunKey(@Query("public") public: String): ApiCall<BaseResponse<FuYaAliyunKey>>
}
