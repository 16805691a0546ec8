/*
 * Plays gift animations one at a time, choosing an SVGA or Lottie player inside the inflated
 * layout by the gift's type. A gift that arrives while a player is running, or while a file is
 * still being parsed or read, is added to pendingModels. Each path that ends playback (finish,
 * parse error, out of memory, timeout) hides the view and calls playNext, which takes the oldest
 * queued gift and runs it back through playGift. A 30-second timeout is set before each start, so
 * a stalled animation cannot hold the queue. Visibility is switched through alpha, and every
 * switch is reported to visibilityListener.
 */
package com.dalvotix.`2`

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import cd.SvgaCallback
import cd.SvgaParser
import cd.SvgaVideoItem
import com.airbnb.lottie.LottieAnimationView
import com.opensource.svgaplayer.SVGAImageView
import com.dalvotix.`fun`.libraryfuyagift.data.model.FuYaGiftModel
import com.dalvotix.`fun`.libraryfuyagift.downloadUtils.GiftDownloadManager
import nf.LayoutIds
import nf.ViewIds
import rf.FileTextReader
import java.io.File
import java.io.FileInputStream

/**
 * 礼物动画播放View
 *
 */
class FuYaGiftAnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * playGift adds a gift only if the list does not already contain it, judged by the model's
     * equality. playNext always takes the entry at index 0.
     */
    @Volatile
    var pendingModels: ArrayList<FuYaGiftModel>? = ArrayList()
    /**
     * Set by playGift just before each start. It is cancelled by both natural end callbacks and by
     * stopAnimations.
     */
    val timeoutMillis = 30_000L  // 默认 30 秒

    /** True while a gift's file is being parsed or read and its player has not started yet. */
    @Volatile
    private var isPreparing = false

    /** An animation still running after timeoutMillis is stopped and the queue moves on. */
    private val timeoutRunnable = Runnable {
        // stopAnimations also clears isPreparing. Without that, the playGift reached through
        // playNext would see a busy state and put the next gift straight back in the queue.
        stopAnimations()
        setVisibleState(false)
        playNext()
    }

    var viewCache: MutableMap<Int, View> = mutableMapOf()
    var downloader: GiftDownloadManager? = null

    /**
     * On the first lookup of an id, findViewById is called and a found view is stored in
     * viewCache. A miss is not stored and returns null, so later calls search again.
     */
    fun getCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            } else {
                return null
            }
        }
        return view
    }

    /** 释放动画资源 */
    fun releaseAnimations() {
        stopAnimations()
    }

    /**
     * 停止当前正在播放的 SVGA/Lottie 动画（仅停止，不清空队列）
     */
    fun stopAnimations() {
        // Removing the pending timeout first keeps it from firing after a manual stop and
        // advancing the queue on its own.
        removeCallbacks(timeoutRunnable)
        isPreparing = false
        getCachedView(ViewIds.lottieView).let { view ->
            (view as LottieAnimationView).apply {
                if (isAnimating) {
                    cancelAnimation()
                }
            }
        }

        getCachedView(ViewIds.svgaView)?.let { view ->
            (view as SVGAImageView).apply {
                if (isAnimating) {
                    stopAnimation()
                }
            }
        }
    }

    /**
     * Receives the flag from every setVisibleState call, one call per alpha change.
     */
    interface VisibilityListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    var visibilityListener: VisibilityListener? = null

    init {
        // Attaching to this view lets getCachedView find both players as children.
        LayoutInflater.from(context).inflate(LayoutIds.giftAnimLayout, this, true)
        setVisibleState(false)
        downloader = GiftDownloadManager.getManagerSync()
        (getCachedView(ViewIds.svgaView) as SVGAImageView).apply {
            callback = object : SvgaCallback {

                override fun onFrame(frame: Int, percentage: Double) {
                }

                // Clearing the drawable stops the last SVGA frame from staying on screen after the
                // view is shown again for the next gift.
                override fun onFinished() {
                    removeCallbacks(timeoutRunnable)
                    setVisibleState(false)
                    (getCachedView(ViewIds.svgaView) as SVGAImageView).setImageDrawable(null)
                    playNext()
                }

                override fun onRepeat() {}
                override fun onPause() {}

            }
        }

        (getCachedView(ViewIds.lottieView) as LottieAnimationView).addAnimatorListener(object : Animator.AnimatorListener {

            // isPreparing is cleared only once Lottie really starts, so playGift calls made while
            // the JSON is still loading are queued.
            override fun onAnimationStart(animation: Animator) {
                setVisibleState(true)
                isPreparing = false
            }

            override fun onAnimationEnd(animation: Animator) {
                removeCallbacks(timeoutRunnable)
                setVisibleState(false)
                playNext()
            }


            // Cancel only hides the view. The code that cancels, such as the timeout or the
            // out-of-memory handler, calls playNext itself.
            override fun onAnimationCancel(animation: Animator) {
                setVisibleState(false)
            }

            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Nothing is played or queued if data is null or the downloader returns no file.
     */
    fun showGift(data: FuYaGiftModel?) {
        data ?: return
        val file = downloader?.getOrDownloadFile(data)
        file?.let {
            playGift(data, it)
        }
    }


    /**
     * 播放礼物动画（智能识别格式）
     *
     */
    fun playGift(data: FuYaGiftModel, file: File?) {

        val isSvgaRunning = (getCachedView(ViewIds.svgaView) as SVGAImageView?)?.isAnimating == true
        val isLottieRunning = (getCachedView(ViewIds.lottieView) as LottieAnimationView).isAnimating

        // isPreparing counts as busy because parsing and file reading finish asynchronously, after
        // this call returns.
        val isPlaying = isSvgaRunning || isLottieRunning || isPreparing
        // For example, if gift A is playing and gift B arrives twice, B is queued once. When A
        // ends, playNext removes B and plays it.
        if (isPlaying) {
            pendingModels?.let { models ->
                if (!models.contains(data)) {
                    models.add(data)
                }
            }
            return
        }

        // A missing file skips this gift and tries the next queued one.
        if (file == null || !file.exists()) {
            playNext()
            return
        }

        removeCallbacks(timeoutRunnable)
        postDelayed(timeoutRunnable, timeoutMillis)
        isPreparing = true
        // 判断动画类型并播放
        if (data.type >= 2) {
            playSvga(data, file)
        } else {
            playLottie(data, file)
        }
    }

    /**
     * 播放SVGA动画
     */
    fun playSvga(data: FuYaGiftModel, file: File) {
        (StringBuilder()).append("播放SVGA：${file.exists()},${file.path}")
        val fileStream = FileInputStream(file)
        SvgaParser(context).parse(
            fileStream, "", object : SvgaParser.ParseCallback {
                override fun onComplete(videoItem: SvgaVideoItem) {
                    setVisibleState(true)
                    (getCachedView(ViewIds.svgaView) as SVGAImageView).apply {
                        setVideoItem(videoItem)
                        // Starts the SVGA player from its first frame; onFinished later advances
                        // the queue.
                        stepToFrame(0, true)
                    }
                    isPreparing = false
                }

                // A parse failure clears the player, hides the view and moves on to the next
                // queued gift.
                override fun onError() {
                    isPreparing = false
                    setVisibleState(false)
                    (getCachedView(ViewIds.svgaView) as SVGAImageView).setImageDrawable(null)
                    playNext()
                }
            }
        )
    }

    /**
     * 播放Lottie动画
     */
    fun playLottie(data: FuYaGiftModel, file: File) {
        (StringBuilder()).append("播放Lottie：${file.exists()},${file.path}")
        val jsonFileInfo = file.absolutePath
        val jsonName = jsonFileInfo.substring(jsonFileInfo.lastIndexOf("/"))
        // post runs the block on the view's message queue, so the player is touched on the UI
        // thread whatever thread the reader calls back on.
        FileTextReader.read(file.absolutePath) { content ->
            post {
                try {
                    (StringBuilder()).append("播放Lottie：$content")
                    var lottieAnimationView = getCachedView(ViewIds.lottieView) as LottieAnimationView
                    lottieAnimationView.setAnimationFromJson(content)
                    // Playback fires onAnimationStart, which shows the view and clears
                    // isPreparing.
                    lottieAnimationView.playAnimation()
                } catch (error: OutOfMemoryError) {
                    // 内存不足时放弃本次播放
                    stopAnimations()
                    setVisibleState(false)
                    playNext()
                }
            }
        }
    }

    /**
     * 从队列取下一个动画
     */
    fun playNext() {
        // With no queue or an empty one, the view simply stays idle.
        val models = pendingModels ?: return
        if (models.isEmpty()) return
        val model = models.removeAt(0)

        // If no cached file is found, playGift gets null, skips this model and recurses to the
        // next one.
        val file = GiftDownloadManager.findCachedFiles(model)?.get(0)
        playGift(model, file)
    }

    /**
     * Alpha rather than visibility is changed, so the view keeps its place in layout while hidden.
     */
    fun setVisibleState(visibleState: Boolean) {
        if (visibleState) {
            alpha = 1f
        } else {
            alpha = 0f
        }
        visibilityListener?.onVisibilityChanged(visibleState)
    }


    /**
     * A detached view stops its players and timeout but leaves the queue as it is.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        releaseAnimations()
    }

}
