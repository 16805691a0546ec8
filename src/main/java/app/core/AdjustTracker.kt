/*
 * Sends attribution and revenue events to the Adjust SDK through the one instance that
 * currentInstance returns. init hands Adjust its config, always in the production environment.
 * Each revenue event is built by revenueEvent from an event token, an amount, a currency and an
 * order id.
 */
package app.core

import android.app.Application
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent

/**
 * Adjust 归因与收入事件
 */
class AdjustTracker private constructor() {

    fun init(application: Application) {
        Adjust.onCreate(AdjustConfig(application, APP_TOKEN, AdjustConfig.ENVIRONMENT_PRODUCTION))
    }

    fun trackCreateOrder(orderId: String) {
        Adjust.trackEvent(AdjustEvent(EVENT_CREATE_ORDER).apply { this.orderId = orderId })
    }

    fun trackConsumeDiamond() {
        Adjust.trackEvent(AdjustEvent(EVENT_CONSUME_DIAMOND))
    }

    /**
     * Product and channel go in as callback parameters; a null channelType becomes an empty
     * string.
     */
    fun trackPurchase(orderId: Long, amount: Long, currency: String, productId: String, channelType: String?) {
        Adjust.trackEvent(revenueEvent(EVENT_PURCHASE, orderId, amount, currency).apply {
            addCallbackParameter("product_id", productId)
            addCallbackParameter("channel_type", channelType ?: "")
        })
    }

    fun trackFirstPurchase(orderId: Long, amount: Long, currency: String) {
        Adjust.trackEvent(revenueEvent(EVENT_FIRST_PURCHASE, orderId, amount, currency))
    }

    fun trackRePurchase(orderId: Long, amount: Long, currency: String) {
        Adjust.trackEvent(revenueEvent(EVENT_RE_PURCHASE, orderId, amount, currency))
    }

    private fun revenueEvent(token: String, orderId: Long, amount: Long, currency: String) =
        AdjustEvent(token).apply {
            // The amount is passed unscaled; for example, 499 becomes 499.0 in the given currency.
            setRevenue(amount.toDouble(), currency)
            this.orderId = orderId.toString()
        }

    companion object {
        const val APP_TOKEN = "ceri"
        const val EVENT_CREATE_ORDER = "create_order"
        const val EVENT_CONSUME_DIAMOND = "consume_diamond"
        const val EVENT_PURCHASE = "purchase"
        const val EVENT_FIRST_PURCHASE = "first_purchase"
        const val EVENT_RE_PURCHASE = "re_purchase"

        /**
         * Created once with the companion, so every currentInstance call returns this same object.
         */
        private val instance = AdjustTracker()

        fun currentInstance() = instance
    }
}
