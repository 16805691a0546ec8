/*
 * Declares the Retrofit endpoints for payment: listing pay methods for a currency, creating
 * one-off and subscription orders, reading order states, posting a Google Pay notice and saving
 * the currency. Each method only builds a Call, so nothing is sent until the caller executes or
 * enqueues it, and every reply arrives wrapped in BaseResponse.
 */
package evnoto.api

import androidx.collection.ArrayMap
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaOrderIdEntity
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaOrderStatesBean
import com.dalvotix.`fun`.modulefuyapay.data.model.EvnoToMethod
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubOrderEntity
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubPayMethod
import app.net.BaseResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PayApi {
    /**
     * Same endpoint as getSubPayMethod, told apart only by isSubscription; passing 1 here would
     * parse a subscription reply as EvnoToMethod.
     */
    @GET("pay/payment")
    fun getPayMethod(
        @Query("isSubscription") isSubscription: Int = 0,
        @Query("price_currency_code") price_currency_code: String
    ): Call<BaseResponse<EvnoToMethod>>

    /**
     * Same path as getPayMethod with isSubscription defaulting to 1; price_currency_code has no
     * default and must always be given.
     */
    @GET("pay/payment")
    fun getSubPayMethod(
        @Query("isSubscription") isSubscription: Int = 1,
        @Query("price_currency_code") price_currency_code: String
    ): Call<BaseResponse<FuYaSubPayMethod>>

    /**
     * The map is sent as the request body, so the caller decides which keys go in.
     */
    @POST("center/order/create")
    fun createOrder(@Body body: ArrayMap<String, Any>): Call<BaseResponse<FuYaOrderIdEntity>>

    /**
     * This is the subscription counterpart of createOrder, and its reply is parsed as
     * FuYaSubOrderEntity.
     */
    @POST("center/order/create/sub")
    fun createSubOrder(@Body body: ArrayMap<String, Any>): Call<BaseResponse<FuYaSubOrderEntity>>

    /**
     * The value goes out under the query key uid, not oids; one string brings back a list of
     * FuYaOrderStatesBean.
     */
    @GET("center/order")
    fun getOrders(@Query("uid") oids: String): Call<BaseResponse<List<FuYaOrderStatesBean>>>

    /**
     * The reply's data is a plain String, and the caller builds the body map.
     */
    @POST("pay/notice/gppay")
    fun createGooglePayNotice(@Body body: ArrayMap<String, Any>): Call<BaseResponse<String>>

    /**
     * The user's Google Play currency, which the payment lists put first.
     */
    @POST("pay/currency")
    fun saveCurrency(@Body body: ArrayMap<String, Any>): Call<BaseResponse<String>>
}
