/*
 * Shows a bottom dialog for VIP subscriptions. onViewReady loads pay methods, parses the
 * "base_robot_point" JSON argument into robotInfo, builds the list and shows the agreement text.
 * observeData saves the remote uid as channel and connects the view model's LiveData. A loaded
 * payment replaces the list, a method change swaps in part of the selected method's commodities, a
 * commodity event opens the routed select dialog, and an order starts launchPay. The secondary
 * counter and "pay_web_close" dismiss the dialog, and every dismissal posts 0 on
 * "dialog_fragment_dismiss".
 */
package app.pay.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.PayLayouts
import app.billing.PayStyles
import app.billing.ViewIds
import app.core.DensityUtil
import app.diamonds.WalletViewModel
import app.payment.ui.SubCommodityAdapter
import app.util.JsonHelper
import app.util2.isNotEmpty
import app.util2.textOrDefault
import app.base.dialog.BaseDialogFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaRobotInfoModel
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubCommoditie
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubOrderEntity
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubPayMentModel
import ui.decoration.GridSpacingDecoration

@Route(path = "/ceripay/VIP_pay_dialog")
class VipPayDialog : BaseDialogFragment<WalletViewModel>() {

    var viewCache = mutableMapOf<Int, View>()

    /**
     * Null until setupRecycler runs in onViewReady; calls made before that do nothing because of
     * the ?. operator.
     */
    var adapter: SubCommodityAdapter? = null

    /**
     * Raw JSON string from the arguments, kept so it can be forwarded unchanged to the select
     * dialog.
     */
    var basePoint = ""

    private fun openSelectDialog(sub: FuYaSubCommoditie?) {
        if (sub == null) return
        val fragment = ARouter.getInstance().build("/ceripay/Vip_paySelectDialog").navigation()
        val bundle = Bundle().apply {
            putString("goods", sub.textOrDefault())
            putString("pay_method", vm()?.selectedPayMethod.textOrDefault())
            putString("base_robot_point", this@VipPayDialog.basePoint)
            // channel is set in observeData from this dialog's "remote_user_uid" argument.
            putString("remote_user_uid", vm()?.channel)
        }
        (fragment as? BaseDialogFragment<*>)?.apply {
            arguments = bundle
            show(this@VipPayDialog.parentFragmentManager, "tag_vip_select" )
        }
    }

    private fun onOrderCreated(order: FuYaSubOrderEntity?) {
        if (order != null) {
            val orderId = order.oid
            vm()?.actionHolder?.launchPay(
                requireActivity(),
                orderId.toString()
            )
        }
    }

    private fun onPaymentLoaded(response: FuYaSubPayMentModel?) {
        // The list is cleared first because setCommodities adds to the existing items rather than
        // replacing them.
        adapter?.clear()
        // The !! throws if the payment LiveData emits null.
        setCommodities(response!!.commodities)
    }

    // Shows the commodities after the first two of the selected method's first payment.
    private fun onMethodChanged(i: Int?) {
        val sub = vm()?.selectedPayMethod
        // Each get(0) is null-safe only for a null list; an empty countrys or payments list
        // throws.
        val temp = sub
            ?.countrys
            ?.get(0)
            ?.payments
            ?.get(0)
            ?.commodities
        // Requires more than two items. With five items, indices 2 to 4 are shown; with two or
        // fewer, the list is left unchanged.
        if (temp.isNotEmpty() && (temp?.size  ?: 0)  > 2) {
            val list = temp?.subList(2, temp.size)
            adapter?.clear()
            setCommodities(list)
        }
        // Set on every method change, even when the list is not replaced.
        vm()?.walletUiState?.enabled = false
    }

    private fun onCloseRequested(integer: Int?) {
        dismiss()
    }

    private fun onWebClosed(o: Any?) {
        dismiss()
    }

    fun setupRecycler() {
        adapter = SubCommodityAdapter().apply {
            viewModel = vm()
        }
        // requireView throws unless the view exists, so this is only valid from onViewReady
        // onward.
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
        recyclerView?.addItemDecoration(
            GridSpacingDecoration(
                1,
                DensityUtil.dp(requireContext(), 12f),
                false
            )
        )
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    // The second commodity is marked as the most popular and preselected.
    fun setCommodities(list: MutableList<FuYaSubCommoditie>?) {
        when {
            list == null -> return
            // Changes the item's most flag and makes it the selected commodity. After
            // onMethodChanged drops two items, this is index 3 of the payment's full list.
            list.size >= 2 -> {
                list.get(1).most = true
                vm()?.selectedHolder?.commodity = list.get(1)
                adapter?.addItems(list)
            }
            else -> adapter?.addItems(list)
        }
    }

    override val isFullScreen: Boolean get() = false

    override val themeId get() = PayStyles.dialog_theme

    override fun isCancelableOnTouch(): Boolean = false

    override fun shouldShowBottom(): Boolean = true

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return PayLayouts.dialog_vip_pay
    }

    override fun onViewReady() {
        vm()?.loadPayMethod()
        basePoint = requireArguments().getString("base_robot_point", "")
        // robotInfo is parsed from the same string that openSelectDialog later forwards as
        // "base_robot_point".
        vm()?.robotInfo = JsonHelper.instance.parseJson(basePoint, FuYaRobotInfoModel::class.java)
        setupRecycler()
        vm()?.showAgreement(requireActivity(), requireView().findViewById(ViewIds.tv_agreement))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        LiveEventBus.get<Any>(
            "dialog_fragment_dismiss"
        ).post(0)
    }

    override fun observeData() {
        super.observeData()
        // Read before the commodity observer is registered, so openSelectDialog forwards this
        // value.
        vm()?.channel = requireArguments().getString("remote_user_uid", "")
        vm()
            ?.stateHolder
            ?.commodityEvent
            ?.observe(this) { sub -> openSelectDialog(sub) }

        vm()
            ?.stateHolder
            ?.orderLiveData
            ?.observe(this) { d -> onOrderCreated(d) }

        vm()
            ?.stateHolder
            ?.paymentLiveData
            ?.observe(this) { d -> onPaymentLoaded(d) }

        // Each emission from this counter is treated as a pay-method change; the emitted value
        // itself is not used.
        vm()
            ?.balanceCounters
            ?.primaryCounter
            ?.observe(this) { d -> onMethodChanged(d) }

        vm()
            ?.balanceCounters
            ?.secondaryCounter
            ?.observe(this) { d -> onCloseRequested(d) }

        LiveEventBus.get<Any>("pay_web_close").observe(this) { o -> onWebClosed(o) }

    }

    override fun clearViews() {
        viewCache.clear()
    }
}
