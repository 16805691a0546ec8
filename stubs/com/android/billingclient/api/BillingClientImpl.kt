// Stand-in for Google Play Billing Library 4.0 (com.android.billingclient:billing): not the real
// library. The client side: each call goes to the Google Play stand-in (googleplay.GooglePlay).
package com.android.billingclient.api

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient.BillingResponseCode
import googleplay.GooglePlay

internal class BillingClientImpl(
    private val packageName: String,
    internal val purchasesListener: PurchasesUpdatedListener,
) : BillingClient() {
    @Volatile
    private var connected = false

    /**
     * Unlike the library, readiness here also drops as soon as GooglePlay.available turns false.
     */
    override fun isReady(): Boolean = connected && GooglePlay.available

    /**
     * This stub never calls the listener's onBillingServiceDisconnected, while the library calls
     * it when the connection to Play is lost.
     */
    override fun startConnection(listener: BillingClientStateListener) {
        val code = if (GooglePlay.available) BillingResponseCode.OK else BillingResponseCode.BILLING_UNAVAILABLE
        connected = code == BillingResponseCode.OK
        onMain { listener.onBillingSetupFinished(result(code)) }
    }

    override fun endConnection() {
        connected = false
    }

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady()) return result(BillingResponseCode.SERVICE_DISCONNECTED)
        val code = GooglePlay.startFlow(this, packageName, params.skuDetails.sku, params.obfuscatedAccountId, params.obfuscatedProfileId)
        return result(code)
    }

    override fun queryPurchases(skuType: String): Purchase.PurchasesResult {
        if (!isReady()) return Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null)
        return Purchase.PurchasesResult(result(BillingResponseCode.OK), GooglePlay.ownedPurchases(packageName, skuType))
    }

    override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        if (!isReady()) return onMain { listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null) }
        val details = GooglePlay.skuDetails(params.skusList, params.skuType).map { SkuDetails(it) }
        onMain { listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details) }
    }

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        val code = if (isReady()) GooglePlay.consume(params.purchaseToken) else BillingResponseCode.SERVICE_DISCONNECTED
        onMain { listener.onConsumeResponse(result(code), params.purchaseToken) }
    }

    override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val code = if (isReady()) GooglePlay.acknowledge(params.purchaseToken) else BillingResponseCode.SERVICE_DISCONNECTED
        onMain { listener.onAcknowledgePurchaseResponse(result(code)) }
    }

    /** Tells the app about purchases that changed in a flow it launched (the library does so on the main thread). */
    internal fun deliver(code: Int, purchases: List<Purchase>?) {
        onMain { purchasesListener.onPurchasesUpdated(result(code), purchases) }
    }

    private fun onMain(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }

    companion object {
        /**
         * Failure debug messages here are only "code N", not the library's own texts.
         */
        fun result(code: Int): BillingResult = BillingResult(code, if (code == BillingResponseCode.OK) "" else "code $code")
    }
}
