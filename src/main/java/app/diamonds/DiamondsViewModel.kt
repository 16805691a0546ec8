/*
 * Holds the diamond recharge screen's state and drives its order flow: an observable balance for
 * data binding, LiveData for the displayed payment method and created orders, and a callback for
 * commodity selection. loadPayMethod takes the payment configuration from the MMKV cache or the
 * network and passes it to applyPayMethod. applyPayMethod publishes the first country's first
 * payment and fills in Google Play prices on the IO dispatcher. Selecting a commodity either emits
 * an event for the dialog or creates a Google Play order at once. Each successful order is saved
 * as a pending order and tracked. createPaymentOrder, handleOrderResult and openPayUrl need
 * paymentLiveData to hold a value first.
 */
package app.diamonds

import android.content.Intent
import android.net.Uri
import androidx.databinding.BaseObservable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.billing.BR
import callback.ResultCallback2
import app.core.AdjustTracker
import app.core.ChatEventTracker
import app.core.DateUtils
import app.event.UserInfoStore
import app.livedata.SingleLiveEvent
import app.pay.GoogleBillingHelper
import app.pay.PendingOrderStore
import app.ui.ActivityStack
import app.ui.BaseViewModel
import app.util.JsonHelper
import app.util.MmkvStore
import app.util2.isNotEmpty
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.modulefuyapay.data.model.CBPendingOrderBean
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCommoditie
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaOrderIdEntity
import com.dalvotix.`fun`.modulefuyapay.data.model.EvnoToMentModel
import com.dalvotix.`fun`.modulefuyapay.data.model.EvnoToMethod
import evnoto.order.FuYaOrderApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 钻石充值 ViewModel 基类。
 */
open class DiamondsViewModel : BaseViewModel() {

    // ==================== 数据持有者 ====================

    /** 余额更新的状态数据，驱动UI刷新 */
    inner class BalanceState : BaseObservable() {
        /** 余额 */
        var balance: String = ""
            set(value) {
                // Every assignment notifies BR.balance, even when the value is unchanged, so bound
                // views re-read it.
                field = value; notifyPropertyChanged(BR.balance)
            }

        /**
         * Holds the uid of the last selected commodity; it is nullable because that uid may be
         * null.
         */
        var balanceHint: String? = ""
            set(value) {
                field = value; notifyPropertyChanged(BR.balanceHint)
            }
    }

    /** 支付流程状态，包含当前的支付方式、创建的订单以及商品选择事件 */
    inner class PaymentState {
        /**
         * 创建的订单
         */
        val orderLiveData: MutableLiveData<FuYaOrderIdEntity> by lazy { MutableLiveData() }

        /**
         * 当前展示的支付方式
         */
        val paymentLiveData: MutableLiveData<EvnoToMentModel> by lazy { MutableLiveData() }

        /** 通知商品被选中的事件 */
        val commodityEvent: SingleLiveEvent<FuYaCommoditie> by lazy { SingleLiveEvent() }
    }

    /** 商品选择状态 */
    inner class CommodityHandler {

        /**
         * 商品选择事件【回调】。
         */
        val onCommoditySelected: (FuYaCommoditie) -> Unit =
            { commodity ->
                balanceState.balanceHint = commodity.uid
                ChatEventTracker.trackQuickDiamonds(commodity.uid)
                commodity.uid?.let { jewelrieId ->
                    selectedCommodity = commodity

                    // showPaymentDialog starts true, and applyPayMethod clears it when the first
                    // country has at most one payment and that payment has payType 3; this class
                    // never sets it back to true.
                    if (showPaymentDialog) {
                        notifyCommoditySelected(commodity)
                    } else {
                        // Example: a commodity with uid "A" and the dialog off sets purchaseId to
                        // "A", then createOrder requests a payType 3 order. A null uid still sets
                        // the hint and tracks, but creates no order and leaves selectedCommodity
                        // as it was.
                        selectAndCreateOrder(jewelrieId)
                    }
                }
            }

        /** 选中商品并创建订单 */
        fun selectAndCreateOrder(commodityId: String) {
            // purchaseId must be set first, because createOrder reads it for both the request and
            // the pending record.
            purchaseId = commodityId
            createOrder()
        }
    }

    // ==================== 常量配置 ====================

    val tag = "BaseDiamondsViewModel"

    // ==================== 支付状态 ====================

    // 处理余额的管理部分（lazy 初始化）
    private val balanceStateLazy: Lazy<BalanceState> = lazy { BalanceState() }
    /**
     * Each holder is an inner class built on first access, so it can read and write this
     * ViewModel's fields.
     */
    val balanceState: BalanceState by balanceStateLazy

