/*
 * Module initializer that sets up the router and then the live event bus; it is listed first in
 * FuYaAppConfig.moduleApps, so it runs before the other modules.
 */
package com.dalvotix.`fun`.libraryfuyarouterandeventbus

import android.app.Application

import com.dalvotix.`fun`.libraryfuyarouterandeventbus.config.FuYaModuleAppInit

import app.core.AppInitializer

class FuYaRouterEventBugInit : FuYaModuleAppInit {
    override fun initModuleApp(application: Application) {
        //初始化路由
        AppInitializer.initRouter(application)
        //eventbus初始化
        AppInitializer.initLiveEventBus()
    }
}
