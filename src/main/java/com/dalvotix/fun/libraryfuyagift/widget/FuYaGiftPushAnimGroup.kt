/*
 * Shows gift notifications in a vertical stack of at most three rows, merging a repeated gift into
 * the row already showing it and queuing gifts that find no free row. Each row is an ItemHolder
 * whose state moves IDLE, RUNNING, WAIT, HIDING and back to IDLE. addGift binds data and starts a
 * fade-in, and the row view's completion listener starts a display timer on the shared Handler.
 * The timer runs the exit animation, and its end frees the row and pulls the next queued gift.
 * Detaching from the window cancels timers and animators and resets every row.
 */
package com.dalvotix.`fun`.libraryfuyagift.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import app.core.DensityUtil
import com.dalvotix.`fun`.libraryfuyagift.data.model.ItemInfo

/**
 * Rows are created lazily in addGift and appended as children in slot order, so child order
 * matches slot index.
 */
class FuYaGiftPushAnimGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * 简单封装ItemView
     */
    class ItemHolder {
        internal var view: FuYaGiftPushItemView? = null
        /**
         * Changed only by startShowing, the completion listener, startHiding, the hide animator's
         * end and resetAllItems.
         */
        internal var state: State = State.IDLE
        /**
         * Holds the enter or exit animator so cancelItem can stop it; cleared when either
         * animation ends.
         */
        internal var animator: ValueAnimator? = null
        /**
         * The delayed hide posted while the row is in WAIT, kept so a repeat gift or a reset can
         * remove it from the handler.
         */
        internal var pendingRunnable: Runnable? = null
    }

    /**
     * IDLE means free for a new gift, RUNNING covers fade-in and the row's own gift animation,
     * WAIT is the timed display and HIDING is the fade-out.
     */
    enum class State {
        IDLE,
        RUNNING,
        WAIT,
        HIDING
    }


    /**
     * Gifts that arrived while all three rows were busy, served first-in first-out by
     * showNextPending.
     */
    private var pendingItems: ArrayList<ItemInfo>? = ArrayList()
    /**
     * Keyed by slot index 0 until slotCount; a missing entry means that row has not been created
     * yet.
     */
    private var itemHolders: SparseArray<ItemHolder>? = null

    //settings 维护几个条目的展示，条目展示的时间
    private val slotCount = 3
    private val enterDuration = 500L
    /**
     * How long a row stays fully shown after its item view reports completion, before fading out.
     */
    private val displayDuration = 4500L
    private val centered = true

    private var inflater: LayoutInflater? = null

    private var itemHeight: Int = 0
    //缓存参数
    private var itemLayoutParams: LayoutParams? = null

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the view.
     */
    private val handler: Handler? = Handler()

    init {
        this.orientation = VERTICAL
        // Each row is 55dp tall, and onMeasure uses this value for the group's fixed height.
        this.itemHeight = DensityUtil.dip2px(context, 55f)
        this.inflater = LayoutInflater.from(context)
        this.itemLayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemHeight)
        if (centered){
            this.gravity = Gravity.CENTER_HORIZONTAL
        }
        itemHolders = SparseArray<ItemHolder>(slotCount)
    }

    //重置所有item项
    private fun resetAllItems() {
        for (i in 0 until slotCount) {
            val itemHolder = itemHolders?.get(i)
            if (itemHolder != null) {
                cancelItem(itemHolder)
                itemHolder.view?.release()
                itemHolder.animator = null
                itemHolder.state = State.IDLE
                itemHolder.view?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Cancel waiting and running animator(if any).
     */
    private fun cancelItem(itemView: ItemHolder) {
        itemView.animator?.let {
            if (it.isRunning) {
                // Listeners are removed first because cancel also delivers onAnimationEnd, which
                // for an exit animation would mark the row IDLE and pull the next queued gift.
                it.removeAllListeners()
                it!!.cancel()
            }
        }

        itemView.pendingRunnable?.let {
            handler?.removeCallbacks(it)
            itemView.pendingRunnable = null
        }
    }

    private fun createItemView(): FuYaGiftPushItemView {
        val view = FuYaGiftPushItemView(context)
        addView(view, itemLayoutParams)
        return view
    }

    /**
     * A row matches only when user, gift and type all equal the incoming gift; an unbound row
     * (data null) never matches.
     */
    private fun  isViewMatched(view: FuYaGiftPushItemView, data: ItemInfo):Boolean{
        if (view.data==null){return false}

        return (data.userId==view.data?.userId &&
                data.giftId==view.data?.giftId &&
                data.type==view.data?.type)
    }


    /**
     * Gives the oldest queued gift to the first IDLE row. Gifts are queued only when all three
     * holders exist, so every slot lookup here finds one.
     */
    private fun showNextPending(){
        if (pendingItems == null || pendingItems!!.size == 0) {
            return
        }
        val itemInfo=pendingItems!!.get(0)
        pendingItems!!.removeAt(0)
        for (i in 0 until slotCount){
            val itemHolder = itemHolders?.get(i)!!
            if (itemHolder.state == State.IDLE) {
                startShowing(itemHolder, itemInfo)
                break
            }

        }
    }


    /**
     * The row is marked RUNNING before the animation starts, so a repeat of the same gift arriving
     * meanwhile is merged instead of taking another row.
     */
    private fun startShowing(itemHolder: ItemHolder, data: ItemInfo) {
        itemHolder.state = State.RUNNING
        val view = itemHolder.view!!
        bindItem(view, data)

        val parent = this
        // Posting runs the enter animation on a later pass of the message queue, after this call
        // returns.
        view.post(Runnable {
            startEnterAnimation(itemHolder, parent, view)
        })
    }

    private fun bindItem(view: FuYaGiftPushItemView, itemInfo: ItemInfo) {
        view!!.data=itemInfo
        // The doubleHit, doubleHitEnd and amount fields must be non-null, or the !! calls throw.
        // For doubleHit 3 and doubleHitEnd 7, totalCount is 5 and startCount is 2.
        view!!.data?.totalCount=(itemInfo.doubleHitEnd!!-itemInfo.doubleHit!!+1)
        // A single-hit gift counts from amount instead, so amount 5 gives startCount 4.
        if (view!!.data?.totalCount==1){
            view!!.data?.startCount=itemInfo.amount!!-1
        }else{
            view!!.data?.startCount=itemInfo.doubleHit!!-1
        }

        view!!.bindViews()


    }

    /**
     * 如果礼物在当前队列中，显示，如果不在，安排展示位置，条目数量大于3，放在list里面等待
     */
    fun addGift(data: ItemInfo){
        //如果当前队列已存在条目，那么显示动画即可
        for (i in 0 until slotCount){
            val itemHolder = itemHolders?.get(i)
            // Only RUNNING and WAIT rows are candidates. A matching gift that arrives while its
            // row is HIDING takes a new row or joins the queue.
            if (itemHolder!=null && (itemHolder.state==State.RUNNING||itemHolder.state== State.WAIT) ){
                if (isViewMatched(itemHolder.view!!,data)){
                    //如果需要连击,这里更改数据
                    if (data.type==1){
                        if (data.doubleHitEnd!!<10){
                            itemHolder.view?.data?.startCount= data.doubleHit!!-1
                            itemHolder.view?.data?.currentCount= 0
                            itemHolder.view?.data?.totalCount=data.doubleHitEnd!!-data.doubleHit!!+1
                        }else{
                            itemHolder.view?.data?.totalCount=data.doubleHitEnd!!
                        }
                    }else{
                        // Other types add to the running total, so a row at 5 receiving amount 3
                        // goes to 8.
                        itemHolder.view?.data?.totalCount=itemHolder.view?.data?.totalCount!!+data.amount!!
                    }

                    // Removing the pending hide keeps the row on screen. A RUNNING row has no
                    // pending hide to remove.
                    if (itemHolder.state== State.WAIT){
                        cancelItem(itemHolder)
                    }
                    itemHolder.view?.playGiftAnimation()
                    return
                }
            }
        }


        // Fills the lowest slot that is either missing or IDLE, creating its holder and view on
        // first use; if all three are busy, the gift is queued.
        for (i in 0 until slotCount) {
            val itemHolder = itemHolders?.get(i)
            if (itemHolder==null) {
                val item = ItemHolder()
                val view=createItemView()
                item.view=view
                view.listener = ScheduleHideListener(item, this);
                itemHolders?.put(i,item)
                startShowing(item, data)
                return
            } else if (itemHolder!!.state == State.IDLE) {
                startShowing(itemHolder!!, data)
                return
            }
        }

        //没有重复项就加进去等待
        pendingItems?.add(data)
    }

    private fun cancelAll() {
        resetAllItems()
    }

    /**
     * Called by the row view when it finishes playing; moves the row to WAIT and posts a
     * HideRunnable delayed by displayDuration.
     */
    private class ScheduleHideListener(
        private val itemHolder: ItemHolder,
        private val group: FuYaGiftPushAnimGroup
    ) : FuYaGiftPushItemView.OnCompleteListener {

        override fun onComplete() {
            itemHolder.state = State.WAIT
            itemHolder.pendingRunnable = FuYaGiftPushAnimGroup.ScheduleHideListener.HideRunnable(
                itemHolder,
                group
            )
            itemHolder.pendingRunnable?.let {
                getHandler(group)?.postDelayed(it, getDisplayDuration(group))
            }
        }

        private class HideRunnable(
            private val itemHolder: ItemHolder,
            private val group: FuYaGiftPushAnimGroup
        ) : Runnable {

            /**
             * Clears pendingRunnable first so a later cancelItem finds nothing stale, then starts
             * the exit animation.
             */
            override fun run() {
                itemHolder.pendingRunnable = null
                getHandler(group)?.removeCallbacks(this)
                hideItem(group, itemHolder)
            }
        }
    }

    private class HideAnimatorListener(
        private val itemHolder: ItemHolder,
        private val view: FuYaGiftPushItemView,
        private val group: FuYaGiftPushAnimGroup
    ) :
        Animator.AnimatorListener {


        override fun onAnimationStart(animation: Animator) {

        }

        /**
         * Returns the row to IDLE, hides and unbinds its view, then offers the freed row to the
         * queue.
         */
        override fun onAnimationEnd(animation: Animator) {
            itemHolder.animator = null
            itemHolder.state = State.IDLE
            view.visibility = View.INVISIBLE
            itemHolder.view?.data=null
            FuYaGiftPushAnimGroup.showNext(group)
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }


    /**
     * Stops posted hides and running animations so none fire after the view leaves the window;
     * queued gifts stay in pendingItems.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAll()
    }


    /**
     * Height is fixed at three row heights (165dp in pixels) whether or not rows exist, so the
     * stack does not grow as rows appear.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        this.setMeasuredDimension(
            View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            slotCount * itemHeight
        )
    }

    /**
     * 离场动画
     */
    private fun startHiding(itemHolder: ItemHolder) {
        // HIDING keeps the row out of both merging and reuse in addGift until the exit animation
        // ends.
        itemHolder.state = State.HIDING
        val view = itemHolder.view!!
        val animator = ValueAnimator.ofFloat(0f, 1f)
        itemHolder.animator = animator
        animator.setDuration(enterDuration)
        animator.interpolator = AccelerateDecelerateInterpolator()
        val parent = this
        animator.addUpdateListener{
            onExitAnimationUpdate(parent, view, it)
        }
        animator.addListener(HideAnimatorListener(itemHolder, view, this))
        animator.start()
    }

    companion object {

        private fun getDisplayDuration(group: FuYaGiftPushAnimGroup): Long {
            return group.displayDuration
        }

        private fun isCentered(group: FuYaGiftPushAnimGroup): Boolean {
            return group.centered
        }

        private fun showNext(group: FuYaGiftPushAnimGroup) {
            group.showNextPending()
        }

        private fun hideItem(group: FuYaGiftPushAnimGroup, itemHolder: ItemHolder) {
            group.startHiding(itemHolder)
        }

        private fun getHandler(group: FuYaGiftPushAnimGroup): Handler? {
            return group.handler
        }

        /**
         * 入场动画
         */
        private fun startEnterAnimation(
            itemView: ItemHolder,
            group: FuYaGiftPushAnimGroup,
            view: FuYaGiftPushItemView
        ) {
            // When the fade-in ends, the row's own gift animation begins, and its completion
            // triggers the display timer.
            val animator = ValueAnimator.ofFloat(0f, 1f)
            itemView!!.animator = animator
            animator.setDuration(group.enterDuration)
            animator.interpolator = AccelerateDecelerateInterpolator()
            animator.addUpdateListener {
                    onEnterAnimationUpdate(group, view!!, it)
                }
            animator.addListener(object :Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    itemView!!.animator = null
                    view.playGiftAnimation()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                // Alpha is set to 0 before the view becomes visible, so the first frame does not
                // show the row fully opaque.
                override fun onAnimationStart(animation: Animator) {
                    if (!isCentered(group)){
                        // With centered set to true, this branch and the translation updates are
                        // skipped, so the row only fades.
                        view!!.translationX=-view.measuredWidth.toFloat()
                    }
                    view!!.alpha=0f
                    view.visibility=View.VISIBLE
                }

            })

            animator.start()
        }

        private fun onEnterAnimationUpdate(
            group: FuYaGiftPushAnimGroup,
            view: FuYaGiftPushItemView,
            it: ValueAnimator
        ) {
            // The value runs from 0 to 1. For a 300px-wide view at fraction 0.25 in non-centered
            // mode, translationX is -225 and alpha is 0.25.
            val fraction=it.animatedValue.toString().toFloat()
            if (!group.centered){
                view.translationX=-view.measuredWidth * (1-fraction)
            }
            view.alpha=fraction
        }

        private fun onExitAnimationUpdate(
            group: FuYaGiftPushAnimGroup,
            view: FuYaGiftPushItemView,
            it: ValueAnimator
        ) {
            val fraction=it.animatedValue.toString().toFloat()
            if (!group.centered){
                // The mirror of the enter update: at fraction 0.25, a 300px view sits at -75 with
                // alpha 0.75.
                view.translationX=-view.measuredWidth * (fraction)
            }
            view.alpha=1-fraction
        }
    }

}
