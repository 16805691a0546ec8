/*
 * Receives billing results from GoogleBillingHelper and hands them to the owning BillingHelper:
 * queried in-app purchases go to server verification, fresh purchases open the success screen, and
 * errors are shown as a toast.
 */
package app.billing

import android.app.Activity
import app.pay.GoogleBillingHelper
import app.ui.ActivityStack
import app.util2.toastActivityMessage
import com.alibaba.android.arouter.launcher.ARouter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

/**
 * 监听
 */
class BillingListener(private val settings: BillingHelper) :
    GoogleBillingHelper.PurchaseListener {
    @Override
    override fun onPurchaseQueried(purchase: Purchase, skuType: String?) {
        // Only in-app purchases are sent; purchases of any other sku type, such as subscriptions,
        // are ignored here.
        if (BillingClient.SkuType.INAPP == skuType) {
            settings.sendPurchase(purchase)
        }
    }

    @Override
    override fun onPurchaseUpdated(purchase: Purchase) {
        // The success screen opens once per Google order id for this BillingHelper, and repeats are
        // ignored.
        if (!settings.purchasedOrders.contains(purchase.orderId)) {
            settings.purchasedOrders.add(purchase.orderId)
            ARouter.getInstance().build("/recharge/Recharge_success").navigation()
        }

    }

    @Override
    override fun onError(responseCode: Int) {
        "google error code= $responseCode"
        val activity: Activity? = ActivityStack.getActivityStack().getTopActivity()
        // With no tracked top activity, the error is dropped without a message.
        if (activity != null) {
            toastActivityMessage(
                activity,
                "Google Billing Error Code : $responseCode"
            )
        }
    }

    @Override
    override fun onUserCancelled() {

    }
}
