/*
 * Keeps one ObjectBox store named gift_DB and reads, adds, replaces and clears gift models through
 * its box. initialize must run first, because boxStore is lateinit and any earlier call throws.
 */
package app.gift

import android.content.Context

import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import com.dalvotix.`fun`.libraryfuyagift.data.model.MyObjectBox

import io.objectbox.BoxStore

object GiftCache {

    lateinit var boxStore: BoxStore


    //初始化
    fun initialize(context: Context) {
        // The application context is used so the store does not hold on to the passed context.
        val appContext = context.applicationContext  // 获取Application Context
        // 初始化ObjectBox数据库（使用生成的MyObjectBox类）
        boxStore = MyObjectBox.builder()
            .androidContext(appContext) // 关联Android Context
            .name("gift_DB")           // 数据库文件名
            .build()
    }


    // 更新礼物列表
    fun replaceGifts(list : MutableList<FuYaGiftModel>) {
        // Clearing first makes the box hold exactly the given list, and an empty list leaves it
        // empty.
        clearGifts()
        // 日志内容，未输出
        "获取的礼物列表  " + list.size + "  个"
        list.forEach { data ->
            addGift(data)
        }
    }

    //获取所有礼物
    fun getAllGifts(): MutableList<FuYaGiftModel> {
        return boxStore.boxFor(FuYaGiftModel::class.java).all
    }

    //添加礼物
    fun addGift(gift: FuYaGiftModel) {
        boxStore.boxFor(FuYaGiftModel::class.java).put(gift)
    }

    //清理礼物
    fun clearGifts() {
        // 删除所有礼物
        boxStore.boxFor(FuYaGiftModel::class.java).removeAll()
    }
}
