package playback

import com.shuyu.gsyvideoplayer.GSYVideoManager

/**
 * Stops and releases every video that is playing.
 */
object PlayerCleaner {
    fun releaseAll() {
        GSYVideoManager.releaseAllVideos()
    }
}
