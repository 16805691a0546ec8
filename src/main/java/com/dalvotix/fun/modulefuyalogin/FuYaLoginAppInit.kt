package com.dalvotix.`fun`.modulefuyalogin

import android.app.Application
import app.auth.AuthSessionImpl
import app.provider.ServiceRegistry
import com.dalvotix.`fun`.libraryfuyarouterandeventbus.config.FuYaModuleAppInit

class FuYaLoginAppInit : FuYaModuleAppInit {
    override fun initModuleApp(application: Application) {
        // Registers AuthSessionImpl as the shared session provider when the login module
        // initializes.
        ServiceRegistry.getInstance().sessionProvider = AuthSessionImpl()
    }
}
