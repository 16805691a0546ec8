/*
 * Connects Google Play billing and keeps server product data in step with it. openSettings starts
 * the connection and observes reconnect, connect-success and connect-error bus events for the
 * activity's lifecycle; the first success looks up a currency code and then loads diamond and
 * subscription pay methods with it. In-app purchases found by refresh reach sendPurchase through
 * BillingListener for server verification.
 */
package app.billing

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.call.SettingsActions
import app.pay.GoogleBillingHelper
import app.pay.PendingOrderStore
import app.ui.ActivityStack
import app.util.JsonHelper
import app.util.MmkvStore
import app.util2.isNotEmpty
import com.android.billingclient.api.Purchase
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubCommoditie
import com.dalvotix.`fun`.modulefuyapay.ui.FuYaDiamondsActivity
import com.dalvotix.`fun`.modulefuyapay.ui.FuYaVipActivity
import repository.CurrencyStore
import evnoto.order.FuYaOrderApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BillingHelper : SettingsActions {

    /**
     * Google order ids whose success screen was already opened; BillingListener fills it and
     * nothing here clears it.
     */
    internal val purchasedOrders: ArrayList<String> by lazy { arrayListOf() }

    private var firstRun = true

    /**
     * Stays true until the first connect-success event; while it is true, a connect error may
     * still trigger the fallback product load.
     */
    private var connected = true

    private val listener: BillingListener by lazy { BillingListener(this) }

    override fun syncPendingOrders() {
        val list = PendingOrderStore.getAllPendingOrders()
        if (list.isNotEmpty()) {
            FuYaOrderApi.queryOrderStates(list)
        }
    }

    @Override
    override fun isEnabled(): Boolean {
        // True while either the diamonds or the VIP purchase screen is anywhere in the tracked
        // activity stack, matched by simple class name.
        val isOpen = ActivityStack.getActivityStack()
            .hasActivity(FuYaDiamondsActivity::class.java.simpleName) || ActivityStack.getActivityStack()
            .hasActivity(FuYaVipActivity::class.java.simpleName)
        return isOpen
    }


    override fun formatLevel(name: String, level: String): String {
        val commoditie = FuYaSubCommoditie()
        commoditie.name = name
        commoditie.level = level
        return JsonHelper.instance.toJson(commoditie)
    }

    override fun openSettings(context: FragmentActivity) {
        GoogleBillingHelper.instance.startConnection(context)
        GoogleBillingHelper.listener = listener
        LiveEventBus.get<Any>("GOOGLE_BILLING_RECONNECT")
            .observe(context) {
                GoogleBillingHelper.instance.startConnection(context)
                GoogleBillingHelper.listener = listener
                refresh()
            }

        LiveEventBus.get<Any>("GOOGLE_BILLING_CONNECT_SUCCESS")
            .observe(context) {
                if (connected) {
                    connected = false
                    queryCurrencyCode()
                }
                refresh()
            }

        LiveEventBus.get<Any>("GOOGLE_BILLING_CONNECT_ERROR")
            .observe(context) {
                if (connected) {
                    // Fallback when billing fails before any successful connect: products are
                    // loaded once, with an empty currency code.
                    if (firstRun) {
                        firstRun = false
                        loadProducts("")
                    }
                }
            }

    }

    /**
     * 加载商品
     */
    private fun loadProducts(currencyCode: String) {
        // Both requests go out independently; each callback caches its result in MMKV rather than
        // returning it here.
        FuYaOrderApi.fetchPayMethods(currencyCode, DiamondsPayCallback())
        FuYaOrderApi.fetchSubPayMethods(currencyCode, SubPayCallback())
    }

    internal fun sendPurchase(purchase: Purchase) {
        val data = purchase.originalJson
        val signature = purchase.signature
        "sendBuy  PurchaseData=${data}   \n   signature=${signature}"
        // The Purchase is kept in the callback so it can be consumed after the server accepts the
        // receipt.
        FuYaOrderApi.verifyInAppPurchase(data, signature, PurchaseSyncCallback(purchase))
    }

    override fun releaseBilling() {
        GoogleBillingHelper.instance.endConnection()
    }

    override fun refresh() {
        GoogleBillingHelper.instance.queryInAppPurchases()
    }

    override fun formatDays(context: Context, days: String): String {
        return context.getString(R.string.fuya_recharge_vip_day, days)
    }

    private fun queryCurrencyCode() {
        //启动协程
        GlobalScope.launch(Dispatchers.Main) {
            var code = ""
            val result = GoogleBillingHelper.instance
                .queryInAppSkuDetails(arrayListOf("10012"))
            // The currency code comes from the first entry of the details for one fixed product
            // id; if the lookup returns null or an empty list, code stays empty and products are
            // still loaded with that empty code.
            if (result?.skuDetailsList.isNotEmpty()) {
                code = result!!.skuDetailsList!![0].priceCurrencyCode
                MmkvStore.instance.putString("SP_USER_CURRENCY_CODE", code)
                CurrencyStore().save(code)
            }
            loadProducts(code)
        }
    }
}
