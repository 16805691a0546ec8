/*
 * Application base that sets global refresh defaults when the class loads and, in the main process
 * only, runs SDK setup and registers the activity stack logger. initServices also returns early
 * unless AppVersionHelper.isNewVersion is true, then calls the AppInitializer steps in a fixed
 * order. The companion accessors all return the same BaseApplication instance under different
 * names.
 */
package com.dalvotix.`fun`.libraryfuyabase.base

import android.app.Application
import android.content.Context
import app.core.AppInitializer
import app.core.AppVersionHelper
import app.core2.BaseApplication
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dalvotix.`fun`.libraryfuyarouterandeventbus.config.FuYaModuleAppInit
import com.scwang.smart.refresh.layout.api.RefreshFooter as c_2
import com.scwang.smart.refresh.layout.api.RefreshHeader as d_2
import com.scwang.smart.refresh.layout.api.RefreshLayout as f_2

/**
 * Application 基础类
 */
abstract class FuYaBaseApp : BaseApplication(), FuYaModuleAppInit {

    companion object {

        fun getApplication(): Application {
            // The !! throws whenever BaseApplication.getApplication() returns null, and every
            // accessor below shares that behaviour.
            return BaseApplication.getApplication()!!
        }

        fun getContext(): Context = getApplication()

        // The same application under the other names the callers use.
        fun getInstance(): Application = getApplication()
        fun instance(): Application = getApplication()
        fun getAppContext(): Context = getApplication()
        fun getApplicationContext(): Context = getApplication()
        /**
         * Explicit getter names keep these properties from producing JVM getters such as
         * getApplication() and getContext(), which would clash with the functions above.
         */
        @get:JvmName("application") val application: Application get() = getApplication()
        @get:JvmName("context") val context: Context get() = getApplication()
        @get:JvmName("mApplication") val mApplication: Application get() = getApplication()

        /**
         * 初始化刷新组件
         */
        init {
            // The companion is initialized when FuYaBaseApp loads, so these creators are in place
            // before any SmartRefreshLayout is built; the layout argument is ignored.
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, _: f_2 -> createRefreshHeader(context) }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, _: f_2 -> createRefreshFooter(context) }
        }

        private fun createRefreshHeader(context: Context): d_2 { //全局设置默认刷新头部
            return MaterialHeader(context)
        }

        private fun createRefreshFooter(context: Context): c_2 { //全局设置默认刷新尾部
            // Every default footer gets a title text size of 20.
            return ClassicsFooter(context).setTextSizeTitle(20f)
        }
    }

    /**
     * 服务初始化
     */
    private fun initServices() {

        // Same check App.onCreate applies before module setup, so when it is false neither SDK
        // setup nor the lifecycle logger runs.
        if (!AppVersionHelper.isNewVersion(BaseApplication.getApplication()!!)) return

        // 统一初始化各 SDK
        AppInitializer.applyDebugSwitch()
        AppInitializer.initStorage(BaseApplication.getApplication()!!)
        AppInitializer.initModules(BaseApplication.getApplication()!!)
        AppInitializer.initAnalytics(BaseApplication.getApplication()!!)

        //设置全局应用日志工具
        BaseApplication.getApplication()!!.registerActivityLifecycleCallbacks(ActivityLifecycleLogger())

    }


    override fun onCreate() {
        super.onCreate()
        // Other processes of the app skip initServices entirely.
        if (AppVersionHelper.isMainProcess(this)) {
            initServices()
        }
    }

    override fun onTerminate() {
        super.onTerminate()
    }
}
