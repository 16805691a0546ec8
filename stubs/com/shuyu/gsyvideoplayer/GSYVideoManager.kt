// Stand-in for GSYVideoPlayer's GSYVideoManager (not served): not the real library. Knows the
// players that are playing, so that all of them can be released at once.
package com.shuyu.gsyvideoplayer

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import java.lang.ref.WeakReference

object GSYVideoManager {
    private val players = ArrayList<WeakReference<StandardGSYVideoPlayer>>()

    internal fun add(player: StandardGSYVideoPlayer) {
        players.removeAll { it.get() == null || it.get() === player }
        players.add(WeakReference(player))
    }

    internal fun remove(player: StandardGSYVideoPlayer) {
        players.removeAll { it.get() == null || it.get() === player }
    }

    @JvmStatic
    fun releaseAllVideos() {
        players.mapNotNull { it.get() }.forEach { it.release() }
        players.clear()
    }
}
