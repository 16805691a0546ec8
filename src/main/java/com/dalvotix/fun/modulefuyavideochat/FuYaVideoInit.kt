/*
 * Module startup hook that installs a new VideoChatBridge as the shared registry's video call
 * provider.
 */
package com.dalvotix.`fun`.modulefuyavideochat

import android.app.Application
import com.dalvotix.`fun`.libraryfuyarouterandeventbus.config.FuYaModuleAppInit
import app.provider.ServiceRegistry
import app.videochat.VideoChatBridge

class FuYaVideoInit : FuYaModuleAppInit {
    override fun initModuleApp(application: Application) {
        // Assigning here overwrites any provider set earlier.
        ServiceRegistry.getInstance().videoCallProvider = VideoChatBridge()
    }
}
