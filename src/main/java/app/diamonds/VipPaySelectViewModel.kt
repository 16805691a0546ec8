/*
 * Drives VIP payment selection and order creation. PayState holds the chosen country, payment
 * method and commodity, and its setters keep payType and purchaseId in step.
 * PayActions.onSubscribe creates a subscription order through FuYaOrderApi. On success,
 * handleOrder branches on payType: type 3 emits orderEvent so the UI can call makePurchase for
 * Google Billing, and other types open the returned pay URL. Every successful order is also saved
 * as a pending order and tracked.
 */
package app.diamonds

import android.content.Intent
import android.net.Uri
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.fragment.app.FragmentActivity
import app.billing.BR
import app.core.AdjustTracker
import app.core.ChatEventTracker
import app.core.DateUtils
import app.event.UserInfoStore
import app.livedata.SingleLiveEvent
import callback.ResultCallback2 as ResultCallback
import app.pay.GoogleBillingHelper
import app.pay.PendingOrderStore
import app.ui.ActivityStack
import app.ui.BaseViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaRobotInfoModel
import com.dalvotix.`fun`.modulefuyapay.data.model.CBPendingOrderBean
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubCommoditie
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubCountrys
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubOrderEntity
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubPayMentModel
import evnoto.order.FuYaOrderApi

class VipPaySelectViewModel: BaseViewModel() {

    var robotInfo: FuYaRobotInfoModel? = null

    val actions: PayActions by lazy { PayActions() }

    val payState: PayState by lazy { PayState() }

    val events: PayEvents by lazy {
        PayEvents()
    }

    /**
     * 支付类型
     * */
    private var payType : Int = 0

    var payExtra: String = ""

    val tag = "VipPaySelectViewModel"

    private var purchaseId = ""

    /**
     * Type 3 hands the entity to observers of orderEvent; every other type needs a pay URL and
     * does nothing when payInfo or its url is null.
     */
    private fun handleOrder(orderEntity: FuYaSubOrderEntity) {
        if (payType == 3) {
            events.orderEvent.value = orderEntity
        } else {
            orderEntity.payInfo?.url?.let { openPayUrl(it) }
        }
    }

    fun openPayUrl(url: String) {
        // An outside value of 1 opens the URL with ACTION_VIEW from the top activity; any other
        // value, including a null payment, routes to the in-app web pay page.
        if (payState.payment?.outside == 1) {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            ActivityStack.getInstance().getTopActivity()?.startActivity(intent)
        } else {
            ARouter
                .getInstance()
                .build("/web/web_pay")
                .withString("web_url", url)
                .navigation()
        }
    }

    fun makePurchase(activity: FragmentActivity, orderId: String) {
        loadingLiveData.value = false
        // Clears the loading flag set by subCreateOrder; purchaseId is the last selected
        // commodity's cid, and a missing user is sent as the text "null" by toString.
        GoogleBillingHelper.instance.launchPurchase(activity, purchaseId, orderId, UserInfoStore.getCurrentUser()?.uid.toString())
    }

    /**
     * 下订单
     * */
    private fun subCreateOrder() {
        loadingLiveData.value = true
        // A missing payment falls back to channel 0, and a missing country is sent as the string
        // "null" because toString is called on the nullable code.
        val payId = payState.payment?.channelType ?: 0
        FuYaOrderApi.requestSubOrder(purchaseId, payType.toString(), payId, payState.countries?.countryCode.toString(), payExtra, object : ResultCallback<FuYaSubOrderEntity>() {
            override fun onSuccess(orderEntity: FuYaSubOrderEntity) {
                // 上报数据
                robotInfo?.let { robotInfo ->
                    ChatEventTracker.trackRobotConversion(robotInfo.uid, robotInfo.type, purchaseId)
                }

                loadingLiveData.value = false
                handleOrder(orderEntity)
                // 保存订单信息
                PendingOrderStore.putPendingOrder(CBPendingOrderBean(
                    oid = orderEntity.oid,
                    creationTime = DateUtils.now(),
                    type = 1,
                    productId = purchaseId,
                    amount1 = payState.commodity?.price ?: 0L,
                    currency = payState.commodity?.currency ?: "",
                    channelType = payType.toString()
                ))

                //上报 adjust
                AdjustTracker.currentInstance().trackCreateOrder(orderEntity.oid.toString())
            }

            override fun onError() {

            }
        })
    }

    /**
     * 下订单
     * */
    private fun toBuy() {
        subCreateOrder()
    }


    inner class PayEvents {

        val orderEvent: SingleLiveEvent<FuYaSubOrderEntity> by lazy { SingleLiveEvent<FuYaSubOrderEntity>() }
        val payTypeEvent: SingleLiveEvent<Int> by lazy { SingleLiveEvent<Int>() }
    }

    inner class PayState: BaseObservable() {

        @get:Bindable
        var loading = false
            set(value) {
                field = value
                notifyPropertyChanged(BR.loading)
            }

        /**
         * 国家
         * */
        @get:Bindable
        var countries: FuYaSubCountrys? = null
            set(value) {
                field = value
                notifyPropertyChanged(BR.countries)
            }

        /**
         * 支付方式
         * */
        @get:Bindable
        var payment: FuYaSubPayMentModel? = null
            set(value) {
                field = value
                // A null payment, or one without payType, selects type 3, which handleOrder treats
                // as the orderEvent path; the first commodity then becomes selected, which also
                // sets purchaseId.
                payType = value?.payType ?: 3
                //重置金额列表
                commodity = value?.commodities?.get(0)
                notifyPropertyChanged(BR.payment)
            }

        /**
         * 充值金额
         * */
        @get:Bindable
        var commodity: FuYaSubCommoditie? = null
            set(value) {
                field = value
                // purchaseId is the cid sent both when the order is created and when billing
                // launches; it becomes empty when no commodity is selected.
                purchaseId = value?.cid ?: ""
                notifyPropertyChanged(BR.commodity)
            }
    }

    inner class PayActions {

        /**
         * 打开支付页面
         * */
        val openPaySheet = {
            events.payTypeEvent.value = 1
        }

        /**
         * 选中支付
         * */
        val onPaymentSelected: (FuYaSubPayMentModel) -> Unit = {
            payState.payment = it
            onSubscribe.invoke()
        }

        /**
         * 支付方法
         * */
        val onSubscribe = {
            if (payType == 3) {
                toBuy()
            } else {
                subCreateOrder()
            }
        }
    }

}
