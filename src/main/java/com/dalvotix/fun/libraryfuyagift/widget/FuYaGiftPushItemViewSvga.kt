/*
 * Shows a gift-push row whose gift plays as an SVGA animation from the download cache, with sender
 * avatar, title, content and a hit counter. Each playGiftAnimation(step) call runs a single 250 ms
 * bounce of the number only and adds step to currentCount and startCount at its start. Nothing
 * chains, so the caller must call again for each further bounce. listener.onComplete fires at the
 * end of the bounce that brings currentCount to or past totalCount.
 */
package com.dalvotix.`fun`.libraryfuyagift.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ImageLoader
import cd.SvgaParser
import cd.SvgaVideoItem
import com.makeramen.roundedimageview.RoundedImageView
import com.dalvotix.`2`.FuYaGiftDoubleHitNumberView
import com.opensource.svgaplayer.SVGAImageView
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import com.dalvotix.`fun`.libraryfuyagift.data.model.ItemInfo
import com.dalvotix.`fun`.libraryfuyagift.downloadUtils.GiftDownloadManager
import nf.ImageOptions
import nf.LayoutIds
import nf.ViewIds
import java.io.FileInputStream
import java.util.LinkedHashMap

class FuYaGiftPushItemViewSvga @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    interface OnCompleteListener { fun onComplete() }

    /**
     * Required by bindViews and playGiftAnimation, which dereference it with !!. Each bounce
     * changes its counts in place.
     */
    var data: ItemInfo? = null
    var listener: OnCompleteListener? = null
    private val animDuration = 250L

    private var animator: ValueAnimator? = null

    init {
        LayoutInflater.from(context).inflate(LayoutIds.giftPushItemSvga, this, true)
        visibility = INVISIBLE
        findViewById<View>(ViewIds.selectableView).isSelected=false
    }

    /** 播放一次弹跳并 +step */
    fun playGiftAnimation(step: Int) {
        // 达到总数就不再触发
        if (data!!.currentCount >= data!!.totalCount) return

        // 打断进行中的动画
        cancelAnimation()

        // 一次短促的“弹一下再归位”：0.7 -> 1.3 -> 1
        animator = ValueAnimator.ofFloat(0.7f, 1.3f, 1.0f).apply {
            duration = animDuration
            interpolator = android.view.animation.BounceInterpolator()
            addUpdateListener { va ->
                val s = va.animatedValue.toString().toFloat()
                // 缩放数字
                (findViewCached(ViewIds.doubleHitNumberView) as FuYaGiftDoubleHitNumberView ).apply { scaleX = s; scaleY = s }
            }
            addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {
                    // step is not clamped. Example: currentCount 4, totalCount 5 and step 3 end at
                    // 7, and the >= check below still reports completion.
                    data!!.currentCount += step
                    data!!.startCount += step
                    setNumber(data!!.startCount)
                }
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // 释放引用
                    animator = null
                    // No further bounce starts here when the total is not reached; the next one
                    // needs another playGiftAnimation call.
                    if (data!!.currentCount >= data!!.totalCount){
                        listener?.onComplete()
                    }
                }
                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })
        }
        animator?.start()
    }

    fun bindViews() {
        playSvga(data?.gift)
        ImageLoader.loadCircle(context, data?.headUrl, findViewCached(ViewIds.userHeadIv) as RoundedImageView, ImageOptions.defaultHead)
        (findViewCached(ViewIds.titleTv) as TextView).apply {
            text = data?.title
        }
        (findViewCached(ViewIds.contentTv) as TextView).apply {
            text = data?.content
        }
        // The pre-shown startCount+1 matches the first bounce only when step is 1, so a larger
        // step makes the number jump.
        setNumber(data!!.startCount + 1)// 预显示 startCount+1
    }

    /** 取消当前动画（纯动画取消） */
    fun cancelAnimation() {
        if (isAnimating()) {
            // Removing listeners first keeps cancel from running onAnimationEnd, so an interrupted
            // bounce never fires onComplete, while the counts it added at its start stay.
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
        // Null lookups are not cached, so a missing id is searched again on each call.
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    /**
     * Inside this method, data is the FuYaGiftModel parameter, not the field. Nothing plays when
     * the model is null or the download manager has no cached file for it.
     */
    fun playSvga(data: FuYaGiftModel?) {
        if (data == null) return
        val file = GiftDownloadManager.getManagerSync().getCachedFile(data)?:return
        // 调试信息
        StringBuilder().append("播放SVGA：").append(file.exists()).append(',').append(file.path)
        // The decoded result arrives through the callback. On error the SVGA view is left as it
        // was.
        SvgaParser(context).decode(FileInputStream(file), "", object : SvgaParser.ParseCallback{
            override fun onComplete(videoItem: SvgaVideoItem) {
                (findViewCached(ViewIds.svgaIv) as SVGAImageView).apply {
                    setVideoItem(videoItem)
                    // Shows frame 0 and starts playback from there.
                    stepToFrame(0, true)
                }
            }
            override fun onError() {}
        })
    }

}
