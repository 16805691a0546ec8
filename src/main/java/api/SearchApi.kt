package api

import app.net.ApiCall
import app.net.BaseResponse
import com.dalvotix.`fun`.modulefuyasearch.data.model.FuYaSearchUserInfo
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchApi {

    /** Users whose id is the keyword or whose nickname contains it. */
    @GET("search/user")
    fun searchUser(@Query("keyword") keyword: String): ApiCall<BaseResponse<List<FuYaSearchUserInfo>>>
}
