/*
 * Fetches the gift catalogue through GiftListApi and stores it in GiftCache. It then reports the
 * cached list to the caller's callback, or null when the request fails.
 */
package data

import app.core2.ApiManager
import app.gift.GiftCache
import callback.ResultCallback2
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftsModel

/**
 * 礼物数据：从服务器拉取礼物列表并存入 GiftCache
 */
class FuYaAppDB {

    interface GiftListCallback {
        /** The fetched catalogue, or null when the fetch failed (GiftCache keeps the old list). */
        fun onGiftList(list: List<FuYaGiftModel>?)
    }

    fun getGiftInfoFromNet(callback: GiftListCallback) {
        ApiManager.getInstance().getService(GiftListApi::class.java).getGiftList()
            .enqueue(object : ResultCallback2<FuYaGiftsModel>() {
                override fun onResult(body: FuYaGiftsModel) {
                    // A response without gifts becomes an empty list, which still replaces the
                    // cache.
                    val gifts = body.gifts.orEmpty()
                    GiftCache.replaceGifts(gifts.toMutableList())
                    // The callback receives the cache's list, not the response body.
                    callback.onGiftList(GiftCache.getAllGifts())
                }

                override fun onFailure() {
                    callback.onGiftList(null)
                }
            })
    }
}
