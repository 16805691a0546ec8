/*
 * Singleton that instantiates each class named in FuYaAppConfig.moduleApps by reflection and runs
 * its initializer in list order.
 */
package com.dalvotix.`fun`.libraryfuyarouterandeventbus.config

import android.app.Application

class FuYaModuleInit private constructor() : FuYaModuleAppInit {
    object Inner { val instance = FuYaModuleInit() }

    companion object {
        val instance: FuYaModuleInit get() = Inner.instance
    }

    override fun initModuleApp(application: Application) {
        //反射 初始化
        for (moduleImpl in FuYaAppConfig.moduleApps) {
            // A missing class or failed instantiation is logged and skipped, but a class that is
            // not a FuYaModuleAppInit, or an exception from its initializer, is not caught here.
            try {
                //反射
                val `object` = Class.forName(moduleImpl).newInstance()
                (`object` as FuYaModuleAppInit).initModuleApp(application)
            } catch (e: ClassNotFoundException) {
                e.printStackTrace()
            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }
}
