/*
 * Runs the startup sequence: ask for camera permission, fetch remote configuration, store it in
 * MMKV, then route to the main or login page and configure AppsFlyer. If the fetch fails, keys
 * stored earlier are used instead. Without them, a delayed LiveEventBus event is posted; this
 * activity observes that event and calls requestConfig again. The retry counter lasts across
 * attempts and lengthens each wait. Returning from an activity started with request code 1
 * restarts the sequence at the permission step.
 */
package com.dalvotix.`fun`.modulefuyasplash

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import app.core.AppInitializer
import app.core.AppVersionHelper
import app.core.PermissionHelper
import app.net.BaseResponse
import app.util.MmkvStore

import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseAppCompatActivity
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaConfig

import app.net.ApiCall

import app.provider.ServiceRegistry

import splashres.SplashIds
import splashres.SplashLayouts

import helper.LifecycleHelper

import callback.ResultCallback2

/**
 * 启动页，负责请求配置并初始化后续 SDK。
 */
class FuYaSplashActivity : FuYaBaseAppCompatActivity() {

    private val RETRY_REQUEST_CODE = 0x01
    /**
     * This is created on first use in requestConfig, and every config fetch of this activity
     * shares the one instance.
     */
    private val viewModel by lazy { ViewModelFactory.invoke() }

    // 重试计数器，用于递增延迟
    private var retryCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(SplashLayouts.activity_splash)
        findViewById<TextView>(SplashIds.tv_version).text = "v " + AppVersionHelper.getVersionName(this)
        // 接收重新请求配置的事件
        LiveEventBus.get<Int>(RETRY_EVENT_KEY).observe(this) {
            requestConfig()
        }
        // requestConfig runs from the listener's onResult, which carries no grant status.
        checkPermissions()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 restarts the permission and config sequence; the result code and
        // data are ignored.
        if (requestCode == RETRY_REQUEST_CODE) {
            checkPermissions()
        }
    }

    private val TAG = "SplashActivity"

    // 重新请求配置的事件 key
    private val RETRY_EVENT_KEY = "RE_REQUEST____CONFIG"

    /**
     * 统一判断登录态，决定进入首页还是登录页。
     */
    private fun navigateNext() {
        LifecycleHelper.setup(this)
        val current = ServiceRegistry.instance.sessionProvider
        // Throws if no session provider is registered. isRunning chooses main or login.
        if (current!!.isRunning()) {
            val homeIntent = ARouter.getInstance().build("/main/main")
            // 已登录用户直接进入首页。
            homeIntent.navigation()
        } else {
            val loginIntent = ARouter.getInstance().build("/login/login")
            // 未登录用户进入登录页。
            loginIntent.navigation()
        }
    }

    /**
     * 决定页面跳转，然后初始化第三方 SDK。
     */
    private fun initThirdParty(facebookAppId: String, appsflyerKey: String?) {
        // Navigation starts before AppsFlyer is configured, and a null appsflyerKey skips
        // configuration.
        onConfigReady()
        //登陆  是否跳转 main
        navigateNext()
        // 初始化 AppsFlyer
        appsflyerKey?.let { AppInitializer.configureKey(FuYaBaseApp.getContext(), it) }
    }

    /**
     * 重新请求配置，达到等待后重试的效果。
     */
    private fun scheduleRetry() {
        // 日志文本，未输出
        StringBuilder().append(TAG).append(" 重新请求")
        // The pre-increment makes the first wait 5000 ms, the second 10000 ms and the third 15000
        // ms, growing by 5 s per attempt with no upper bound.
        val delay = ++retryCount * 5 * 1000L
        // The delayed event reaches the observer registered in onCreate, which calls requestConfig
        // again.
        LiveEventBus.get<Int>(RETRY_EVENT_KEY).postDelay(1, delay)
    }

    private fun requestConfig() {
        viewModel.fetchConfig(object : ResultCallback2<FuYaConfig>() {
            override fun onSuccess(body: FuYaConfig) {
            // 保存后续流程需要使用的配置。
            val mmkv = MmkvStore.instance
                /**
                 * 升级版本配置
                 */
                val ucScale = body.config?.scale ?: ""
                // Missing string fields are stored as empty strings, which the failure path later
                // treats as no cache.
                val ucAgoraAppId = body.config?.agoraAppId ?: ""
                mmkv.putString("SP_AGORA_APP_ID", ucAgoraAppId)
                //WhatsApp
                mmkv.putString("sp_whats_app", body.config?.whatsapp)
                //AiHelp配置
                mmkv.putString("sp_garrimex_key", body.config?.garriMex)
                // When absent, the integer flags default to 0 for AI help display and to 1 for
                // message charge.
                mmkv.putInt("sp_is_ai_help_show", body.config?.aiHelpisShow ?: 0)
                //邮箱
                mmkv.putString("sp_service_email", body.config?.email)
                // AppsFlyer
                val afKey = body.config?.appsFlyerKey ?: ""
                // A missing key is stored as "", but initThirdParty receives the raw nullable
                // value, so AppsFlyer is not configured in that case.
                mmkv.putString("sp_appsflyer_key", afKey)
                //FaceBookId
                val fbAppId = body.config?.facebook_app_id ?: ""
                mmkv.putString("SP_FACEBOOK_KEY", fbAppId)
                //融云配置
                val rcKey = body.config?.rongLibFig ?: ""
                mmkv.putString("SP_RONG_CLOUD_KEY", rcKey)
                //升级版本用到的Key
                mmkv.putString("sp_UPDETE_SCALE_key", ucScale)
                //是否收取发消息的金币
                mmkv.putInt("sp_send_message_charge", body.config?.snedMessageCharge ?: 1)
                mmkv.putString("sp_TABBAR_CONFIG_RANK_key", body.config?.tabbarConfig_rank_h5)
                mmkv.putString("sp_TABBAR_CONFIG_GAME_key", body.config?.tabbarConfig_game_h5)
                // 日志文本，未输出
                StringBuilder().append(TAG).append(" 获取成功 直接初始化")
                // A missing facebook_app_id is passed on as "", after the values above are saved.
                initThirdParty(fbAppId, body.config?.appsFlyerKey)

            }

            override fun onFailure(call: ApiCall<BaseResponse<FuYaConfig>>, error: Throwable) {
                super.onFailure(call, error)
                //如果有缓存  直接初始化

                // 失败时如果本地已经缓存配置，可以先保证基础初始化继续向下执行。
                val mmkv = MmkvStore.instance
                val afKey = mmkv.getStringOrDefault("sp_appsflyer_key", "")
                val fbAppId = mmkv.getStringOrDefault("SP_FACEBOOK_KEY", "")
                // The cache counts only when both keys are non-empty; with either one missing, the
                // flow retries even if the other was stored.
                if (afKey.isNotEmpty() && fbAppId.isNotEmpty()) {
                    // 日志文本，未输出
                    StringBuilder().append(TAG).append(" 有缓存  直接初始化")
                    initThirdParty(fbAppId, afKey)

                } else {
                    //没有缓存  重新请求
                    scheduleRetry()
                }
            }

            override fun onFinish() {

            }
        })
    }

    /**
     * 请求权限，回调后再拉取配置。
     */
    private fun checkPermissions() {
        PermissionHelper.instance.requestCameraPermission(this, object : PermissionHelper.ResultListener {
            override fun onResult() {
                requestConfig()
            }
        })
    }

    /**
     * 配置就绪时调用，目前没有额外处理。
     */
    fun onConfigReady() {
    }
}
