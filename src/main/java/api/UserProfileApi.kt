/*
 * Requests about the signed-in user: the user's own profile record, the goods list, and an update
 * to the introduction.
 */
package api

import app.net.ApiCall
import app.net.BaseResponse
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import com.dalvotix.`fun`.modulefuyamine.data.model.FuYaGoodsModel
import com.dalvotix.`fun`.modulefuyamine.data.model.FuYaUserIntroduction
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface UserProfileApi {

    /** The signed-in user's own record. */
    @get:GET("user/profile")
    val userInfo: ApiCall<BaseResponse<FuYaUserInfo>>

    @GET("user/goods")
    fun fetchGoods(): ApiCall<BaseResponse<FuYaGoodsModel>>

    /**
     * The map becomes the request body; wildcard suppression keeps Any as the value type that
     * Retrofit sees.
     */
    @POST("user/introduction")
    fun updateIntroduction(@Body params: Map<String, @JvmSuppressWildcards Any>): ApiCall<BaseResponse<FuYaUserIntroduction>>
}
