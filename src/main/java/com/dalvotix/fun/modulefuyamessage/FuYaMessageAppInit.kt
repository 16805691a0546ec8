/*
 * Module start-up hook: installs a CallMessageHandler as the ServiceRegistry chat provider. It
 * also writes "SP_IS_IN_FEED_BACK" as false on every call.
 */
package com.dalvotix.`fun`.modulefuyamessage

import android.app.Application
import app.config.CallMessageHandler
import app.provider.ServiceRegistry
import app.util.MmkvStore
import com.dalvotix.`fun`.libraryfuyarouterandeventbus.config.FuYaModuleAppInit

class FuYaMessageAppInit : FuYaModuleAppInit {
    override fun initModuleApp(application: Application) {

        ServiceRegistry.getInstance().chatProvider = CallMessageHandler()
        MmkvStore.putBoolean("SP_IS_IN_FEED_BACK", false)
    }
}
