/*
 * Module start-up hook that registers the Exo2PlayerManager class with PlayerRegistry and makes no
 * use of the Application it receives.
 */
package com.dalvotix.`fun`.modulefuyavideoplay

import android.app.Application
import com.dalvotix.`fun`.libraryfuyarouterandeventbus.config.FuYaModuleAppInit
import playerconfig.PlayerRegistry
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager

class FuYaVideoPlayerApp : FuYaModuleAppInit {
    override fun initModuleApp(application: Application) {
        PlayerRegistry.register(Exo2PlayerManager::class.java)
    }

}
