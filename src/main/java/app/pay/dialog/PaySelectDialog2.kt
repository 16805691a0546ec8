/*
 * Lets the user pick how to pay for one commodity passed in as JSON, grouped by the countries of
 * the passed pay method. readArguments must run before setupViews, because setupViews reads the
 * parsed commodity and method. setupViews loads the first country at once and builds a tab per
 * country only when there are several. Picking a tab, or a row in the country picker, goes through
 * selectCountry, which clears the shared adapter and refills it through showPayments. View model
 * events start a purchase for an order result, open the country picker and append later payments
 * on retry, while a "pay_web_close" bus event dismisses the dialog.
 */
package app.pay.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCommoditie
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCountrys
import com.dalvotix.`fun`.modulefuyapay.data.model.EvnoToMentModel
import com.dalvotix.`fun`.modulefuyapay.data.model.EvnoToMethod
import app.util.JsonHelper
import app.billing.BR
import app.billing.DrawableRes
import app.billing.LayoutIds
import app.billing.ViewIds
import app.pay.DialogFactory
import app.core.DensityUtil
import app.core.ImageLoader
import app.payment.ui.CountryAdapter
import app.payment.ui.PaymentMethodAdapter
import app.diamonds.PaySelectViewModel
import ui.decoration.GridSpacingDecoration
import app.base.dialog.BaseDialogFragment

