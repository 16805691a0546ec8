/*
 * Drives a payment selection screen where the bound PayState holds the chosen country, payment
 * method and commodity. Its setters keep the private payType and purchaseId in step with those
 * choices. PayActions callbacks lead to createOrder, which asks FuYaOrderApi for an order id. On
 * success the order either goes to observers through LiveResults or its pay URL is opened, and it
 * is also saved as a pending order and reported to AdjustTracker.
 */
package app.diamonds

import android.content.Intent
import android.net.Uri
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.fragment.app.FragmentActivity
import app.billing.BR
import app.core.AdjustTracker
import app.core.DateUtils
import app.event.UserInfoStore
import app.livedata.SingleLiveEvent
import callback.ResultCallback2
import app.pay.GoogleBillingHelper
import app.pay.PendingOrderStore
import app.ui.ActivityStack
import app.ui.BaseViewModel
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.modulefuyapay.data.model.CBPendingOrderBean
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCommoditie
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCountrys
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaOrderIdEntity
import com.dalvotix.`fun`.modulefuyapay.data.model.EvnoToMentModel
import evnoto.order.FuYaOrderApi

class PaySelectViewModel : BaseViewModel() {
    private val tag = "PaySelectViewModel"

    /**
     * Changed only by the payment setter, which sets it to 3 when the payment is cleared or has no
     * pay type; 3 sends created orders to orderResult instead of opening a URL.
     */
    private var payType = 0
    val actionsHolder by lazy { PayActions() }
    val stateHolder by lazy { PayState() }
    val resultsHolder by lazy { LiveResults() }
    var extra = ""


    /**
     * Product uid sent with each order request; the commodity setter and createOrderFor both
     * assign it.
     */
    private var purchaseId = ""

    fun createOrder() {
        // The onFinish callback below clears this flag again.
        loadingLiveData.value = true
        // A missing channel type is sent as 0, while a missing country turns into the text "null"
        // through toString().
        FuYaOrderApi.requestOrderId( purchaseId,  payType, stateHolder.payment?.channelType
            ?: 0, stateHolder.countries?.countryCode.toString(), extra,object : ResultCallback2<FuYaOrderIdEntity>() {
            override fun onSuccess(t: FuYaOrderIdEntity) {
                handleOrderCreated(t)
                // The purchase id, price and currency are read when the callback runs, so a
                // selection changed during the request shows up in the saved record.
                PendingOrderStore.putPendingOrder(
                    CBPendingOrderBean(
                        oid = t.uid.toLong(),
                        creationTime = DateUtils.now(),
                        type = 1,
                        productId = purchaseId,
                        amount1 = stateHolder.commodity?.price ?: 0L,
                        currency = stateHolder.commodity?.currency ?: "",
                        channelType = payType.toString(),
                    )
                )
                AdjustTracker.currentInstance().trackCreateOrder(t.uid.toString())
            }

            override fun onFinish() {
                loadingLiveData.postValue(false)
            }
        })
    }

    private fun handleOrderCreated(t: FuYaOrderIdEntity) {
        // A payment with payType 3 emits the entity on orderResult; any other type opens
        // payInfo.url, and nothing happens when that URL is null.
        if (payType == 3) {
            resultsHolder.orderResult.value = t
        } else {
            t.payInfo?.url?.let { openPayUrl(it) }
        }
    }

    private fun openPayUrl(url: String) {
        // A value of 1 opens the URL in an outside app through the top activity, which is skipped
        // if there is none; any other value, including no payment, uses the in-app web route.
        if (stateHolder.payment?.outside == 1) {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            ActivityStack.getInstance().getTopActivity()?.startActivity(intent)
        } else {
            ARouter.getInstance().build("/web/web_pay")
                .withString("web_url", url).navigation()
        }
    }


    fun makePurchase(activity: FragmentActivity, orderId: String) {
        // With no current user, the uid passed here becomes the text "null".
        GoogleBillingHelper.instance.launchPurchase(activity, purchaseId, orderId, UserInfoStore.getCurrentUser()?.uid.toString())
    }

    fun createOrderFor(cid: String) {
        purchaseId = cid
        createOrder()
    }

    inner class PayActions {
        /**
         * Picking a payment creates an order at once, after the setter has already updated
         * payType, commodity and purchaseId.
         */
        val onPaymentSelected = { payment: EvnoToMentModel ->
            stateHolder.payment = payment
            onConfirm()
        }
        val onShowCounter: () -> Unit = {
            resultsHolder.showCounterEvent.value = 1
        }
        val onRetry: () -> Unit = {
            resultsHolder.retryEvent.value = 1
        }
        /**
         * Both branches end in createOrder; the payType 3 branch first assigns purchaseId to
         * itself.
         */
        val onConfirm: () -> Unit = {
            if (payType == 3) {
                createOrderFor(purchaseId)
            } else {
                createOrder()
            }
        }
    }

    inner class PayState : BaseObservable() {
        @get:Bindable
        var loading: Boolean = false
            set(value) {
                field = value
                notifyPropertyChanged(BR.loading)
            }
        @get:Bindable
        var countries: FuYaCountrys? = null
            set(value) {
                field = value
                notifyPropertyChanged(BR.countries)
            }
        @get:Bindable
        var payment: EvnoToMentModel? = null
            set(value) {
                field = value
                // payType changes before commodity, whose setter rewrites purchaseId; for example,
                // a first commodity with uid "x" leaves purchaseId "x".
                payType = value?.payType ?: 3
                commodity = value?.commodities?.get(0)
                notifyPropertyChanged(BR.payment)
            }
        @get:Bindable
        var commodity: FuYaCommoditie? = null
            set(value) {
                field = value
                // Clearing the commodity also clears purchaseId, so a later order is sent without
                // a product uid.
                purchaseId = value?.uid ?: ""
                notifyPropertyChanged(BR.commodity)
            }
        @get:Bindable
        var buttonEnabled: Boolean = true
            set(value) {
                field = value
                notifyPropertyChanged(BR.buttonEnabled)
            }
    }

    /**
     * One-shot events for observers; showCounterEvent and retryEvent only ever carry 1, as a bare
     * signal.
     */
    inner class LiveResults {
        val orderResult by lazy { SingleLiveEvent<FuYaOrderIdEntity>() }
        val showCounterEvent by lazy { SingleLiveEvent<Int>() }
        val retryEvent by lazy { SingleLiveEvent<Int>() }
    }
}
