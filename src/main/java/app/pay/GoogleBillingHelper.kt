/*
 * Wraps the Play Billing client for one-time products and subscriptions: it connects with delayed
 * retry, handles purchase results, acknowledges or consumes purchases, looks up SKU prices and
 * starts a purchase flow. The client, the external listener, the retry counter and the recorded
 * SKU ids live in the companion object, so every instance shares them, and instance gives one
 * lazily created helper. startConnection must run before the other calls. It builds the client
 * around the purchase callback and, once setup succeeds, queries existing in-app and subscription
 * purchases. Connection state is also broadcast through LiveEventBus keys for success, first error
 * and retry.
 */
package app.pay

import android.app.Activity
import android.content.Context
import android.util.ArrayMap
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.billing.PayStringIds
import app.util2.isNotEmpty
import app.util2.toastActivityRes
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.querySkuDetails
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCommoditie
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubCommoditie
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Google 支付配置和功能的辅助类。
 * 负责连接、查询与内购/订阅相关的内容。
 */
class GoogleBillingHelper {
    /**
     * Callbacks reach the companion's listener; onPurchaseQueried receives the skuType string
     * ("inapp" or "subs") that the purchase was reported under, and onError receives the raw Play
     * Billing response code.
     */
    interface PurchaseListener {
        fun onPurchaseUpdated(purchase: Purchase)
        fun onPurchaseQueried(purchase: Purchase, skuType: String?)
        fun onUserCancelled()
        fun onError(responseCode: Int)
    }

    /**
     * Lazy, so every getPurchaseListener call hands out the same object, which is the one
     * registered on the client in startConnection.
     */
    private val purchaseListenerLazy: Lazy<PurchasesUpdatedListener> = lazy {
        // 配置购买监听器
        PurchasesUpdatedListener { result, purchases ->
            when {
                // A null purchase list with code 0 falls through to the else branch and is
                // reported through onError with code 0.
                result.responseCode == 0 && purchases != null -> {
                    purchases.forEach { purchase ->
                        listener?.onPurchaseUpdated(purchase)
                        // Always passed as "inapp", so onPurchaseQueried fires for every updated
                        // purchase, subscriptions included, right after onPurchaseUpdated.
                        notifyPurchaseListener("inapp", purchase)
                        // Only purchaseState == 1 is acknowledged and 2 is only logged. Any other value is
                        // ignored.
                        when (purchase.purchaseState) {
                            // 已购买：确认该项交易
                            1 -> {
                                acknowledgePurchase(purchase)
                            }
                            // 付款中
                            2 -> {
                                logDebug("付款中的订单 google orderId=${purchase.orderId}  \n  MyOrderId = ${purchase.accountIdentifiers?.obfuscatedAccountId}")
                            }
                        }

                    }
                }
                // Code 1 is the library's user-cancelled response; every other non-zero code goes
                // to onError.
                result.responseCode == 1 -> {
                    // 用户取消交易
                    listener?.onUserCancelled()
                }
                else -> {
                    listener?.onError(result.responseCode)
                }
            }
        }
    }

    fun getPurchaseListener(): PurchasesUpdatedListener = purchaseListenerLazy.value

    /**
     * 告知google确认该项交易
     */
    fun acknowledgePurchase(purchase: Purchase) {
        // The builder is captured and built inside the coroutine, which runs on the IO dispatcher
        // from GlobalScope and so is not tied to any activity's lifetime.
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
        GlobalScope.launch {
            //这里用IO线程进行操作
            val result = withContext(Dispatchers.IO) {
                // Requires mBillingClient to be non-null when the coroutine runs; the outcome only
                // goes to logDebug, so callers are not told whether acknowledgment worked.
                mBillingClient!!.acknowledgePurchase(
                    acknowledgePurchaseParams.build()
                )
            }
            if (result.responseCode == 0) {
                logDebug("确认订单  成功  Google orderId=${purchase.orderId}   myOrderId = ${purchase.accountIdentifiers?.obfuscatedAccountId}")
            } else {
                logDebug("确认订单  失败  Google orderId=${purchase.orderId}   myOrderId = ${purchase.accountIdentifiers?.obfuscatedAccountId}")
            }
        }
    }

    /**
     * 消耗品购买以后消耗
     */
    fun consumePurchase(purchase: Purchase) {
        //google支付调用消耗商品的接口
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // Has the same precondition on mBillingClient; the result is only logged and the returned
        // token is ignored.
        mBillingClient!!.consumeAsync(params) { billingResult, _ ->
            when {
                billingResult.responseCode == 0 -> {
                    logDebug("消耗商品  成功 Google orderId=${purchase.orderId}   myOrderId = ${purchase.accountIdentifiers?.obfuscatedAccountId} ")
                }
                else -> {
                    logDebug("消耗商品  失败 Google orderId=${purchase.orderId}   myOrderId = ${purchase.accountIdentifiers?.obfuscatedAccountId} ")
                }
            }
        }
    }

