/*
 * Retrofit service for the home screen's popular list and banners. Each method returns an
 * unexecuted Call for the caller to run.
 */
package app.home.remote

import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaBannerModel
import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaPopularResultModel
import app.net.BaseResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface PopularApi {

    /**
     * With no arguments it requests page 0 with 30 items and tactics 1.
     */
    @GET("base/home/auth/list")
    fun getPopularList(
        @Query("page") page: Int = 0,
        @Query("count") count: Int = 30,
        @Query("tactics") tactics: Int = 1,
    ): Call<BaseResponse<FuYaPopularResultModel>>

    @GET("base/banners")
    fun getBanners(): Call<BaseResponse<MutableList<FuYaBannerModel>>>
}
