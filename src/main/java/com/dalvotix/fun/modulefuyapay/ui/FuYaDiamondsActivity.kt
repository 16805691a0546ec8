/*
 * Binds a PayViewModel and drives the screen from its LiveData. A chosen country selects its first
 * payment method, and that method's commodities fill a three-column grid. A count event opens the
 * country dialog, and an order triggers makePurchase with the order's uid. Loading starts in
 * onDataReady with refreshBalance and loadPayMethod(false). A pick in the reused country dialog
 * posts back to countriesLiveData and runs the same path as the first load.
 */
package com.dalvotix.`fun`.modulefuyapay.ui

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListBindingAdapter
import app.billing.BR
import app.billing.EvnoToIds
import app.billing.ViewIds
import app.binding.CommodityItemBaseBinding
import app.diamonds.PayViewModel
import app.pay.DialogFactory
import app.payment.ui.CountryAdapter
import app.ui.BindingState
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseActivity
import com.dalvotix.`fun`.modulefuyapay.data.model.EvnoToMentModel
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCommoditie
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCountrys

/**
 * 钻石充值页: the chosen country (its name in the title; a tap on it opens the country list) and
 * the diamond packs of its first payment method. A pack bought with Google Play (payType 3) goes
 * to the Google purchase; any other creates an order whose page opens.
 */
@Route(path = "/recharge/diamonds")
class FuYaDiamondsActivity : FuYaBaseActivity<PayViewModel>() {

    private val adapter by lazy { CommodityAdapter() }
    /**
     * Built on the first request and kept, so later requests show the same dialog with the country
     * list it was built with.
     */
    private var countryDialog: Dialog? = null

    override fun createViewModelConfig(): BindingState<PayViewModel> =
        BindingState(getViewModelOf(PayViewModel::class.java))

    override fun getLayoutId(): Int = EvnoToIds.fuya_activity_diamonds

    override fun getVariableId(): Int = BR.presenter

    override fun initView() {
        super.initView()
        findViewById<View>(ViewIds.backIcon).setOnClickListener { finish() }
        // Each item binds this view model, so it is set before the list gets the adapter.
        adapter.viewModel = viewModel
        findViewById<RecyclerView>(ViewIds.countryList).apply {
            layoutManager = GridLayoutManager(this@FuYaDiamondsActivity, 3)
            adapter = this@FuYaDiamondsActivity.adapter
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Nothing is observed when there is no view model.
        val vm = viewModel ?: return
        vm.payStateHolder.countriesLiveData.observe(this) { country -> showCountry(country) }
        vm.paymentState.paymentLiveData.observe(this) { payment -> showPayment(payment) }
        vm.payStateHolder.countLiveData.observe(this) { showCountryDialog() }
        // The order's uid is passed on as a string.
        vm.paymentState.orderLiveData.observe(this) { order -> vm.makePurchase(this, order.uid.toString()) }
    }

    override fun onDataReady() {
        super.onDataReady()
        viewModel?.refreshBalance(this)
        viewModel?.loadPayMethod(false)
    }

    private fun showCountry(country: FuYaCountrys) {
        // The country code is stored before its payment is shown.
        viewModel?.countryCode = country.countryCode
        val payment = country.payments?.firstOrNull()
        // Setting paymentLiveData fires the observer above, which calls showPayment; a country
        // with no payments clears the grid directly.
        if (payment != null) viewModel?.paymentState?.paymentLiveData?.value = payment else showPayment(null)
    }

    private fun showPayment(payment: EvnoToMentModel?) {
        // A null payment or null commodities gives an empty list, so the empty view shows.
        val commodities = payment?.commodities.orEmpty()
        adapter.setData(commodities)
        findViewById<View>(ViewIds.emptyView).visibility = if (commodities.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun showCountryDialog() {
        // Returns without any dialog when no method is selected or it has no countries.
        val countries = viewModel?.selectedMethod?.countrys ?: return
        // Reuses the stored dialog; only on the first call is a CountryAdapter filled and a dialog
        // created and stored.
        val dialog = countryDialog ?: CountryAdapter().let { countryAdapter ->
            countryAdapter.setData(countries)
            countryAdapter.setViewModel(object : CountryAdapter.OnCountrySelectedListener {
                // A pick sets countriesLiveData, so showCountry runs for the new country, and then
                // the dialog closes.
                override fun getCountrySelectedAction(): (FuYaCountrys) -> Unit = { country ->
                    viewModel?.payStateHolder?.countriesLiveData?.value = country
                    countryDialog?.dismiss()
                }
            })
            DialogFactory.createAdapterDialog(this, countryAdapter)
        }.also { countryDialog = it }
        dialog?.show()
    }

    /** Diamond packs: each FuYaCommoditie goes to BR.item and the PayViewModel to BR.viewModel. */
    private class CommodityAdapter : ListBindingAdapter<FuYaCommoditie, CommodityItemBaseBinding, PayViewModel>() {
        override fun layoutId(): Int = EvnoToIds.fuya_item_diamonds_vp_recyclerview
        override fun itemVariableId(): Int = BR.item
        override fun viewModelVariableId(): Int = BR.viewModel
    }
}
