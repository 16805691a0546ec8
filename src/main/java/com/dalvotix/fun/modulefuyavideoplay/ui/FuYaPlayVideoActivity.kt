/*
 * Screen reached through the router that plays one video, whose Uri arrives in the "videoPath"
 * extra. onCreate sets the secure flag, sets the layout, pads the toolbar and then starts
 * playback. The player view is looked up lazily, so its first use must come after setContentView.
 * Pause, resume and destroy are passed on to the player view. Back press detaches the callbacks
 * and calls PlayerCleaner.releaseAll before finishing.
 */
package com.dalvotix.`fun`.modulefuyavideoplay.ui

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseAppCompatActivity
import com.dalvotix.`fun`.modulefuyavideoplay.widget.FuYaEmptyControlVideo
import playback.PlayerCleaner
import app.core.StatusBarHelper
import videoplayres.VideoPlayIds
import videoplayres.VideoPlayLayouts

@Route(path = "/VideoPlayer/videoPlay")
class FuYaPlayVideoActivity : FuYaBaseAppCompatActivity() {
    /**
     * The lookup runs on first use and its result is cached, so it must first run after the layout
     * is set in onCreate.
     */
    private val videoViewLazy by lazy { findViewById<FuYaEmptyControlVideo>(VideoPlayIds.videoView) }

    private fun playIntentVideo() {
        val parcelableExtra = intent.getParcelableExtra<Uri>("videoPath")
        // If the extra is absent, toString gives the text "null", and that text is passed on as
        // the URL.
        videoView.setUpLazy(parcelableExtra.toString(), true, null, null, "")
        videoView.startPlayLogic()
    }


    private val videoView get() = videoViewLazy

    override fun onBackPressed() {
        // Callbacks are cleared before the release so that release events no longer reach this
        // activity's callback set.
        videoView.setVideoAllCallBack(null)
        PlayerCleaner.releaseAll()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE keeps screenshots and screen recording from capturing this window.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(VideoPlayLayouts.playVideo)
        initToolbar()
        playIntentVideo()

    }

    override fun onDestroy() {
        super.onDestroy()
        videoView.release()
    }

    override fun onPause() {
        super.onPause()
        videoView.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        videoView.onVideoResume()
    }

    override fun onStart() {
        super.onStart()
        // Resets the global display type to the default on every start, because GSYVideoType holds
        // it for all players.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
    }

    private fun initToolbar() {
        val toolbar = findViewById<View>(VideoPlayIds.iToolbar)
        StatusBarHelper.applyToolbarPadding(this, toolbar)
    }

}
