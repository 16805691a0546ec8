// Stand-in for GSYVideoPlayer's PlayerFactory and IPlayerManager (not served): not the real library.
// Keeps the player kernel the app chose; the stand-in players all play through android.widget.VideoView.
package com.shuyu.gsyvideoplayer.player

interface IPlayerManager

object PlayerFactory {
    @JvmStatic
    var playManager: Class<out IPlayerManager>? = null
        private set

    @JvmStatic
    fun setPlayManager(manager: Class<out IPlayerManager>) {
        playManager = manager
    }
}
