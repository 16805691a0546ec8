/*
 * Shows one gift-push row with a gift icon, sender avatar, title, content and a hit counter, and
 * counts it up one bounce at a time. The caller sets data, calls bindViews, then calls
 * playGiftAnimation. Each bounce adds one to currentCount and startCount, and its end starts the
 * next bounce until currentCount reaches totalCount, when listener.onComplete fires. The animator
 * field is the only animation state, and cancelAnimation strips its listeners so that a cancelled
 * chain neither continues nor completes.
 */
package com.dalvotix.`fun`.libraryfuyagift.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ImageLoader
import com.makeramen.roundedimageview.RoundedImageView
import com.dalvotix.`2`.FuYaGiftDoubleHitNumberView
import com.dalvotix.`fun`.libraryfuyagift.data.model.Info
import nf.ImageOptions
import nf.LayoutIds
import nf.ViewIds
import java.util.LinkedHashMap

class FuYaGiftPushItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface OnCompleteListener { fun onComplete() }

    /**
     * Must be set before bindViews or playGiftAnimation, which both dereference it with !!. The
     * bounces change its currentCount and startCount in place.
     */
    var data: Info? = null
    var listener: OnCompleteListener? = null
    private val animDuration = 250L

    private var animator: ValueAnimator? = null

    init {
        LayoutInflater.from(context).inflate(LayoutIds.giftPushItem, this, true)
        visibility = INVISIBLE
        findViewById<View>(ViewIds.selectableView).isSelected=true
    }

    /** 播放一次弹跳并 +1，未达总数时继续播放 */
    fun playGiftAnimation() {
        // 达到总数就不再触发
        if (data!!.currentCount >= data!!.totalCount) return

        // 打断进行中的动画
        cancelAnimation()

        // 一次短促的“弹一下再归位”：0.7 -> 1.3 -> 1
        animator = ValueAnimator.ofFloat(0.7f, 1.3f, 1.0f).apply {
            // Example: currentCount 0, totalCount 3 and startCount 5 give three chained 250 ms
            // bounces showing 6, 7 and 8, then onComplete.
            duration = animDuration
            interpolator = android.view.animation.BounceInterpolator()
            addUpdateListener { va ->
                val s = va.animatedValue.toString().toFloat()
                // 缩放礼物图标 + 数字
                (findViewCached(ViewIds.giftIv) as ImageView).apply { scaleX = s; scaleY = s }
                (findViewCached(ViewIds.doubleHitNumberView) as FuYaGiftDoubleHitNumberView ).apply { scaleX = s; scaleY = s }
            }
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {
                    // Counting happens at the start of the bounce, so the number changes as the
                    // bounce begins.
                    data!!.currentCount++
                    data!!.startCount++
                    setNumber(data!!.startCount)
                }
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // 释放引用
                    animator = null
                    if (data!!.currentCount >= data!!.totalCount){
                        listener?.onComplete()
                    }else{
                        // Calling back from the end callback chains the bounces, and each call
                        // builds a fresh animator.
                        playGiftAnimation()
                    }
                }
                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
        }
        animator?.start()
    }

    fun bindViews() {
        ImageLoader.loadUrl(context, findViewCached(ViewIds.giftIv) as ImageView, data?.giftIconUrl)
        ImageLoader.loadCircle(context, data?.headUrl, findViewCached(ViewIds.userHeadIv) as RoundedImageView, ImageOptions.defaultHead)
        (findViewCached(ViewIds.titleTv) as TextView).apply {
            text = data?.title
        }
        (findViewCached(ViewIds.contentTv) as TextView).apply {
            text = data?.content
        }
        // startCount+1 is exactly the value the first bounce will show, so the number does not
        // jump when play begins.
        setNumber(data!!.startCount + 1)// 预显示 startCount+1
    }

    /** 取消当前动画（纯动画取消） */
    fun cancelAnimation() {
        if (isAnimating()) {
            // Listeners go first because cancel would otherwise run onAnimationEnd, which would
            // start the next bounce or report completion.
            animator?.removeAllListeners()
            animator?.cancel()
        }
    }

    /** 释放动画（不释放数据） */
    fun release() {
        cancelAnimation()
    }

    fun isAnimating(): Boolean {
        return animator?.isRunning == true
    }

    fun setNumber(number:Int) {
        (findViewCached(ViewIds.doubleHitNumberView) as FuYaGiftDoubleHitNumberView).number = number
    }

    private val viewCache: MutableMap<Int, View> = LinkedHashMap<Int, View>()
    fun findViewCached(id : Int) : View? {
        // Only found views are cached, so a missing id returns null and is searched again next
        // time.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }
}
