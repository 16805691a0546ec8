/*
 * Shows up to three stacked gift notifications that slide in from the left, play the gift effect,
 * hold for a while, then slide out. enqueueItem first tries to merge a gift into a showing slot
 * with the same sender, gift and type. Otherwise it fills a free slot, or queues the gift when
 * every slot is busy. Each slot cycles IDLE → RUNNING (playItem) → WAIT (HoldCallback) → HIDING
 * (hideSlot) → IDLE (HideAnimListener). Each return to IDLE pulls the oldest queued gift through
 * showNextPending. All timers and animators run on the main thread, so slot state is only touched
 * there.
 */
package com.dalvotix.`2`

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator

import app.core.DensityUtil

import com.dalvotix.`fun`.libraryfuyagift.data.model.ItemInfo
import com.dalvotix.`fun`.libraryfuyagift.widget.FuYaGiftPushItemViewSvga

//推送礼物特效
class FuYaGiftPushAnimGroupSvga @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Only RUNNING and WAIT slots accept merged repeat gifts, and only IDLE slots take new ones.
     */
    enum class SlotState { IDLE, RUNNING, WAIT, HIDING }

    /**
     * One row of the stack; animator and pendingRunnable are kept so cancelSlot can stop whichever
     * phase is in progress.
     */
    class ItemSlot {
        var view: FuYaGiftPushItemViewSvga? = null
        var state = SlotState.IDLE
        var animator: ValueAnimator? = null
        var pendingRunnable: Runnable? = null
    }

    private var inflater: LayoutInflater? = null
    /**
     * Keyed by row index 0..2; entries are created lazily and never removed, so a slot's view is
     * reused for later gifts.
     */
    private var itemSlots: SparseArray<ItemSlot>? = null
    /**
     * FIFO of gifts that arrived while all three slots were busy.
     */
    private var pendingInfos: ArrayList<ItemInfo>? = ArrayList()
    private var itemLayoutParams: LayoutParams? = null
    private var itemHeight = 0
    private val slotCount = 3
    private val slideDuration = 500L
    private val holdDuration = 4500L
    private var mainHandler: Handler? = Handler(Looper.getMainLooper())
    /**
     * When true, entry and exit only fade alpha and leave translationX untouched.
     */
    private var skipSlide = false

    init {
        itemHeight = DensityUtil.dp2px(context, 55F)
        inflater = LayoutInflater.from(context)
        itemLayoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight)
        itemSlots = SparseArray(slotCount)
    }

    /**
     * Merging wins over a free slot, so a repeat from the same sender keeps counting in its
     * existing row instead of opening a second one.
     */
    fun enqueueItem(data: ItemInfo) {
        for (i in 0 until slotCount) {
            val itemView = itemSlots?.get(i)
            if (itemView != null && (itemView.state == SlotState.RUNNING || itemView.state == SlotState.WAIT) && isSameGift(
                    itemView.view!!, data
                )
            ) {
                // Type 1 carries a combo range. Example: doubleHit 4, doubleHitEnd 6 gives
                // startCount 3, currentCount 0, totalCount 3; doubleHitEnd 12 sets totalCount to
                // 12 directly. Other types add amount, e.g. 5 + 2 = 7.
                if (data.type == 1) {
                    if (data.doubleHitEnd!! < 10) {
                        itemView.view?.data?.startCount = data.doubleHit!! - 1
                        itemView.view?.data?.currentCount = 0
                        itemView.view?.data?.totalCount =
                            data.doubleHitEnd!! - data.doubleHit!! + 1
                    } else {
                        itemView.view?.data?.totalCount = data.doubleHitEnd!!
                    }
                } else {
                    itemView.view?.data?.totalCount =
                        itemView.view?.data?.totalCount!! + data.amount!!
                }
                // A slot already waiting to hide has its delayed HideRunnable removed here, so it
                // stays on screen while the new hits play.
                if (itemView.state == SlotState.WAIT) cancelSlot(itemView)
                itemView.view?.playGiftAnimation(data.amount!!)
                return
            }
        }
        // Slots are created in index order, so the n-th created view is child n, which onLayout
        // places by that index.
        for (i in 0 until slotCount) {
            val itemView = itemSlots?.get(i)
            if (itemView == null) {
                val slot: ItemSlot = ItemSlot()
                slot.view = createItemView()
                slot.view?.listener = HoldCallback(slot, this)
                itemSlots?.put(i, slot)
                playItem(slot, data)
                return
            } else if (itemView.state == SlotState.IDLE) {
                playItem(itemView, data)
                return
            }
        }
        // Reached only when all three slots exist and none is IDLE.
        pendingInfos?.add(data)
    }

    fun release() {
        cancelAllSlots()
    }

    /**
     * A view whose data was cleared after hiding never matches, so finished rows cannot absorb new
     * gifts.
     */
    private fun isSameGift(itemView: FuYaGiftPushItemViewSvga, info: ItemInfo): Boolean {
        if (itemView.data == null) return false
        return info.userId.equals(itemView.data?.userId)
                && info.giftId.equals(itemView.data?.giftId)
                && info.type == itemView.data?.type
    }

    /**
     * Called after a slot becomes IDLE, so the loop finds that freed slot; queued gifts only exist
     * once all slots were created.
     */
    private fun showNextPending() {
        if (pendingInfos == null || pendingInfos!!.size == 0) return
        val next = pendingInfos!![0]
        pendingInfos!!.removeAt(0)
        for (i in 0 until slotCount) {
            val itemView = itemSlots?.get(i)
            if (itemView!!.state == SlotState.IDLE) {
                playItem(itemView, next)
                return
            }
        }
    }

    /**
     * The entry is posted rather than started directly so it reads measuredWidth after the rebound
     * view has had a chance to be measured.
     */
    private fun playItem(itemView: ItemSlot, info: ItemInfo) {
        itemView.state = SlotState.RUNNING
        val viewCb = itemView.view
        bindItem(viewCb!!, info)
        viewCb.post { startEntryAnimation(itemView, this@FuYaGiftPushAnimGroupSvga, viewCb, info) }
    }

    private fun startEntryAnimation(
        itemView: ItemSlot,
        svga: FuYaGiftPushAnimGroupSvga,
        viewCb: FuYaGiftPushItemViewSvga,
        info: ItemInfo
    ) {
        // Entry runs 0→1 over slideDuration; when it ends, playGiftAnimation runs, and the view's
        // completion later reaches HoldCallback.
        itemView.animator = ValueAnimator.ofFloat(0f, 1f)
        itemView.animator?.duration = slideDuration
        itemView.animator?.interpolator = AccelerateDecelerateInterpolator()
        itemView.animator?.addUpdateListener { onEntryUpdate(svga, viewCb, it) }
        itemView.animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                if (!skipSlide) {
                    // Starts a full view width off-screen to the left, fully transparent.
                    viewCb.translationX = -viewCb.measuredWidth.toFloat()
                }
                viewCb.alpha = 0f
                viewCb.visibility = View.VISIBLE
            }
            override fun onAnimationEnd(animation: Animator) {
                itemView.animator = null
                viewCb.playGiftAnimation(info.amount!!)
            }
            override fun onAnimationCancel(animation: Animator) = Unit
            override fun onAnimationRepeat(animation: Animator) = Unit
        })
        itemView.animator?.start()
    }

    companion object {
        private fun onEntryUpdate(
            svga: FuYaGiftPushAnimGroupSvga, viewCb: FuYaGiftPushItemViewSvga, animator: ValueAnimator
        ) {
            // Example: t 0.5, width 400 gives translationX -200 and alpha 0.5.
            val t = animator.animatedValue.toString().toFloat()
            if (!svga.skipSlide) {
                viewCb.translationX = -(viewCb.measuredWidth * (1 - t))
            }
            viewCb.alpha = t
        }

        private fun onExitUpdate(
            svga: FuYaGiftPushAnimGroupSvga, viewCb: FuYaGiftPushItemViewSvga, animator: ValueAnimator
        ) {
            // Mirror of entry: t 0.25, width 400 gives translationX -100 and alpha 0.75.
            val t = animator.animatedValue.toString().toFloat()
            if (!svga.skipSlide) {
                viewCb.translationX = -(viewCb.measuredWidth * t)
            }
            viewCb.alpha = 1 - t
        }
    }

    /**
     * Resets every existing slot to an invisible IDLE row; queued gifts in pendingInfos are left
     * as they are.
     */
    private fun cancelAllSlots() {
        for (i in 0 until slotCount) {
            val slot = itemSlots?.get(i)
            if (slot != null) {
                cancelSlot(slot)
                slot.view?.release()
                slot.animator = null
                slot.state = SlotState.IDLE
                slot.view?.visibility = View.INVISIBLE
            }
        }
    }

    private fun cancelSlot(itemView: ItemSlot) {
        val animator = itemView.animator
        // Listeners are removed before cancel because cancel still fires onAnimationEnd, which
        // would otherwise start the gift effect or free the slot and pull the next gift.
        if (animator != null && animator.isRunning) {
            animator.removeAllListeners()
            animator.cancel()
        }
        val runnable = itemView.pendingRunnable
        if (runnable != null) {
            mainHandler?.removeCallbacks(runnable)
            itemView.pendingRunnable = null
        }
    }

    private fun hideSlot(itemView: ItemSlot) {
        itemView.state = SlotState.HIDING
        val viewCb = itemView.view!!
        // Same curve and duration as entry; HideAnimListener frees the slot when it ends.
        itemView.animator = ValueAnimator.ofFloat(0f, 1f)
        itemView.animator?.duration = slideDuration
        itemView.animator?.interpolator = AccelerateDecelerateInterpolator()
        itemView.animator?.addUpdateListener { onExitUpdate(this@FuYaGiftPushAnimGroupSvga, viewCb, it) }
        itemView.animator?.addListener(HideAnimListener(itemView, viewCb, this@FuYaGiftPushAnimGroupSvga))
        itemView.animator?.start()
    }

    private fun bindItem(svga: FuYaGiftPushItemViewSvga, info: ItemInfo) {
        svga.data = info
        // Example: doubleHit 3, doubleHitEnd 7 gives totalCount 5 and startCount 2; a single hit
        // (totalCount 1) starts from amount - 1 instead, e.g. amount 10 gives 9.
        svga.data?.totalCount = info.doubleHitEnd!! - info.doubleHit!! + 1
        if (svga.data?.totalCount == 1) svga.data?.startCount = info.amount!! - 1
        else svga.data?.startCount = info.doubleHit!! - 1
        svga.bindViews()
    }

    private fun createItemView(): FuYaGiftPushItemViewSvga {
        val item = FuYaGiftPushItemViewSvga(context)
        addView(item, itemLayoutParams)
        return item
    }

    /**
     * Height is fixed at three 55dp rows whether or not the slots exist yet.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            slotCount * itemHeight
        )
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childCount = childCount
        var i = 0
        // getChildAt returns null past the last child, and the null check skips it.
        while (i <= childCount) {
            val child = getChildAt(i)
            if (child != null) {
                val childWidth = child.measuredWidth
                when (i) {
                    // Child 0 takes the bottom row and child 2 the top, so the first slot filled
                    // sits lowest.
                    2 -> child.layout(0, 0, childWidth, itemHeight)
                    1 -> child.layout(0, itemHeight * 1, childWidth, itemHeight * 2)
                    0 -> child.layout(0, itemHeight * 2, childWidth, itemHeight * 3)
                }
            }
            i++
        }
    }

    /**
     * Stops animators and pending hide callbacks so none fire after the view leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    class HoldCallback(
        private val slot: ItemSlot?, private val svga: FuYaGiftPushAnimGroupSvga
    ) :
        FuYaGiftPushItemViewSvga.OnCompleteListener {
        /**
         * After the gift effect completes, the row holds for holdDuration (4500 ms) before sliding
         * out, unless a merged repeat cancels the timer.
         */
        override fun onComplete() {
            slot?.state = SlotState.WAIT
            slot?.pendingRunnable = HideRunnable(slot, svga)
            slot?.pendingRunnable?.let { svga.mainHandler?.postDelayed(it, svga.holdDuration) }
        }

        class HideRunnable(private val slot: ItemSlot?, private val svga: FuYaGiftPushAnimGroupSvga) : Runnable {
            override fun run() {
                // Clears the stored runnable first so a later cancelSlot does not try to remove a
                // callback that has already run.
                slot?.pendingRunnable = null
                svga.mainHandler?.removeCallbacks(this)
                svga.hideSlot(slot!!)
            }
        }
    }

    class HideAnimListener(
        private val itemView: ItemSlot,
        private val viewCb: FuYaGiftPushItemViewSvga,
        private val svga: FuYaGiftPushAnimGroupSvga
    ) :
        Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) = Unit
        /**
         * Only reached on a natural end, since cancelSlot strips this listener before cancelling.
         */
        override fun onAnimationEnd(animation: Animator) {
            itemView.animator = null
            itemView.state = SlotState.IDLE
            viewCb.visibility = View.INVISIBLE
            // Clearing data stops isSameGift from merging into this freed row.
            itemView.view?.data = null
            svga.showNextPending()
        }

        override fun onAnimationCancel(animation: Animator) = Unit
        override fun onAnimationRepeat(animation: Animator) = Unit
    }
}
