// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served): not the real library. A frame
// around android.widget.VideoView with the members the app calls; a tap pauses or resumes.
package com.shuyu.gsyvideoplayer.video

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.VideoView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import java.io.File

/**
 * Wraps a VideoView whose listeners set currentState and call the callback. Pause and resume act
 * only from PLAYING and PAUSE.
 */
open class StandardGSYVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val videoView = VideoView(context)
    var currentState = CURRENT_STATE_NORMAL
        private set
    var url: String? = null
        private set
    private var callBack: VideoAllCallBack? = null

    init {
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        videoView.setOnPreparedListener { callBack?.onPrepared(url) }
        videoView.setOnCompletionListener {
            currentState = CURRENT_STATE_AUTO_COMPLETE
            callBack?.onAutoComplete(url)
        }
        videoView.setOnErrorListener { _, _, _ ->
            currentState = CURRENT_STATE_ERROR
            callBack?.onPlayError(url)
            true
        }
        setOnClickListener { onClickUiToggle() }
    }

    /** Sets the source; played once startPlayLogic runs. */
    open fun setUpLazy(url: String?, cacheWithPlay: Boolean, cachePath: File?, mapHeadData: Map<String, String>?, title: String?): Boolean {
        // cacheWithPlay, cachePath, mapHeadData and title are ignored here, so nothing is cached
        // and no headers are sent, unlike GSYVideoPlayer.
        this.url = url
        currentState = CURRENT_STATE_NORMAL
        return url != null
    }

    open fun startPlayLogic() {
        val source = url ?: return
        videoView.setVideoURI(Uri.parse(source))
        videoView.start()
        currentState = CURRENT_STATE_PLAYING
        GSYVideoManager.add(this)
    }

    fun setVideoAllCallBack(callBack: VideoAllCallBack?) {
        this.callBack = callBack
    }

    open fun onVideoPause() {
        if (currentState != CURRENT_STATE_PLAYING) return
        videoView.pause()
        currentState = CURRENT_STATE_PAUSE
    }

    open fun onVideoResume() {
        if (currentState != CURRENT_STATE_PAUSE) return
        videoView.start()
        currentState = CURRENT_STATE_PLAYING
    }

    open fun release() {
        videoView.stopPlayback()
        currentState = CURRENT_STATE_NORMAL
        GSYVideoManager.remove(this)
    }

    /** A tap on the video: pause or resume. */
    protected open fun onClickUiToggle() {
        if (currentState == CURRENT_STATE_PLAYING) onVideoPause() else onVideoResume()
    }

    companion object {
        const val CURRENT_STATE_NORMAL = 0
        const val CURRENT_STATE_PLAYING = 2
        const val CURRENT_STATE_PAUSE = 5
        const val CURRENT_STATE_AUTO_COMPLETE = 6
        const val CURRENT_STATE_ERROR = 7
    }
}
