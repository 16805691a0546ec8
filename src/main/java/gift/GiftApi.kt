package gift

import app.net.ApiCall
import app.net.BaseResponse
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaLuckyGiftResult
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaSendGiftResult
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Sending a gift (paid from the sender's diamonds) in a chat or a call; a lucky gift may also
 * win diamonds back. Code 8 answers a balance that does not cover the gift.
 */
interface GiftApi {

    @FormUrlEncoded
    @POST("gift/send")
    fun sendGift(
        @Field("giftUid") giftUid: Int,
        @Field("receiverId") receiverId: Int,
        @Field("quantity") quantity: Int,
    ): ApiCall<BaseResponse<FuYaSendGiftResult>>

    @FormUrlEncoded
    @POST("gift/lucky/send")
    fun sendLuckyGift(
        @Field("gid") gid: Int,
        @Field("receiverId") receiverId: Int,
        @Field("quantity") quantity: Int,
    ): ApiCall<BaseResponse<FuYaLuckyGiftResult>>
}
