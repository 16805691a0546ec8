/*
 * Application entry point that starts AdjustTracker on every create, then hands module setup to
 * FuYaModuleInit only when AppVersionHelper.isNewVersion returns true.
 */
package com.dalvotix.`fun`.ceri

import android.app.Application
import android.content.Context
import app.core.AdjustTracker
import app.core.AppVersionHelper
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import com.dalvotix.`fun`.libraryfuyarouterandeventbus.config.FuYaModuleInit
import androidx.multidex.MultiDex

class App : FuYaBaseApp() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex must be installed before classes in secondary dex files are loaded, so this
        // runs in attachBaseContext, ahead of onCreate.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        AdjustTracker.currentInstance().init(this)
        if (AppVersionHelper.isNewVersion(this)) {
            initModuleApp(this)
        }
    }

    override fun initModuleApp(application: Application) {
        //优先初始化模块
        FuYaModuleInit.instance.initModuleApp(application)
    }

}
