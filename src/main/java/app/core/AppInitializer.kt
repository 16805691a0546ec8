/*
 * Holds the application's one-time setup steps as separate functions: event bus, router, crash
 * reporting, local storage, locale, analytics and two SDKs started from configured keys.
 * initStorage has to run before initGarriMex, which reads its key from MMKV.
 */
package app.core

import android.app.Application
import android.content.Context
import app.core2.BaseApplication
import app.crash.CrashReporter
import app.event.SendMessageStore
import app.event.UserInfoStore
import app.locale.LocaleHelper
import app.util.JsonHelper
import app.util.MmkvStore
import com.alibaba.android.arouter.launcher.ARouter
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.jeremyliao.liveeventbus.LiveEventBus
import net.garrimex.GarriMex

/**
 * 应用初始化器
 */
object AppInitializer {

    /**
     * 初始化liveData bus
     */
    fun initLiveEventBus() {
        // autoClear(true) lets the bus clear an event once no observers remain attached to it.
        LiveEventBus.config()
            .autoClear(true)
            .enableLogger(false) //关闭LiveEventBus的日志

    }

    /**
     * 初始化路由器
     */
    fun initRouter(app: Application) {
        ARouter.init(app)
    }

    /**
     * 打开崩溃防护上报
     */
    fun applyDebugSwitch() {
        CrashReporter.enable()
        // The check keeps a second call from wrapping the reporting handler around itself, so each
        // crash is reported once.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        if (previous !is CrashReportingHandler) Thread.setDefaultUncaughtExceptionHandler(CrashReportingHandler(previous))
    }

    /**
     * Installed by applyDebugSwitch: an error that no code caught, on any thread or coroutine job,
     * is reported, then handed on as before (on a device the process ends).
     */
    private class CrashReportingHandler(private val previous: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, error: Throwable) {
            // finally makes the previous handler run even if reporting throws, so the usual crash
            // behaviour is kept.
            try {
                CrashReporter.report(error, thread)
            } finally {
                if (previous != null) {
                    previous.uncaughtException(thread, error)
                } else {
                    // With no previous handler, the output imitates the JVM's default
                    // uncaught-exception message.
                    System.err.print("Exception in thread \"${thread.name}\" ")
                    error.printStackTrace()
                }
            }
        }
    }

    /**
     * 本地存储：MMKV 与用户、消息计数的 ObjectBox 库
     */
    fun initStorage(app: Application) {
        MmkvStore.init(app)
        UserInfoStore.initBoxStore(app)
        SendMessageStore.initBoxStore(app)
    }

    /**
     * 语言与地区标记（IS_CN / IS_VPN / language），请求头依赖它们
     */
    fun initModules(app: Application) {
        LocaleHelper.isSupportedLocale(app)
    }

    fun initAnalytics(app: Application) {
        FirebaseAnalytics.getInstance(app).setAnalyticsCollectionEnabled(true)
    }

    /**
     * 用配置下发的 key（sp_garrimex_key）启动客服 SDK；没有 key 时不启动
     */
    fun initGarriMex() {
        val key = MmkvStore.getString("sp_garrimex_key")
        // An empty key leaves the SDK uninitialised; getApplication() must not be null here, or !!
        // throws.
        if (key.isNotEmpty()) GarriMex.init(BaseApplication.getApplication()!!, key)
    }

    /**
     * 用配置下发的 key 启动 AppsFlyer，归因数据以 JSON 粘性事件发出
     */
    fun configureKey(context: Context, key: String) {
        val appsFlyer = AppsFlyerLib.getInstance()
        appsFlyer.init(key, object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
                // The conversion map is posted as JSON, or null when the SDK passes no map; the
                // failure and attribution callbacks below do nothing.
                LiveEventBus.get("apps_flyer_conversion_data", String::class.java).post(data?.let { JsonHelper.toJson(it) })
            }

            override fun onConversionDataFail(error: String?) {}
            override fun onAppOpenAttribution(data: MutableMap<String, String>?) {}
            override fun onAttributionFailure(error: String?) {}
        }, context)
        appsFlyer.start(context)
    }
}
