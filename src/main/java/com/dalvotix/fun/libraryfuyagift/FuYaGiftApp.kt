/*
 * Registers the gift module's startup step, which sets up GiftCache with the Application.
 */
package com.dalvotix.`fun`.libraryfuyagift

import android.app.Application

import app.gift.GiftCache

import com.dalvotix.`fun`.libraryfuyarouterandeventbus.config.FuYaModuleAppInit

/**
 * 礼物模块的App初始化
 */
class FuYaGiftApp : FuYaModuleAppInit {
    override fun initModuleApp(application: Application) {
        GiftCache.initialize(application)
    }
}