    // 处理支付的管理部分（lazy 初始化）
    private val paymentStateLazy: Lazy<PaymentState> = lazy { PaymentState() }
    val paymentState: PaymentState by paymentStateLazy

    // 处理商品的管理部分（lazy 初始化）
    private val commodityHandlerLazy: Lazy<CommodityHandler> = lazy { CommodityHandler() }
    val commodityHandler: CommodityHandler by commodityHandlerLazy

    // ==================== 可选配置属性 ====================

    /** 当前的支付方式数据 */
    var selectedMethod: EvnoToMethod? = null

    /** 当前选中的商品 */
    var selectedCommodity: FuYaCommoditie? = null

    /** 当前商品 ID */
    var purchaseId = ""

    /** 付款附加描述 */
    var orderExtra = ""

    /** 是否显示付款弹窗 */
    var showPaymentDialog = true

    /** 当前商品的ID Index */
    var selectedIndex = 0

    /** 当前支付国家代码 */
    var countryCode: String = ""

    private fun notifyCommoditySelected(data: FuYaCommoditie) {
        // No order is created here; observers of commodityEvent decide what follows.
        paymentState.commodityEvent.value = data
    }

    /** 创建GooglePlay支付 - 若不显示菜单，默认调取此方式支付 */
    fun createOrder() {
        // Setting value needs the main thread; onFinish clears the flag with postValue, which
        // works from any thread.
        loadingLiveData.value = true

        // Always requests pay type 3, with orderExtra as the referee.
        FuYaOrderApi.requestOrderId(
            purchaseId,
            3,
            referee = orderExtra,
            observer = object : ResultCallback2<FuYaOrderIdEntity>() {
                override fun onSuccess(t: FuYaOrderIdEntity) {
                    // The order is published before the pending record is stored. oid comes
                    // from uid, and type is 1.
                    paymentState.orderLiveData.value = t

                    // 下单成功后写入待支付订单
                    PendingOrderStore.putPendingOrder(
                        CBPendingOrderBean(
                            oid = t.uid.toLong(),
                            creationTime = DateUtils.now(),
                            type = 1,
                            productId = purchaseId,
                            amount1 = selectedCommodity?.price ?: 0,
                            currency = selectedCommodity?.currency ?: "",
                            channelType = "3"
                        )
                    )

                    // Tracks the order with its uid as a string.
                    AdjustTracker.currentInstance().trackCreateOrder(t.uid.toString())
                }

                override fun onFinish() {
                    // Clears the loading flag that was set before the request.
                    loadingLiveData.postValue(false)
                }
            }
        )
    }

    /** 创建其他支付方式的订单 */
    fun createPaymentOrder(commodityId: String) {
        loadingLiveData.value = true
        purchaseId = commodityId
        // Throws if applyPayMethod has not yet published a payment method.
        val m = paymentState.paymentLiveData.value!!
        // Sends the displayed method's payType and channelType, along with the countryCode taken
        // from the first country.
        FuYaOrderApi.requestOrderId(
            purchaseId,
            m.payType,
            m.channelType,
            countryCode.toString(),
            orderExtra,
            object : ResultCallback2<FuYaOrderIdEntity>() {
                // The pending record stores payType as the channelType string, so payType 3 gives
                // "3", the same value createOrder uses.
                override fun onSuccess(t: FuYaOrderIdEntity) {
                    // handleOrderResult reads paymentLiveData again, so the method shown at
                    // callback time decides the route.
                    handleOrderResult(t)

                    // 下单成功后写入待支付订单
                    PendingOrderStore.putPendingOrder(
                        CBPendingOrderBean(
                            oid = t.uid.toLong(),
                            creationTime = DateUtils.now(),
                            type = 1,
                            productId = purchaseId,
                            amount1 = selectedCommodity?.price ?: 0,
                            currency = selectedCommodity?.currency ?: "",
                            channelType = m.payType.toString()
                        )
                    )

                    AdjustTracker.currentInstance().trackCreateOrder(t.uid.toString())
                }

                override fun onFinish() {
                    loadingLiveData.postValue(false)
                }
            })
    }