    /**
     * 通知监听者查询到的购买：内购全部通知，订阅只通知 isAcknowledged 为 false 的
     */
    private fun notifyPurchaseListener(skuType: String, purchase: Purchase) {
        // Subscriptions that are already acknowledged are skipped, and any skuType other than
        // these two notifies nothing.
        if ("inapp" == skuType) {
            listener?.onPurchaseQueried(purchase, skuType)
        } else if ("subs" == skuType && !purchase.isAcknowledged) {
            listener?.onPurchaseQueried(purchase, skuType)
        }
    }


    /**
     * 查询用户是否购买了商品
     *
     * @param skuType 内购和订阅的类型
     */
    fun queryPurchases(skuType: String): List<Purchase>? {
        // Returns null when not connected, when the response code is not 0, or when the list is empty. Otherwise
        // it returns the list.
        if (!connectIfNeeded()) {
            return null
        }
        // Reached only when connectIfNeeded found the client ready, so the safe call here only
        // matters if the client is cleared in between.
        val result: Purchase.PurchasesResult? = mBillingClient?.queryPurchases(skuType)
        // 如果有商品可 消耗  或 未确定的订阅
        if (result?.responseCode == 0) {
            val purchases = result.purchasesList
            if (purchases.isNotEmpty()) {
                purchases!!.forEach {
                    notifyPurchaseListener(skuType, it)
                    // Only in-app purchases in state 1 are acknowledged here; subscriptions are
                    // returned and reported to the listener but left for the caller to handle.
                    if (it.purchaseState == 1) {
                        // 内购商品已购买则确认该项交易
                        if ("inapp" == skuType) {
                            acknowledgePurchase(it)
                        }
                    } else {
                        logDebug("未支付的订单:googleOrderId = ${it.orderId}      myOrderId=${it.accountIdentifiers?.obfuscatedAccountId}")
                    }
                }
                // The whole list is returned, pending purchases included, not only the ones just
                // acknowledged.
                return purchases
            } else {
                //有返回  但为空集合
                logDebug("没有已经购买并未消耗的商品or 未确定的订阅")
            }
        }
        return null
    }

    /**
     * 查询一次性商品, 消耗品 ，非消耗品
     */
    fun queryInAppPurchases() {
        // The returned list is discarded, so the caller sees results only through the listener
        // callbacks.
        queryPurchases("inapp")
    }

    fun querySubPurchases(): List<Purchase>? {
        return queryPurchases("subs")
    }

    /**
     * Returns null when no client exists; the KTX querySkuDetails extension suspends until the
     * library answers.
     */
    private suspend fun fetchSkuDetails(skuList: ArrayList<String>, type: String): SkuDetailsResult? {
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(type)
        return withContext(Dispatchers.IO) {
            mBillingClient?.let {
                it.querySkuDetails(params.build())
            }
        }
    }

    /**
     * 查询一次性商品  消耗品  非消耗品
     *
     * @param skuList SKU 列表
     */
    suspend fun queryInAppSkuDetails(skuList: ArrayList<String>): SkuDetailsResult? {
        // Ids are added to the shared set before the query, whether or not it succeeds; the
        // LinkedHashSet ignores duplicates and keeps first-seen order.
        inAppSkus.addAll(skuList)
        return fetchSkuDetails(skuList, "inapp")
    }

    /**
     * 为内购商品设置 Google Play 的价格和币种
     */
    suspend fun applyInAppPrices(commodities: List<FuYaCommoditie>) {
        val skuIdArray = ArrayMap<String, FuYaCommoditie>()
        val skuIds = arrayListOf<String>()
        //将商品保存起来
        for (index in commodities.indices) {//保存commodity数组信息
            val commodity = commodities[index]
            val uid = commodity.uid
            // Commodities without a uid are not queried, but they still count in commodities.size
            // below.
            if (uid != null) {
                skuIds.add(uid)
                skuIdArray[uid] = commodity
            }
        }
        val skuResult = queryInAppSkuDetails(skuIds)
        if (skuResult != null && skuResult.skuDetailsList.isNotEmpty()) {
            val size = skuResult.skuDetailsList?.size
            // Prices are written only when the detail count equals the full list size. For
            // example, three commodities with one null uid query two ids and get at most two
            // details, and 2 ≠ 3 leaves every price unchanged.
            if (size == commodities.size) {//充足
                StringBuilder().append("google SKU = ").append(skuResult.skuDetailsList?.get(0)).append("     id=")
                    .append(skuIds[0])
                for (index in commodities.indices) {
                    val sku = skuResult.skuDetailsList!![index]
                    // Results are matched by sku.sku rather than by position, so their order does
                    // not matter. If two commodities share an id, only the last one is updated.
                    val commodityCache = skuIdArray[sku.sku]
                    // priceAmountMicros is the price times 1,000,000, so dividing by 10000 keeps
                    // hundredths: 1,990,000 micros (1.99) becomes 199, and any finer part is cut
                    // off by Long division.
                    commodityCache?.price = sku.priceAmountMicros / 10000
                    commodityCache?.currency = sku.priceCurrencyCode
                }
            }
        }
    }

