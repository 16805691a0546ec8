/*
 * Warms Glide's cache with each non-empty icon URL. Using the application context ties the loads
 * to the app rather than to the caller's screen. A null list preloads nothing.
 */
package app.gift.preload

import android.content.Context
import com.bumptech.glide.Glide
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel

/**
 * 预加载礼物图标，打开礼物面板时图标已在 Glide 缓存中
 */
object GiftPreloader {

    fun preload(context: Context, gifts: List<FuYaGiftModel>?) {
        val app = context.applicationContext
        gifts?.forEach { gift ->
            if (!gift.icon.isNullOrEmpty()) Glide.with(app).load(gift.icon).preload()
        }
    }
}
