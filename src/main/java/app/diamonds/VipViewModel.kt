/*
 * Loads subscription payment options, lets a data-bound screen pick a commodity, and turns a
 * confirmation into either a commodity event or a server order for a billing purchase.
 * loadPayMethod takes a cached FuYaSubPayMethod from MmkvStore or fetches one through
 * FuYaOrderApi, and onPayMethodLoaded publishes the first country's first payment while prices are
 * applied on Dispatchers.IO. PurchaseActions reads the commodity kept in SelectedCommodityHolder;
 * when allowSubscribe is false, buy stores purchaseId and createOrder records a pending order.
 * launchPay relies on purchaseId having been set by that earlier step.
 */
package app.diamonds

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.databinding.BaseObservable
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.billing.BR
import app.billing.R
import callback.ResultCallback2
import app.core.AdjustTracker
import app.core.ChatEventTracker
import app.core.DateUtils
import app.event.UserInfoStore
import app.livedata.SingleLiveEvent
import app.pay.GoogleBillingHelper
import app.pay.PendingOrderStore
import app.ui.BaseViewModel
import app.util.JsonHelper
import app.util.MmkvStore
import app.util2.isNotEmpty
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaRobotInfoModel
import com.dalvotix.`fun`.modulefuyapay.data.model.CBPendingOrderBean
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubCommoditie
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubCountrys
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubOrderEntity
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubPayMentModel
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubPayMethod
import evnoto.order.FuYaOrderApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class VipViewModel : BaseViewModel() {
    val tag = "BaseVipViewModel"

    // 选中的支付方式
    var selectedPayMethod: FuYaSubPayMethod? = null
    var robotInfo: FuYaRobotInfoModel? = null
    var currencyCode = 0;
    var selectedCommodity: FuYaSubCommoditie? = null

    val selectedHolder: SelectedCommodityHolder by lazy { SelectedCommodityHolder() }
    val stateHolder: StateHolder by lazy { StateHolder() }
    val actionHolder: PurchaseActions by lazy { PurchaseActions() }

    var channel: String = ""
    private var purchaseId: String = ""
    var allowSubscribe = true
    /**
     * Only the first country decides currencyCode, allowSubscribe and the initially published
     * payment; the other countries get their prices applied in the background but are not
     * published.
     */
    private fun onPayMethodLoaded(payMethod: FuYaSubPayMethod) {

        "获取到可订阅商品  ${payMethod?.countrys?.size ?: 0}".let {
        }

        // With null or empty countrys nothing is stored, so selectedPayMethod stays null and the
        // next loadPayMethod call loads again.
        if (payMethod?.countrys.isNotEmpty()) {
            selectedPayMethod = payMethod

            payMethod?.countrys?.get(0)?.let { country ->
                val totalNum = country.payments?.size ?: 0
                currencyCode = country.currencyCode

                country.payments?.forEachIndexed { index, data ->
                    if (totalNum <= 1) {
                        if (data.payType == 3) {
                            allowSubscribe = false
                        }
                    }
                    if (index == 0) {
                        // 默认选中第一个
                        "aaaaaaaaaaaaaaaaaaaaaaa${data.commodities}".also {
                        }
                        // This is set synchronously on the main thread. Each payType 3 payment is
                        // posted again from IO once its prices are applied, so with payments [type
                        // 1, type 3] observers first see the type 1 payment and then the type 3
                        // one.
                        stateHolder.paymentLiveData.value = data
                    }
                    if (data.payType == 3) {
                        viewModelScope.launch(Dispatchers.IO) {
                            data.commodities?.let {
                                GoogleBillingHelper.instance.applySubPrices(it)
                            }
                            data.commodities?.forEachIndexed { _, commodity ->
                                if (commodity.currency == null) {
                                    // Commodities with no currency of their own inherit the
                                    // country's currency, which createOrder later copies into the
                                    // pending order.
                                    commodity.currency = country.currency
                                }
                            }
                            stateHolder.paymentLiveData.postValue(data)
                        }

                    }
                }
            }
            viewModelScope.launch(Dispatchers.IO) {
                payMethod?.countrys.let {
                    // Starts at index 1 because the first country was handled above. Three
                    // countries give i = 1 and 2; one country or null gives the empty range 1..0.
                    for (i in 1..(it?.size ?: 1) - 1) {
                        it?.get(i)?.payments?.let {
                            for (j in 0..(it.size - 1)) {
                                when (it[j].payType) {
                                    3 -> {
                                        it[j].commodities?.let {
                                            GoogleBillingHelper.instance.applySubPrices(it)
                                        }
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    fun loadPayMethod(){
        // Returns early once a pay method has been stored, so repeated calls neither reread the
        // cache nor refetch.
        selectedPayMethod?.takeIf { it != null }?.run { return }
        val data: FuYaSubPayMethod? = JsonHelper.parseJson(MmkvStore.getString("sp_sub_commoditie"), FuYaSubPayMethod::class.java)
        if (data != null) {
            onPayMethodLoaded(data)
            return
        }

        // Loading is shown only on the network path; onFinish clears it with postValue because the
        // callback thread is not assumed to be main.
        loadingLiveData.value = true
        FuYaOrderApi.fetchSubPayMethods(MmkvStore.getString("SP_USER_CURRENCY_CODE"), object : ResultCallback2<FuYaSubPayMethod>() {
            override fun onFinish() {
                loadingLiveData.postValue(false)
            }

            override fun onSuccess(data: FuYaSubPayMethod) {
                onPayMethodLoaded(data)
            }
        })
    }

    inner class SelectedCommodityHolder : BaseObservable() {
        var commodity: FuYaSubCommoditie? = null
            set(value) {
                // notifyPropertyChanged with BR.commodity makes data-bound views reread the
                // commodity after each assignment.
                field = value
                notifyPropertyChanged(BR.commodity)
            }
    }

    inner class StateHolder {
        /**
         * A SingleLiveEvent exposed as MutableLiveData, so each created order reaches an observer
         * once instead of being replayed.
         */
        val orderLiveData: MutableLiveData<FuYaSubOrderEntity> by lazy { SingleLiveEvent() }
        val paymentLiveData: MutableLiveData<FuYaSubPayMentModel> by lazy { MutableLiveData() }
        val commodityEvent: SingleLiveEvent<FuYaSubCommoditie> by lazy { SingleLiveEvent() }
    }

    inner class PurchaseActions {
        val onSelect: (commodity: FuYaSubCommoditie) -> Unit = {
            selectedHolder.commodity = it
        }

        /**
         * Nothing happens when no commodity is selected or its cid is null; otherwise the
         * commodity is remembered in selectedCommodity before branching.
         */
        val onConfirm: () -> Unit = {
            ChatEventTracker.trackOpenVip(selectedHolder.commodity?.cid)
            selectedHolder.commodity?.let { it.cid?.let { it1 ->
                selectedCommodity = it
                // While subscribing is allowed, the commodity is only handed on through
                // commodityEvent; otherwise an order is created right away.
                if (allowSubscribe){
                    postCommodity(it)
                }else{
                    buy(it1)
                }
            } }

        }
        val onSelectAndConfirm: (commodity: FuYaSubCommoditie) -> Unit = {

            onSelect(it)
            onConfirm()
        }

        fun launchPay(activity: FragmentActivity, orderId: String) {
            "makePurchase   purchaseId= ${purchaseId}".also {
            }
            // If there is no current user, the nullable uid's toString gives the string "null",
            // which is what gets passed on.
            GoogleBillingHelper.instance.launchPurchase(activity, purchaseId, orderId, UserInfoStore.getCurrentUser()?.uid.toString())
        }

        fun createOrder(payType: String) {
            loadingLiveData.value = true
            // Sends the purchaseId stored by buy, together with the given payType, the fixed
            // values 0 and "", and channel.
            FuYaOrderApi.requestSubOrder(purchaseId, payType, 0, "", channel, object : ResultCallback2<FuYaSubOrderEntity>() {
                override fun onFinish() {
                    loadingLiveData.postValue(false)
                }

                override fun onSuccess(data: FuYaSubOrderEntity) {
                    "subCreateOrder     orderid=${data.oid}".also {
                    }
                    data.let {
                        stateHolder.orderLiveData.value = it
                        robotInfo?.let { info -> ChatEventTracker.trackRobotConversion(info.uid, info.type, purchaseId) }
                        // The amount and currency come from the currently selected commodity,
                        // falling back to 0 and an empty string.
                        PendingOrderStore.putPendingOrder(CBPendingOrderBean(
                            oid = it.oid, creationTime = DateUtils.now(), type = 1,
                            productId = purchaseId, amount1 = selectedHolder.commodity?.price ?: 0L,
                            currency = selectedHolder.commodity?.currency ?: "", channelType = payType
                        ))
                        AdjustTracker.currentInstance().trackCreateOrder(it.oid.toString())

                    }
                }

            })
        }

        private fun buy(uid: String) {
            "toBuy    ${uid}  createOrder".also {
            }

            purchaseId = uid
            // Orders started by buy always use payType "3".
            createOrder("3")
        }
    }

    private fun postCommodity(commodity: FuYaSubCommoditie){
        stateHolder.commodityEvent.value = commodity
    }



    fun showAgreement(context: Context, tv: TextView) {
        val spannableString = SpannableStringBuilder()
        val userAgreement: String = context.getString(R.string.fuya_vip_text_1) // 分段 用于自定义Span填充点击处理
        val tips: String = context.getString(R.string.fuya_vip_text_agreement)
        spannableString.append(userAgreement)
        spannableString.append(tips)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ARouter.getInstance().build("/web/web")
                    .withString("web_url", "https://www.app.example/pages/agreement.html").navigation() //用户协议
            }
        }, userAgreement.length, userAgreement.length + tips.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tv.movementMethod = LinkMovementMethod.getInstance()
        tv.text = spannableString
    }
}
