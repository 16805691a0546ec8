/*
 * Shows a full-screen picker of payment channels for one subscription commodity. The commodity, an
 * optional pay method, a uid and a robot record come from the arguments. With no pay method, it
 * uses a stored one or fetches one by currency code. loadPayments then applies billing-helper
 * prices, selects the first country and adds one tab per country when there are several. A tab or
 * a row in the country picker calls selectCountry, which refills the list. An order event from the
 * view model starts the purchase, and a "pay_web_close" bus event dismisses the dialog.
 */
package app.pay.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.BR
import app.billing.DrawableRes
import app.billing.EvnoToIds
import app.billing.ViewIds
import app.core.DensityUtil
import app.core.ImageLoader
import app.diamonds.VipPaySelectViewModel
import callback.ResultCallback2
import app.pay.DialogFactory
import app.pay.GoogleBillingHelper
import app.payment.ui.SubCountryAdapter
import app.payment.ui.SubPaymentMethodAdapter
import app.base.dialog.BaseDialogFragment
import app.util.JsonHelper
import app.util.MmkvStore
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaRobotInfoModel
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubCommoditie
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubCountrys
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubOrderEntity
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubPayMentModel
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubPayMethod
import evnoto.order.FuYaOrderApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.decoration.GridSpacingDecoration

@Route(path = "/ceripay/Vip_paySelectDialog")
class PaySelectDialog: BaseDialogFragment <VipPaySelectViewModel>() {

