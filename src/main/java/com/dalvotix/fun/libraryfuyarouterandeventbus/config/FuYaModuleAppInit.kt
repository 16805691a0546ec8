/*
 * Contract that each module initializer implements; FuYaModuleInit calls it with the application
 * instance.
 */
package com.dalvotix.`fun`.libraryfuyarouterandeventbus.config

import android.app.Application

interface FuYaModuleAppInit {
    /**
     * 模块初始化
     */
    fun initModuleApp(application: Application)
}
