// Stand-in for GSYVideoPlayer's ExoPlayer kernel (gsyvideoplayer-exo2, not served): not the real
// library. Only named by the app when it picks the kernel.
package tv.danmaku.ijk.media.exo2

import com.shuyu.gsyvideoplayer.player.IPlayerManager

class Exo2PlayerManager : IPlayerManager
