/*
 * Wraps the payment service calls for creating orders, listing pay methods, verifying in-app
 * purchases and checking pending orders. Each call gets the PayApi service from ApiManager and
 * enqueues the request with the caller's callback. If the service or the call comes back null,
 * nothing is sent and the callback never runs. The order-creation and verification calls share one
 * parameter map. queryOrderStates uses its own callback, which reports completed orders to the
 * tracker and prunes the pending-order store.
 */
package evnoto.order

import app.core.AdjustTracker
import app.core.CoroutineHelper
import app.core.DateUtils
import app.core2.ApiManager
import app.pay.PendingOrderStore
import callback.ResultCallback2
import collection.ParamMap
import com.dalvotix.`fun`.modulefuyapay.data.model.CBPendingOrderBean
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaOrderIdEntity
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaOrderStatesBean
import com.dalvotix.`fun`.modulefuyapay.data.model.EvnoToMethod
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubOrderEntity
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubPayMethod
import evnoto.api.PayApi
import app.net.ApiCall
import app.net.BaseResponse

object FuYaOrderApi {

    /**
     * Shared by requestOrderId, verifyInAppPurchase and requestSubOrder, each of which clears it
     * first so no key from an earlier request carries over.
     */
    private val requestParams = ParamMap<String, Any>()

    fun requestOrderId(
        cid: String,
        payType: Int,
        channelType: Int = 0,
        countryCode: String = "ID",
        referee: String = "",
        observer: ResultCallback2<FuYaOrderIdEntity>
    ) {
        requestParams.clear()
        requestParams["cid"] = cid
        requestParams["payType"] = payType
        requestParams["countryCode"] = countryCode
        requestParams["channelType"] = channelType
        requestParams["referee"] = referee
        ApiManager.getInstance().getService(PayApi::class.java)?.createOrder(requestParams)?.enqueue(observer)
    }

    fun fetchPayMethods(currency: String, observer: ResultCallback2<EvnoToMethod>) {
        ApiManager.getInstance().getService(PayApi::class.java)?.getPayMethod(price_currency_code = currency)?.enqueue(observer)
    }

    fun fetchSubPayMethods(currency: String, observer: ResultCallback2<FuYaSubPayMethod>) {
        ApiManager.getInstance().getService(PayApi::class.java)?.getSubPayMethod(price_currency_code = currency)?.enqueue(observer)
    }

    fun queryOrderStates(list: List<CBPendingOrderBean>) {
        val pending = ParamMap<Long, CBPendingOrderBean>(list.size)
        val str = buildString {
            list.forEachIndexed { index, it ->
                pending[it.oid] = it
                append(it.oid)
                // The oids are joined with commas and no trailing separator. For example, oids 11,
                // 12 and 13 give "11,12,13".
                if (index < list.size - 1) append(",")
            }
        }
        // Each query wraps its own map in a new callback, so separate queries don't share pending
        // state.
        ApiManager.getInstance().getService(PayApi::class.java)?.getOrders(str)?.enqueue(OrderStatesCallback(pending))
    }

    fun verifyInAppPurchase(inAppPurchaseData: String, signature: String, observer: ResultCallback2<String>) {
        requestParams.clear()
        requestParams["inAppPurchaseData"] = inAppPurchaseData
        requestParams["signature"] = signature
        ApiManager.getInstance().getService(PayApi::class.java)?.createGooglePayNotice(requestParams)?.enqueue(observer)
    }

    fun requestSubOrder(
        cid: String,
        payType: String,
        channelType: Int = 0,
        countryCode: String = "ID",
        referee: String = "",
        observer: ResultCallback2<FuYaSubOrderEntity>
    ) {
        requestParams.clear()
        requestParams["cid"] = cid
        requestParams["payType"] = payType
        requestParams["channelType"] = channelType
        requestParams["countryCode"] = countryCode
        // Only requestSubOrder sends isSub, fixed at 1. Here payType is a String, unlike the Int
        // in requestOrderId.
        requestParams["isSub"] = 1
        requestParams["referee"] = referee
        ApiManager.getInstance().getService(PayApi::class.java)?.createSubOrder(requestParams)?.enqueue(observer)
    }

    private class OrderStatesCallback(private val pending: ParamMap<Long, CBPendingOrderBean>) :
        ResultCallback2<List<FuYaOrderStatesBean>>() {
        override fun onFinish() {

        }

        override fun onSuccess(body: List<FuYaOrderStatesBean>) {
            CoroutineHelper.launchOnMain {
                // The time is read once, so every order in the response is aged against the same
                // instant.
                val now = DateUtils.now()
                body.forEach {
                    // Statuses whose oid was not part of this query are skipped.
                    val bean = pending[it.oid] ?: return@forEach
                    // Status 1 counts as done: the purchase is tracked, then tracked again as a
                    // first purchase or a repeat according to first_recharge, and the order leaves
                    // the store.
                    if (it.status == 1) {
                        val adjustTracker = AdjustTracker.currentInstance()
                        adjustTracker.trackPurchase(
                            bean.oid,
                            bean.amount1,
                            bean.currency!!,
                            bean.productId!!,
                            bean.channelType,
                        )
                        if (it.first_recharge == 1) {
                            adjustTracker.trackFirstPurchase(bean.oid, bean.amount1, bean.currency!!)
                        } else {
                            adjustTracker.trackRePurchase(bean.oid, bean.amount1, bean.currency!!)
                        }
                        PendingOrderStore.removePendingOrder(bean)
                    } else {
                        // unfinished orders older than 35 minutes are dropped
                        val orderKeptEnough = (now - bean.creationTime) > 1000 * 60 * 35
                        if (orderKeptEnough) PendingOrderStore.removePendingOrder(bean)
                    }
                }
            }
        }

        override fun onFailure(call: ApiCall<BaseResponse<List<FuYaOrderStatesBean>>>, t: Throwable) {
            super.onFailure(call, t)
        }
    }

}
