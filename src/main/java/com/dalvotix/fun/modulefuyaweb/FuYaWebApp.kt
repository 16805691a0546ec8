/*
 * Module start-up hook that puts a new EvnoToWebActivityChecker into the shared ServiceRegistry as
 * its web screen provider; the Application argument is unused.
 */
package com.dalvotix.`fun`.modulefuyaweb

import android.app.Application
import com.dalvotix.`fun`.libraryfuyarouterandeventbus.config.FuYaModuleAppInit
import app.provider.ServiceRegistry
import evnoto.web.EvnoToWebActivityChecker

class FuYaWebApp : FuYaModuleAppInit {
    override fun initModuleApp(application: Application) {
        ServiceRegistry.getInstance().webScreenProvider = EvnoToWebActivityChecker()
    }
}