    open fun applyPayMethod(t: EvnoToMethod, isDialog: Boolean) {
        // Only runs when the method has countries; the first country sets the display and
        // countryCode, and the other countries only get prices.
        if (t.countrys.isNotEmpty()) {
            selectedMethod = t
            val country = t.countrys?.get(0)
            if (country != null) {
                countryCode = country.countryCode
                val countrySize = country.payments?.size ?: 0
                country.payments?.forEachIndexed { i, it ->
                    if (countrySize <= 1) {
                        // Example: one payment with payType 3 turns the dialog off; two payments
                        // of any types leave it as it was.
                        if (it.payType == 3) {
                            showPaymentDialog = false
                        }
                    }
                    if (i == 0) {
                        // The first payment is published at once, on the calling thread, as the
                        // displayed method.
                        paymentState.paymentLiveData.value = it
                    }

                    if (it.payType == 3) {
                        // Each payType 3 payment gets store prices off the main thread and is then
                        // reposted. A later payType 3 payment therefore becomes the displayed
                        // method even when it is not first.
                        viewModelScope.launch(Dispatchers.IO) {
                            it.commodities?.let { commodities ->
                                GoogleBillingHelper.instance.applyInAppPrices(commodities)
                            }

                            it.commodities?.forEach { commodity ->
                                if (commodity.currency == null) {
                                    // Commodities without a currency take the country's currency,
                                    // which later fills the pending order's currency.
                                    commodity.currency = country.currency
                                }
                            }

                            paymentState.paymentLiveData.postValue(it)
                        }
                    }
                }
            }

            val viewModel = this@DiamondsViewModel
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                // Starts at index 1 because the first country is handled above. A null list gives
                // the empty range 1 until 1; a size of 3 visits indexes 1 and 2.
                for (i in 1 until (t.countrys?.size ?: 1)) {
                    t.countrys?.get(i)?.payments?.forEach { re ->
                        if (re.payType == 3) {
                            val commodities = re.commodities
                            commodities?.let {
                                GoogleBillingHelper.instance.applyInAppPrices(it)
                            }
                        }
                    }
                }
            }
        }
    }

    fun loadPayMethod(isDialog: Boolean = true) {
        // Once a method has been applied, later calls return at once and do not reload.
        if (selectedMethod != null) return
        // Uses the cached configuration when it parses to a non-null value; otherwise it falls
        // through to the network request.
        val t = JsonHelper.instance.parseJson(
            MmkvStore.instance.getString("sp_diamonds_commoditie"), EvnoToMethod::class.java
        )
        if (t != null) {
            applyPayMethod(t, isDialog)
            return
        }

        loadingLiveData.value = true
        // Requests payment methods for the stored user currency code.
        FuYaOrderApi.fetchPayMethods(
            MmkvStore.instance.getString("SP_USER_CURRENCY_CODE"),
            object : ResultCallback2<EvnoToMethod>() {
                override fun onSuccess(t: EvnoToMethod) {
                    applyPayMethod(t, isDialog)
                }

                override fun onFinish() {
                    loadingLiveData.postValue(false)
                }
            })
    }

    /** 处理下单结果 - 内购&GooglePlay */
    fun handleOrderResult(t: FuYaOrderIdEntity) {
        val data = paymentState.paymentLiveData.value!!
        // payType 3 publishes the order to orderLiveData; any other type opens a payment URL.
        if (data.payType == 3) {
            paymentState.orderLiveData.postValue(t)
        } else { // 非内购 - WEB
            // For web payments the loading flag is cleared here, before the payment URL opens.
            loadingLiveData.value = false
            // The URL opens only when both payInfo and its url are present; otherwise nothing
            // further happens.
            t.payInfo?.let { info ->
                info.url?.let { url ->
                    openPayUrl(url)
                }
            }
        }
    }

    fun openPayUrl(url: String) {
        val data = paymentState.paymentLiveData.value!!
        // With outside equal to 1 the URL opens in a browser from the top activity, and nothing
        // opens if there is no top activity.
        if (data.outside == 1) { // 外部浏览器
            // 创建一个意图来跳转
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

            // 启动浏览器应用
            val activity = ActivityStack.getInstance().getTopActivity()
            activity?.startActivity(intent)
        } else { // In App
            // Any other value routes to the in-app web payment page, passing the URL as web_url.
            ARouter.getInstance()
                .build("/web/web_pay")
                .withString("web_url", url).navigation()
        }
    }

    /** 发起 GooglePlay 购买 */
    fun makePurchase(activity: FragmentActivity, orderId: String) {
        // Buys purchaseId under the given order id, tagged with the current user's uid as a
        // string.
        GoogleBillingHelper.instance.launchPurchase(
            activity,
            purchaseId,
            orderId,
            UserInfoStore.getCurrentUser()?.uid.toString()
        )
    }

    fun refreshBalance(activity: FragmentActivity) {
        // Falls back to an empty string when the user, balances or remainDiamonds is null.
        balanceState.balance = UserInfoStore.getCurrentUser()?.balances?.remainDiamonds?.toString() ?: ""
    }
}
