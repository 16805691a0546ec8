/*
 * Fetches the app's base configuration with a single GET request.
 */
package api

import app.net.ApiCall
import app.net.BaseResponse
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaConfig
import retrofit2.http.GET

interface ConfigApi {

    @GET("base/config")
    fun getConfig(): ApiCall<BaseResponse<FuYaConfig>>
}