@Route(path = "/ceripay/paySelectDialog")
class PayMethodSelectDialog2 :
    BaseDialogFragment<PaySelectViewModel>() {
    /**
     * Parsed from the "goods" argument; its value is what showPayments matches in every payment
     * model.
     */
    private var selectedCommodity: FuYaCommoditie? = null
    private var selectedPayMethod: EvnoToMethod? = null
    /**
     * Country picker, built on the first showCountryDialog call and reused after that.
     */
    private var dialog: Dialog? = null
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * One adapter for the dialog's life: selectCountry clears it and showPayments appends to it.
     */
    private val methodAdapter by lazy { PaymentMethodAdapter() };
    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return LayoutIds.pay_select_dialog
    }

    override val variableId: Int
        get() = BR.viewModel

    override fun observeData() {
        super.observeData()
        // Each order result starts a purchase for that order's uid.
        viewModel?.resultsHolder?.orderResult?.observe(this) {
            it?.also {
                viewModel?.makePurchase(requireActivity(), it.uid.toString())
            }
        }
        viewModel?.let {
            it.resultsHolder?.showCounterEvent?.observe(this, {
                showCountryDialog()
            })
        }
        // Payments from the fourth onward are appended without clearing the adapter. A country
        // with three or fewer payments appends nothing.
        viewModel?.resultsHolder?.retryEvent?.observe(this) {
            val countries =
                viewModel?.stateHolder?.countries?.payments?.let { payments ->
                    payments.drop(3)
                }
            showPayments(countries)
            viewModel?.stateHolder?.buttonEnabled = false
        }
    }

    override val cancelable: Boolean
        get() = true

    override fun readArguments() {
        val goodsJson = requireArguments().getString("goods")
        val payMethodJson = requireArguments().getString("pay_method")
        selectedCommodity =
            JsonHelper.parseJson(
                goodsJson,
                FuYaCommoditie::class.java
            )
        this.selectedPayMethod =
            JsonHelper.parseJson(
                payMethodJson,
                EvnoToMethod::class.java
            )
        // A "pay_web_close" bus event closes this dialog, and the observer is tied to the dialog's
        // lifecycle.
        LiveEventBus.get<Any>("pay_web_close").observe(this,{
            dismiss()
        })
    }

    private fun selectCountry(country: FuYaCountrys) {
        this.methodAdapter?.clear()
        viewModel?.stateHolder?.countries = country

        // A country with no payments leaves the list empty after the clear above.
        if (country.payments?.size ?: 0 > 0) {
            showPayments(country.payments);
        }
    }

    private fun showPayments(payments: List<EvnoToMentModel>?) {
        if (payments != null) {
            for (paymentModel in payments) {
                val commodities = paymentModel.commodities
                // 选中相应的商品
                var selectCommodity: FuYaCommoditie? = null
                if (commodities != null) {
                    for (commodity in commodities) {
                        // The loop keeps the last match, not the first; if both values are null,
                        // Kotlin's nullable equals also counts as a match.
                        if (commodity?.value.equals(
                                selectedCommodity?.value
                            )
                        ) {
                            selectCommodity = commodity
                        }
                    }
                }
                if (selectCommodity != null) {
                    // Replaces the model's list in place so the adapter sees only the chosen
                    // commodity. For example, values 100, 500 and 1000 with 500 selected become
                    // just the 500 item. A model with no match is not added.
                    paymentModel.commodities = mutableListOf(selectCommodity)
                    methodAdapter?.addItem(paymentModel)
                }
            }
        }
    }

    private fun showCountryDialog() {
        if (dialog == null) {
            val countryAdapter = CountryAdapter()
            this.selectedPayMethod?.countrys?.let { countryAdapter.setData(it) }
            dialog = context?.let {
                DialogFactory.createAdapterDialog(
                    it,
                    countryAdapter
                )
            }
            countryAdapter.setViewModel(object : CountryAdapter.OnCountrySelectedListener {
                override fun getCountrySelectedAction(): (FuYaCountrys) -> Unit {
                    // Selecting the matching tab fires onTabSelected, which loads that country. If
                    // the country is not in the list, indexOf gives -1, getTabAt returns null, and
                    // only the dismiss runs.
                    return { country ->
                        selectedPayMethod?.countrys?.let { countrys ->
                            val position = countrys.indexOf(country)
                            (findViewCached(ViewIds.tabLayout) as TabLayout)
                                .getTabAt(position)?.select()
                        }
                        dialog?.dismiss()
                    }
                }
            })
        }
        dialog?.show()
    }

    override fun setupViews() {
        viewModel?.stateHolder?.commodity = selectedCommodity
        viewModel?.extra = (requireArguments().getString("remote_user_uid", ""))
        (findViewCached(ViewIds.rv_pay_method) as RecyclerView).setAdapter(this.methodAdapter)
        (findViewCached(ViewIds.rv_pay_method) as RecyclerView)
            .addItemDecoration(
                GridSpacingDecoration(
                    1,
                    DensityUtil.dpToPx(requireContext(), 10f),
                    false
                )
            )
        (findViewCached(ViewIds.rv_pay_method) as RecyclerView)
            .setLayoutManager(
                LinearLayoutManager(
                    context
                )
            )
        // The first country is loaded before any tabs exist, so with a single country the list
        // fills without any tab bar.
        selectedPayMethod?.countrys?.get(0)?.let { selectCountry(it) }
        if ((selectedPayMethod?.countrys?.size ?: 0) > 1) {
            viewModel?.stateHolder?.loading = true
            selectedPayMethod?.countrys?.forEachIndexed { i, countries ->
                val tab = (findViewCached(ViewIds.tabLayout) as TabLayout)
                    .newTab()
                tab.setCustomView(LayoutIds.item_country_tab)
                // The tag holds the list index so that onTabSelected can map the tab back to its
                // country. Adding the first tab selects it before the listener below is attached,
                // so the first country is not loaded twice.
                tab.tag = i
                tab.customView?.findViewById<ImageView?>(ViewIds.iv_flag)
                    ?.let {
                        ImageLoader.loadUrlWithPlaceholder(
                            requireContext(), it,
                            countries?.nationalFlagPath,
                            DrawableRes.flag_placeholder
                        )

                    }
                tab.text = countries?.countryName
                (findViewCached(ViewIds.tabLayout) as TabLayout)?.addTab(tab)
            }
            // 分类选项点击事件处理
            (findViewCached(ViewIds.tabLayout) as TabLayout)?.addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener {
                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        val position = tab?.tag as? Int
                        if (position is Int) {
                            selectedPayMethod?.countrys?.get(position)
                                ?.let {
                                    selectCountry(
                                        it
                                    )
                                }
                        }
                    }

                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }
                }
            )
        }
        this.methodAdapter?.setViewModel(viewModel)
    }

    /**
     * Caches each found view by id; clearing the cache when the view is destroyed stops lookups
     * from returning views of an old layout.
     */
    private fun findViewCached(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View>(id)?.also {
            viewCache[id] = it
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
