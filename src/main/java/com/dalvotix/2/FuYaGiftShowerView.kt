/*
 * Displays incoming gifts by type. Type 2 goes to a queued SVGA group, and other types go to a
 * push-banner group and an animation view. Types above 2 also drive a countdown combo button.
 * Combo state is shared between showGift and the countdown callbacks set in init, and
 * showLuckyGift stacks lucky-result views in a container.
 */
package com.dalvotix.`2`

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaLuckyGiftResult
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import com.dalvotix.`fun`.libraryfuyagift.data.model.ItemInfo
import com.dalvotix.`fun`.libraryfuyagift.widget.FuYaCountDownView
import com.dalvotix.`fun`.libraryfuyagift.widget.FuYaGiftPushAnimGroup
import com.dalvotix.`fun`.libraryfuyagift.widget.FuYaLuckyGiftView

import giftres.LayoutIds
import giftres.ViewIds

/**
 * 礼物显示控件
 */
class FuYaGiftShowerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Only non-null lookups are cached, so an ID with no matching child is searched again on every
     * call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    private val mContext: Context = context

    interface GiftShowListener {
        fun onGiftShown(lastShowGift: FuYaGiftModel)
    }

    var listener: GiftShowListener? = null

    /**
     * 最后显示的礼物
     */
    private var lastShowGift: FuYaGiftModel? = null

    /**
     * Running quantity of consecutive equal gifts, cleared when it reaches 66 or when the
     * countdown finishes.
     */
    private var comboCount = 0

    /**
     * 幸运礼物View
     */
    private var luckyGiftView: FuYaLuckyGiftView? = null

    init {
        LayoutInflater.from(context).inflate(LayoutIds.giftShowerView, this, true)
        (findCachedView(ViewIds.countDownView) as FuYaCountDownView).apply {
            this.setCountDownListener(object : FuYaCountDownView.CountDownListener {
                override fun onClick2() {
                    // This changes the stored model itself, so the resent gift always counts as
                    // one unit.
                    lastShowGift?.quantity = 1
                    lastShowGift?.let {
                        listener?.onGiftShown(it)
                    }
                }

                // Clearing the combo means the next gift starts a new count, even if it equals the
                // previous one.
                override fun onCountDownFinish() {
                    (findCachedView(ViewIds.countDownView) as FuYaCountDownView).apply {
                        setVisibility(View.GONE)
                    }
                    comboCount = 0
                    lastShowGift = null
                }
            })
        }
    }

    fun showLuckyGift(result: FuYaLuckyGiftResult) {
        // The older view stays until its own dismiss callback removes it, so several results can
        // be on screen at once.
        luckyGiftView?.hideMultiplier()

        val giftView = FuYaLuckyGiftView(mContext)
        giftView.showResult(result)
        giftView.setOnDismissListener {
            (findCachedView(ViewIds.luckyGiftContainer) as RelativeLayout).removeView(giftView)
        }
        luckyGiftView = giftView
        (findCachedView(ViewIds.luckyGiftContainer) as RelativeLayout).addView(giftView)
    }

    fun showGift(
        mGift: FuYaGiftModel, senderHead: String, receiverName: String, isSend: Boolean
    ) {
        // Types above 2 also fall through to the push group and animation view below, while type 2
        // returns early after the SVGA queue.
        if (mGift.type > 2) {
            (findCachedView(ViewIds.countDownView) as FuYaCountDownView).visibility = View.VISIBLE
            (findCachedView(ViewIds.countDownView) as FuYaCountDownView).setPicUrl(mGift.icon)
            // 同一礼物累计数量，达到66后重新计数
            if (mGift == lastShowGift) {
                // Example: quantity 10 sent seven times gives 10, 20 … 60, then 70, which reaches
                // 66 and clears the combo, so the eighth send restarts at 10.
                comboCount += mGift.quantity
                if (comboCount >= 66) {
                    lastShowGift = null
                    comboCount = 0
                }
            } else {
                comboCount = mGift.quantity
                lastShowGift = mGift
            }
            (findCachedView(ViewIds.countDownView) as FuYaCountDownView).startCountDown()
        }

        // ItemInfo carries the sender avatar, the receiver name and the model itself to whichever
        // animation group handles the gift.
        val itemInfo = ItemInfo()
        itemInfo.headUrl = senderHead
        itemInfo.title = receiverName
        itemInfo.giftIconUrl = mGift.icon
        itemInfo.giftId = mGift.uid.toString()
        itemInfo.amount = mGift.quantity
        itemInfo.gift = mGift

        if (mGift.type == 2) {
            (findCachedView(ViewIds.giftPushAnimGroupSvga) as FuYaGiftPushAnimGroupSvga).enqueueItem(itemInfo)
            return
        }

        (findCachedView(ViewIds.giftPushAnimGroup) as FuYaGiftPushAnimGroup).addGift(itemInfo)
        (findCachedView(ViewIds.giftAnimView) as FuYaGiftAnimView).showGift(mGift)
    }

    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
}
