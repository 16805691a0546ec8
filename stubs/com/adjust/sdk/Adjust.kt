// Stand-in for the Adjust attribution SDK (com.adjust.sdk, not served): not the real library.
// It sends nothing anywhere; it keeps the configuration and every tracked event so they can be read back.
package com.adjust.sdk

import android.content.Context

class AdjustConfig(val context: Context, val appToken: String, val environment: String) {
    companion object {
        const val ENVIRONMENT_SANDBOX = "sandbox"
        const val ENVIRONMENT_PRODUCTION = "production"
    }
}

class AdjustEvent(val eventToken: String) {
    var revenue: Double? = null
        private set
    var currency: String? = null
        private set
    var orderId: String? = null
    val callbackParameters = LinkedHashMap<String, String>()

    fun setRevenue(revenue: Double, currency: String) {
        this.revenue = revenue
        this.currency = currency
    }

    fun addCallbackParameter(key: String, value: String) {
        callbackParameters[key] = value
    }
}

object Adjust {
    @JvmStatic
    var config: AdjustConfig? = null
        private set

    @JvmStatic
    val trackedEvents: MutableList<AdjustEvent> = ArrayList()

    @JvmStatic
    fun onCreate(config: AdjustConfig) {
        this.config = config
    }

    @JvmStatic
    fun trackEvent(event: AdjustEvent) {
        if (config != null) trackedEvents.add(event)
    }
}
