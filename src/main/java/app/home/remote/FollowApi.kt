package app.home.remote

import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaFocusUserModel
import app.net.BaseResponse
import dm.Call
import fm.Body
import fm.GET
import fm.POST
import fm.Query

interface FollowApi {

    /**
     * Paged by a begin offset and a count. The defaults fetch the first 30 followers.
     */
    @GET("acc/follower/list")
    fun getFollower(
        @Query("begin") begin: Int = 0,
        @Query("count") count: Int = 30,
    ): Call<BaseResponse<List<FuYaFocusUserModel>>>

    @POST("acc/follow")
    fun followUser(@Body body: q.a_2<String, Any>): Call<BaseResponse<String>>
}
