// Stand-in for GSYVideoPlayer's GSYVideoType (io.github.carguo:gsyvideoplayer, not served): not the
// real library. Keeps the screen (scaling) type the players read.
package com.shuyu.gsyvideoplayer.utils

object GSYVideoType {
    const val SCREEN_TYPE_DEFAULT = 0
    const val SCREEN_TYPE_FULL = 4

    @JvmStatic
    var showType = SCREEN_TYPE_DEFAULT
        private set

    @JvmStatic
    fun setShowType(type: Int) {
        showType = type
    }
}
