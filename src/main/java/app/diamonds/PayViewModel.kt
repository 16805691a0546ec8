/*
 * Turns a fetched payment-method response into recharge-screen state and turns commodity taps into
 * orders. applyPayMethod gathers the type-3 payments off the main thread, has GoogleBillingHelper
 * price their commodity lists, fills missing currencies, then on the main thread publishes either
 * one ready payment or the first country. commodityClick reads the payment that path left in
 * paymentState, so a tap before any payment is published goes to createPaymentOrder.
 */
package app.diamonds

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.ChatEventTracker
import app.livedata.SingleLiveEvent
import app.pay.GoogleBillingHelper
import app.util2.isNotEmpty
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCommoditie
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCountrys
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaOrderIdEntity
import com.dalvotix.`fun`.modulefuyapay.data.model.EvnoToMentModel
import com.dalvotix.`fun`.modulefuyapay.data.model.EvnoToMethod
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PayViewModel : DiamondsViewModel() {
    /**
     * Groups the screen's observable outputs; each is created lazily on first access.
     */
    class PayStateHolder {
        val orderLiveData by lazy { SingleLiveEvent<FuYaOrderIdEntity>() }
        val countLiveData by lazy { SingleLiveEvent<Int>() }
        val pendingCount by lazy { SingleLiveEvent<Int>() }
        val paymentFlag by lazy { SingleLiveEvent<Boolean>() }
        val countriesLiveData by lazy { MutableLiveData<FuYaCountrys>() }
    }

    inner class PayActions {
        /**
         * The uid becomes the balance hint and is tracked even when null; only a non-null uid goes
         * on to select the commodity and create an order.
         */
        val commodityClick: (FuYaCommoditie) -> Unit = inner@{ goods ->
            balanceState.balanceHint = goods.uid
            ChatEventTracker.trackDiamondsRecharge(goods.uid)
            val commoditieId = goods.uid ?: return@inner
            selectedCommodity = goods
            val selectedPayment = paymentState.paymentLiveData.value
            // Type 3 is the payment kind whose commodities applyPayMethod prices through
            // GoogleBillingHelper, and it is ordered through commodityHandler instead.
            if (selectedPayment != null && selectedPayment.payType == 3) {
                commodityHandler.selectAndCreateOrder(commoditieId)
            } else {
                createPaymentOrder(commoditieId)
            }
        }
        val dismissAction: () -> Unit = { payStateHolder.countLiveData.value = 1 }
    }

    val payStateHolder by lazy { PayStateHolder() }
    val actions by lazy { PayActions() }

    override fun applyPayMethod(t: EvnoToMethod, isDialog: Boolean) {
        val list = t.countrys
        if (!list.isNotEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            // Payments of type 3, each with the index of its country
            val mutableList = mutableListOf<Pair<Int, EvnoToMentModel>>()
            list?.forEachIndexed { countryIndex, country ->
                country?.payments?.forEach { data ->
                    if (data.payType == 3) {
                        mutableList.add(Pair(countryIndex, data))
                    }
                }
            }
            // The first list is priced here and each following one inside the loop, so every list
            // is priced once: with [(0,p1),(1,p3)], p1 is priced here, p3 at i=0, nothing at i=1.
            val firstGpId = mutableList.firstOrNull()?.second?.commodities
            if (firstGpId != null) {
                GoogleBillingHelper.instance.applyInAppPrices(firstGpId)
            }
            mutableList.forEachIndexed { i, data ->
                data.second.commodities?.forEach {
                    if (it.currency == null) {
                        // A commodity without a currency takes the currency of the country it was
                        // found under, found through the stored index.
                        it.currency = t.countrys?.get(data.first)!!.currency
                    }
                }
                val nextGpId = mutableList.getOrNull(i + 1)?.second?.commodities
                if (nextGpId != null) {
                    GoogleBillingHelper.instance.applyInAppPrices(nextGpId)
                }
            }
            withContext(Dispatchers.Main) {
                selectedMethod = t
                // Two or more countries means the user must choose one, which also rules out the
                // direct selection below.
                payStateHolder.paymentFlag.value = (t.countrys?.size ?: 0) >= 2
                val country = t.countrys?.get(0) ?: return@withContext
                countryCode = country.countryCode
                val payments = country.payments
                val size = payments?.count() ?: 0
                // Only a single country offering exactly one payment, of type 3, is selected
                // directly; otherwise the first country is posted so its payments can be listed.
                if (payments != null && size == 1 && payments[0].payType == 3 && payStateHolder.paymentFlag.value == false) {
                    paymentState.paymentLiveData.postValue(payments[0])
                } else {
                    payStateHolder.countriesLiveData.postValue(country)
                }
            }
        }
    }
}
