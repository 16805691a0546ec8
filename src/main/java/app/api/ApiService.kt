/*
 * Retrofit endpoints of a user's details page: one profile request, paged media, follow state and
 * reports.
 */
package app.api

import app.net.ApiCall
import app.net.BaseResponse
import collection.ParamMap
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaMedia
import com.dalvotix.`fun`.modulefuyadetails.data.model.FuYaDetailsModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * A user's details page: profile, photos and videos, follow state, reports.
 */
interface ApiService {

    @GET("user/details")
    fun getDetails(@Query("uid") uid: Int): ApiCall<BaseResponse<FuYaDetailsModel>>

    /**
     * Media is paged by the begin and count query values, and the caller supplies both values on
     * every request.
     */
    @GET("user/media")
    fun getMediaList(
        @Query("uid") uid: Int,
        @Query("begin") begin: Int,
        @Query("count") count: Int
    ): ApiCall<BaseResponse<List<FuYaMedia>>>

    /** {state: 1 follow / 0 unfollow, uid} */
    @POST("user/like")
    fun setLikeState(@Body params: ParamMap<String, Any>): ApiCall<BaseResponse<String>>

    /** {uid, type, code} */
    @POST("user/report")
    fun report(@Body params: ParamMap<String, Any>): ApiCall<BaseResponse<String>>
}
