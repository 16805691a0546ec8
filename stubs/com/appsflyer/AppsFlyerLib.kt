// Stand-in for the AppsFlyer attribution SDK: not the real library. There is no attribution
// service here, so a started install is reported as organic, with its install time.
package com.appsflyer

import android.content.Context

interface AppsFlyerConversionListener {
    fun onConversionDataSuccess(data: MutableMap<String, Any>?)
    fun onConversionDataFail(error: String?)
    fun onAppOpenAttribution(data: MutableMap<String, String>?)
    fun onAttributionFailure(error: String?)
}

class AppsFlyerLib private constructor() {
    var devKey: String? = null
        private set
    private var listener: AppsFlyerConversionListener? = null

    fun init(key: String, listener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib {
        devKey = key
        this.listener = listener
        return this
    }

    fun start(context: Context) {
        if (devKey.isNullOrEmpty()) {
            listener?.onConversionDataFail("no dev key")
            return
        }
        val installTime = context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        listener?.onConversionDataSuccess(mutableMapOf("af_status" to "Organic", "install_time" to installTime))
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance() = instance
    }
}
