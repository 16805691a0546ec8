package playerconfig

import com.shuyu.gsyvideoplayer.player.IPlayerManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory

/**
 * Chooses the player kernel every video player of the app uses.
 */
object PlayerRegistry {
    fun register(manager: Class<out IPlayerManager>) {
        PlayerFactory.setPlayManager(manager)
    }
}
