/*
 * Retrofit service for follower data. Each method returns an unexecuted Call that the caller must
 * enqueue or execute.
 */
package app.home.remote

import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaFocusUserModel
import app.net.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface FollowApi {

    /**
     * Pages through begin and count, which default to the first 30 entries.
     */
    @GET("acc/follower/list")
    fun getFollower(
        @Query("begin") begin: Int = 0,
        @Query("count") count: Int = 30,
    ): Call<BaseResponse<MutableList<FuYaFocusUserModel>>>

    /**
     * The map becomes the request body through the configured converter.
     */
    @POST("acc/follow")
    fun followUser(@Body body: androidx.collection.ArrayMap<String, Any>): Call<BaseResponse<String>>
}
