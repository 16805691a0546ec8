package com.dalvotix.`fun`.modulefuyavideoplay.widget

import android.content.Context
import android.util.AttributeSet
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * A player without controls: the video plays by itself and taps do nothing.
 */
class FuYaEmptyControlVideo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : StandardGSYVideoPlayer(context, attrs) {

    override fun onClickUiToggle() {
    }
}
