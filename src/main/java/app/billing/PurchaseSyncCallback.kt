/*
 * Consumes the held purchase once the server reports a successful receipt check; onFinish and
 * onData do nothing, so only success leads to consumption.
 */
package app.billing

import app.pay.GoogleBillingHelper
import callback.ResultCallback2
import com.android.billingclient.api.Purchase

/**
 * 充值收据验证服务器回调
 */
class PurchaseSyncCallback(private val purchase: Purchase) : ResultCallback2<String>() {
    @Override
    override fun onFinish() {

    }

    @Override
    override fun onSuccess() {
        "sendBuy 服务器同步成功 ${purchase.originalJson}"
        GoogleBillingHelper.instance.consumePurchase(purchase)
    }

    @Override
    override fun onData(body: String) {

    }
}
