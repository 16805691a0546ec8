/*
 * Retrofit requests about the user's own profile: an upload grant, the introduction list,
 * do-not-disturb, reports on other users, and profile edits. Each returns an ApiCall that wraps
 * the server's BaseResponse.
 */
package api

import app.net.ApiCall
import app.net.BaseResponse
import com.dalvotix.`fun`.libraryfuyaaliyun.bean.FuYaAliyunKey
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import com.dalvotix.`fun`.modulefuyamine.data.model.FuYaDndBean
import com.dalvotix.`fun`.modulefuyamine.data.model.FuYaIntroductionBean
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ProfileApi {

    /** The upload grant for the user's media. */
    @GET("profile/upload-key")
    fun apply(@Query("public") publicAccess: String): ApiCall<BaseResponse<FuYaAliyunKey>>

    @GET("profile/introductions")
    fun introductions(): ApiCall<BaseResponse<List<FuYaIntroductionBean>>>

    @POST("profile/dnd")
    fun setDnd(@Body param: Map<String, @JvmSuppressWildcards Any>): ApiCall<BaseResponse<FuYaDndBean>>

    /**
     * Form-encoded, so all three values are sent as string fields.
     */
    @FormUrlEncoded
    @POST("profile/report")
    fun submitReport(
        @Field("uid") uid: String,
        @Field("type") type: String,
        @Field("content") content: String
    ): ApiCall<BaseResponse<String>>

    @POST("profile/update")
    fun updateUserInfo(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiCall<BaseResponse<FuYaUserInfo>>
}
