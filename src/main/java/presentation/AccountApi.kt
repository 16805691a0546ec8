package presentation

import app.net.BaseResponse
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaBalances
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaUserInfo
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 当前账号：资料、余额、发消息扣费、归因数据
 */
interface AccountApi {

    @GET("acc/info")
    fun getUserInfo(): Call<BaseResponse<FuYaUserInfo>>

    @GET("acc/balances")
    fun getBalances(): Call<BaseResponse<FuYaBalances>>

    /** Body: receiveId, count, sign (TokenCipher of "<receiveId>ceri<count>"). */
    @POST("acc/message/deduct")
    fun deductMessages(@Body body: androidx.collection.ArrayMap<String, Any>): Call<BaseResponse<FuYaBalances>>

    /** Body: data, the attribution JSON as AppsFlyer gave it. */
    @POST("acc/attribution")
    fun saveConversionData(@Body body: androidx.collection.ArrayMap<String, Any>): Call<BaseResponse<String>>
}