    /**
     * 为订阅商品设置价格和币种（按内购类型查询）
     */
    suspend fun applySubPrices(commodities: List<FuYaSubCommoditie>) {
        val skuIdArray = ArrayMap<String, FuYaSubCommoditie>()
        val skuIds = arrayListOf<String>()
        //将商品保存起来
        for (commodity in commodities) {//保存commodity数组信息
            // Filters the same way as applyInAppPrices, by cid; a null cid still counts toward the
            // size check.
            val cid = commodity.cid
            if (cid != null) {
                skuIds.add(cid)
                skuIdArray[cid] = commodity
            }
        }
        // Looked up through queryInAppSkuDetails, so these cids are also recorded in inAppSkus.
        val skuResult = queryInAppSkuDetails(skuIds)
        if (skuResult != null && skuResult.skuDetailsList.isNotEmpty()) {
            val size = skuResult.skuDetailsList?.size
            if (size == commodities.size) {//充足
                StringBuilder().append("google SKU = ").append(skuResult.skuDetailsList?.get(0)).append("     id=")
                    .append(skuIds[0])
                for (index in commodities.indices) {
                    val sku = skuResult.skuDetailsList!![index]
                    // Same matching by sku.sku as for in-app items, with the same division by
                    // 10000.
                    val commodityCache = skuIdArray[sku.sku]
                    commodityCache?.price = sku.priceAmountMicros / 10000
                    commodityCache?.currency = sku.priceCurrencyCode
                }
            }
        }
    }

    /**
     * The first failure in a run posts a one-time connect-error event. Each call then raises the
     * counter and posts a retry event delayed by counter × 5 s, so retries wait 5 s, 10 s, 15 s
     * and so on until a successful setup resets the counter; the helper only posts the event, and
     * a subscriber must act on it.
     */
    private fun scheduleReconnect() {
        if (reconnectCount == 0) {
            LiveEventBus.get<Any>("GOOGLE_BILLING_CONNECT_ERROR").post(1)
        }
        reconnectCount++
        LiveEventBus.get<Any>("GOOGLE_BILLING_RECONNECT").postDelay(1, reconnectCount * 5 * 1000L)
    }

    fun startConnection(activity: Context) {
        // Locks on the singleton so concurrent callers cannot each build a client; the client is
        // created once and reused until endConnection clears it.
        synchronized(instance) {
            if (mBillingClient == null) {
                mBillingClient = BillingClient.newBuilder(activity)
                    .setListener(getPurchaseListener())//注册购买监听器
                    .enablePendingPurchases()
                    .build()
            }
            // Called on every startConnection, so a later call whose client has dropped retries
            // setup without rebuilding it.
            connectIfNeeded()
        }
    }

