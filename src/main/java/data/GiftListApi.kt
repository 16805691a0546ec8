/*
 * Retrofit declaration of the GET gift/list request, which returns the gift catalogue wrapped in
 * BaseResponse.
 */
package data

import app.net.ApiCall
import app.net.BaseResponse
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftsModel
import retrofit2.http.GET

interface GiftListApi {

    @GET("gift/list")
    fun getGiftList(): ApiCall<BaseResponse<FuYaGiftsModel>>
}