    /**
     * Created lazily and handed the view model in initView. selectCountry clears and refills it
     * each time a country is chosen.
     */
    private val adapter by lazy { SubPaymentMethodAdapter() }
    /**
     * Stays null until it is parsed from the arguments, read from storage or fetched. If it is
     * still null, loadPayments finds no countries and shows nothing.
     */
    var selectedPayMethod: FuYaSubPayMethod? = null
    /**
     * Its level picks which commodity each payment row keeps. When "goods" is missing or
     * unparsable it is null, and only items whose level is also null match.
     */
    private var selectedCommodity: FuYaSubCommoditie? = null
    /**
     * Built on the first payTypeEvent and reused after that, so its list holds the countries known
     * at that moment.
     */
    private var countryDialog: Dialog? = null

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return EvnoToIds.dialog_vip_pay_select
    }
    override fun getThemeRes(): Int {
        return BR.pay_select_theme
    }
    override fun initView() {
        // A missing "remote_user_uid" becomes an empty string.
        viewModel?.payExtra = (requireArguments().getString("remote_user_uid", ""))
        viewModel?.robotInfo = (
            JsonHelper.instance.parseJson(
                requireArguments().getString("base_robot_point"),
                FuYaRobotInfoModel::class.java
            )
        )
        val goodsJson = requireArguments().getString("goods")
        val payMethodJson = requireArguments().getString("pay_method")
        selectedCommodity = JsonHelper.instance.parseJson(goodsJson, FuYaSubCommoditie::class.java)
        selectedPayMethod = JsonHelper.instance.parseJson(payMethodJson, FuYaSubPayMethod::class.java)
        // The same RecyclerView is looked up three times. The adapter, a 10dp spacing decoration
        // and a vertical linear layout are attached to it.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).addItemDecoration(GridSpacingDecoration(1, DensityUtil.dpToPx(requireContext(),10f), false))
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(context)
        adapter.setViewModel(viewModel)
        // A pay method passed in the arguments skips both the stored copy and the network fetch.
        if (selectedPayMethod == null) {
            restorePayMethod()
        } else {
            loadPayments()
        }
    }

    private fun restorePayMethod() {
        // Guards against replacing a pay method that is already set.
        if (selectedPayMethod != null) return

        // A stored pay method is used before asking the server for one
        val cachedPayMethod = JsonHelper.instance.parseJson(MmkvStore.instance.getString("sp_sub_commoditie"), FuYaSubPayMethod::class.java)
        if (cachedPayMethod != null) {
            selectedPayMethod = cachedPayMethod
            loadPayments()
            return
        }

        // The flag is set at once with value, and onComplete clears it with postValue, which may
        // be called off the main thread.
        viewModel?.loadingLiveData?.value = true
        // If onSuccess is never called, selectedPayMethod stays null and only the loading flag is
        // cleared.
        FuYaOrderApi.fetchSubPayMethods(MmkvStore.instance.getString("SP_USER_CURRENCY_CODE"), object : ResultCallback2<FuYaSubPayMethod>() {
            override fun onSuccess(result: FuYaSubPayMethod) {
                selectedPayMethod = result
                loadPayments()
            }

            override fun onComplete() {
                viewModel?.loadingLiveData?.postValue(false)
            }
        })
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel?.events?.orderEvent?.observe(this) { event ->
            launchOrderPayment(event)
        }
        // The event's value is ignored. Any payTypeEvent opens the country picker.
        viewModel?.events?.payTypeEvent?.observe(this) { event ->
            showCountryDialog()
        }
    }

    private fun loadPayments() {
        lifecycleScope.launch(Dispatchers.IO) {
            // The loop reads one snapshot, even if the field is reassigned while this IO work
            // runs.
            val methodWork = selectedPayMethod
            for (i in 0 until (methodWork?.countrys?.size ?: 0)){
                val countrys = methodWork?.countrys?.get(i)?.payments ?: emptyList()
                countrys.forEach {paySub ->
                    val data = paySub.commodities
                    // Pay type 3 takes its commodity prices from the billing helper
                    if(paySub.payType == 3 && data != null){
                        GoogleBillingHelper.instance.applySubPrices(data)
                    }
                }
            }
            // Selection and tab building touch views, so they run back on the main dispatcher.
            withContext(Dispatchers.Main) {
                selectedPayMethod?.countrys?.firstOrNull()?.let {
                    selectCountry(it)
                }
                // Only several countries set the flag. buildCountryTabs checks and sets it again.
                if((selectedPayMethod?.countrys?.size ?: 0) > 1){
                    viewModel?.payState?.loading = true
                }
                buildCountryTabs()
            }
        }
    }

    private fun buildCountryTabs() {
        // With one country or none, no tabs or listener are added. Picking a row in the country
        // picker then only dismisses it.
        if ((selectedPayMethod?.countrys?.size ?: 0) > 1){
            viewModel?.payState?.loading = true
            selectedPayMethod?.countrys?.forEachIndexed { index, countryWork ->
                requireView().findViewById<TabLayout>(ViewIds.tabLayout).newTab()?.also { tab ->
                    tab.setCustomView(EvnoToIds.item_country_tab)
                    // The tag stores the country's index, which onTabSelected reads back.
                    tab.setTag(index)
                    tab.getCustomView()?.findViewById<ImageView?>(ViewIds.iv_flag)?.also { logo ->
                        ImageLoader.instance.loadUrlWithPlaceholder(requireContext(),logo, countryWork.nationalFlagPath, DrawableRes.flag_placeholder)
                    }
                    tab.setText(countryWork.countryName)
                    requireView().findViewById<TabLayout>(ViewIds.tabLayout).addTab(tab)
                }
            }
            // The listener is attached after all tabs are added, so adding tabs never calls
            // selectCountry. The first country was already selected in loadPayments.
            requireView().findViewById<TabLayout>(ViewIds.tabLayout).addOnTabSelectedListener(object:
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val tabIndex = tab?.getTag()
                    if (tabIndex is Int){
                        // Maps the tag index back to the country at the same position in the list.
                        selectedPayMethod?.countrys?.get(tabIndex)?.let {
                            selectCountry(it)
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            })
        }
    }

    private fun showCountryDialog() {
        if (countryDialog == null){
            val countryAdapter = SubCountryAdapter()
            selectedPayMethod?.countrys?.let { countryAdapter.setData(it) }
            countryDialog = DialogFactory.createAdapterDialog(requireContext(), countryAdapter)
            countryAdapter.setViewModel(object : SubCountryAdapter.OnSubCountrySelectedListener {
                override fun getSubCountrySelectedAction(): (FuYaSubCountrys) -> Unit {
                    return {
                        // Selecting the tab fires onTabSelected, so a pick in the dialog goes
                        // through selectCountry. indexOf relies on the country's equals.
                        selectedPayMethod?.countrys?.indexOf(it)?.let { index ->
                            requireView().findViewById<TabLayout>(ViewIds.tabLayout).getTabAt(index)?.select()
                        }
                        countryDialog?.dismiss()
                    }
                }
            })
        }
        countryDialog?.show()
    }

    private fun selectCountry(country: FuYaSubCountrys) {
        // Clearing first keeps rows from the previous country out of the list.
        adapter.clear()
        viewModel?.payState?.countries = country
        if ((country.payments?.size ?: 0) > 0){
            bindPaymentItems(country.payments)
            // The first remaining row becomes the default payment.
            if (adapter.getItemCount() > 0)  viewModel?.payState?.payment = adapter.getItem(0)
        }
    }
    private fun bindPaymentItems(payments: List<FuYaSubPayMentModel>?) {
        payments?.forEach {

            val commodities = it.commodities

            // Keeps the last item whose level equals the selected commodity's. For levels 1, 2, 2
            // and a selected level of 2, only the third item is kept. A payment with no matching
            // item is not added.
            val filteredCommodities = commodities?.filter { item ->

                item.level == selectedCommodity?.level
            }?.lastOrNull()

            filteredCommodities?.let { entity ->
                it.commodities = mutableListOf(entity)
                adapter.addItem(it)
            }

        }
    }

    private fun launchOrderPayment(paySub: FuYaSubOrderEntity?) {
        // Without an order id no purchase starts. The id is passed on as a string.
        paySub?.oid?.also {
            viewModel?.makePurchase(requireActivity(), it.toString())
        }
    }

    override fun observeEventBus() {
        // Closes this dialog when the bus carries "pay_web_close", whatever its payload.
        LiveEventBus
            .get<Any>("pay_web_close")
            .observe(this) {
                dismiss()
            }
    }

    override val isFullScreen: Boolean get() {
        return true
    }

}