    /**
     * Returns true only if isReady already holds. Otherwise it starts an attempt and returns false at
     * once, and the outcome arrives later in the callback. A first call to queryPurchases
     * therefore returns null, and the purchase lookups are repeated from the success branch
     * instead.
     */
    fun connectIfNeeded(): Boolean {
        // Without a client no connection can be tried, so only a delayed retry event is posted;
        // only startConnection creates the client.
        if (mBillingClient == null) {
            logDebug("初始化失败:mBillingClient==null")
            scheduleReconnect()
            return false
        }
        if (mBillingClient!!.isReady) return true

        mBillingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                when {
                    billingResult.responseCode == 0 -> {
                        // 连接成功后查询已有的内购和订阅
                        logDebug("连接成功:onBillingSetupFinished:code=${billingResult.responseCode}")
                        // Resetting here makes the next failure post the connect-error event again
                        // and restarts the delay at 5 s.
                        reconnectCount = 0
                        LiveEventBus.get<Any>("GOOGLE_BILLING_CONNECT_SUCCESS").post(1)
                        // These run inside the setup callback, where isReady now holds, so each
                        // queryPurchases call reaches the actual lookup.
                        queryInAppPurchases()
                        querySubPurchases()
                    }
                    else -> {
                        scheduleReconnect()
                        logDebug("初始化失败:onBillingSetupFinished:code=${billingResult.responseCode}")
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                //自己实现重连
                logDebug("连接失败，重新连接")
                // Reconnection here goes through the delayed bus event rather than an immediate
                // new startConnection.
                scheduleReconnect()
            }
        })
        return false
    }

    fun isReady(): Boolean {
        // Reads the field once so the null check and isReady see the same client.
        val client = mBillingClient
        return client != null && client.isReady
    }

    fun endConnection() {
        // A client that is not ready is kept, so a pending setup is neither ended nor discarded;
        // only a ready client is closed and cleared, which makes the next startConnection build a
        // new one.
        if (isReady()) {
            mBillingClient?.endConnection()
            mBillingClient = null
        }
    }

    private fun logDebug(msg: String) {
        // 只拼接带标签的消息，不输出
        StringBuilder().append("GoogleBillingUtilsNew      ").append(msg)
    }

    /**
     * 开始支付 内购:需要传入查询好的 SkuDetails
     */
    private fun startPurchase(
        activity: Activity,
        skuDetailsResult: SkuDetailsResult?,
        orderId: String,
        account: String
    ) {
        // A null result means fetchSkuDetails had no client, so it is treated as billing
        // unavailable and a retry is scheduled.
        if (skuDetailsResult != null) {
            when {
                skuDetailsResult.billingResult.responseCode == 0 -> {
                    // SkuDetails query success. Continue with the purchase flow.
                    if (skuDetailsResult.skuDetailsList.isNotEmpty()) {
                        // 设置商品详情
                        val build = BillingFlowParams.newBuilder()
                            .setObfuscatedAccountId(orderId)
                            .setObfuscatedProfileId(account)
                            .setSkuDetails(skuDetailsResult.skuDetailsList!![0])
                            .build()
                        // 开始支付
                        val responseCode =
                            mBillingClient!!.launchBillingFlow(activity, build).responseCode
                        // Code 7 is the library's item-already-owned response; other launch codes
                        // are not handled here, and the result of a launched flow arrives later in
                        // the purchase listener.
                        if (responseCode == 7) {
                            // 已经拥有此物品，不可购买
                            logDebug("购买失败，因为该物品已被拥有")
                            toastActivityRes(activity, PayStringIds.itemAlreadyOwned)
                        }
                    } else {
                        //提示用户信息错误
                        logDebug("商品id 不对  orderId=$orderId")
                        toastActivityRes(activity, PayStringIds.invalidProductId)
                    }
                }
                else -> {
                    // A failed details query reaches the listener the same way as a failed
                    // purchase update.
                    listener?.onError(skuDetailsResult.billingResult.responseCode)
                }
            }
        } else {
            scheduleReconnect()
            toastActivityRes(activity, PayStringIds.billingUnavailable)
        }
    }

    /**
     * 查询商品详情后发起购买；未连接时提示并重连
     */
    fun launchPurchase(
        activity: FragmentActivity,
        skuId: String,
        orderId: String,
        account: String
    ) {
        // Checked before any coroutine starts, so a disconnected client gets a toast and a retry
        // instead of a query that would return null.
        if (!isReady()) {
            scheduleReconnect()
            toastActivityRes(activity, PayStringIds.billingUnavailable)
            return
        }
        // lifecycleScope cancels the lookup if the activity is destroyed first, and startPurchase
        // is then never reached.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            val skuList = ArrayList<String>()
            skuList.add(skuId)
            val skuDetailsResult = queryInAppSkuDetails(skuList)
            startPurchase(activity, skuDetailsResult, orderId, account)
        }
    }


    companion object {
        /**
         * Lazy with the default synchronized mode, so every caller of instance gets the same
         * helper.
         */
        private val helperLazy: Lazy<GoogleBillingHelper> = lazy { GoogleBillingHelper() }

        val instance: GoogleBillingHelper
            get() = helperLazy.value


        /**
         * Shared by all instances; it is set in startConnection and cleared in endConnection.
         */
        private var mBillingClient: BillingClient? = null

        /**
         * Set by callers from outside; every callback in the class is skipped while it is null.
         */
        var listener: PurchaseListener? = null

        private var reconnectCount = 0

        /**
         * Grows with every queryInAppSkuDetails call and is not cleared anywhere in this class.
         */
        private var inAppSkus = LinkedHashSet<String>()
        private var knownSkus: LinkedHashSet<String> = LinkedHashSet()
    }

}
