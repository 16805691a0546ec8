/*
 * Shows a bottom payment dialog that lists up to three diamond commodities and, when a positive
 * "pay_charge" argument is given, a charge line with an inline icon. observeData connects the view
 * model's LiveData to the dialog: the payment model fills the list, a commodity event opens the
 * routed select dialog, an order id starts makePurchase, and counter or "pay_web_close" events
 * dismiss it. onViewReady loads pay methods and sets up the list. Views found through
 * findViewCached stay cached until onDestroyView clears them, and every dismissal posts 0 on
 * "dialog_fragment_dismiss".
 */
package app.pay.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.PayDrawables
import app.billing.PayLayouts
import app.billing.PayStringIds
import app.billing.PayStyles
import app.billing.ViewIds
import app.core.DensityUtil
import app.diamonds.VipViewModel2
import app.event.UserInfoStore
import app.payment.ui.CommodityGridAdapter
import app.util.MmkvStore
import app.util2.textOrDefault
import app.base.dialog.BaseDialogFragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCommoditie
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaOrderIdEntity
import com.dalvotix.`fun`.modulefuyapay.data.model.EvnoToMentModel
import ui.decoration.GridSpacingDecoration

@Route(path = "/ceripay/pay_dialog_diamonds")
class DiamondsPayDialog : BaseDialogFragment<VipViewModel2>() {
    /**
     * Maps view ids to views already found by findViewCached; clearViews empties it so views from
     * a destroyed view tree are not reused.
     */
    var viewCache = mutableMapOf<Int, View>()

    val adapter by lazy { CommodityGridAdapter() }
    /**
     * Read once on first access; null when the dialog has no arguments, 0 when the key is absent.
     */
    val charge by lazy { arguments?.getInt("pay_charge", 0) }

    private fun openDiamondsSelectDialog(sub: FuYaCommoditie?) {
        if (sub == null) return
        // navigation() returns the routed object, and the dialog is shown only if that object is a
        // BaseDialogFragment; otherwise nothing happens.
        val fragment = ARouter.getInstance().build("/ceripay/paySelectDialog").navigation()
        val bundle = Bundle().apply {
            putString("goods", sub.textOrDefault())
            putString("pay_method", vm()?.selectedMethod.textOrDefault())
            // orderExtra is filled in observeData from this dialog's own "remote_user_uid"
            // argument, so the value is passed on to the next dialog.
            putString("remote_user_uid", vm()?.orderExtra)
        }
        (fragment as? BaseDialogFragment<*>)?.apply {
            arguments = bundle
            show(this@DiamondsPayDialog.parentFragmentManager, "tag_diamonds_select")
        }
    }

    // Users who already topped up don't get first-top-up offers; at most three items are shown.
    private fun filterCommodities(model: EvnoToMentModel?) {
        if (model == null) return
        val raw = model.commodities ?: return
        // False when the user, balances or totalInpour is null, so first-top-up items stay visible
        // in that case.
        val hasTopUp = UserInfoStore.getCurrentUser()?.balances?.totalInpour?.let { it > 0 } == true
        val filtered = ArrayList<FuYaCommoditie>()
        for (item in raw) {
            if (item.isVipForFirstTopUp && hasTopUp) continue
            filtered.add(item)
        }
        // For example, five items that survive the filter leave the first three in the list, and
        // two items are shown as they are.
        if (filtered.size >= 3) {
            adapter.setData(filtered.subList(0, 3))
        } else {
            adapter.setData(filtered)
        }
    }

    // The icon replaces the trailing "a" placeholder and is sized to the text line height.
    fun buildChargeText(charge: Int, lineHeight: Int): SpannableStringBuilder {
       // For a charge of 50 this gives " 50a", of length 4, with the placeholder at index 3.
       val source = " ${charge}a"
        val prefix = FuYaBaseApp.getInstance().getString(PayStringIds.video_price, source)
       // The !! throws if the drawable cannot be loaded.
       val drawable = FuYaBaseApp.getInstance().getDrawable(PayDrawables.ic_charge)!!
        drawable.setBounds(0, 0, lineHeight, lineHeight)
        // ALIGN_CENTER exists only from API 29 (Q); older versions use ImageSpan's default bottom
        // alignment.
        val span = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            ImageSpan(drawable, ImageSpan.ALIGN_CENTER)
        } else {
            ImageSpan(drawable)
        }
       val ssb = SpannableStringBuilder(prefix)
        // The range uses positions inside source but is applied to the formatted text, counted
        // from its start; for charge 50 that is index 3 to 4.
        ssb.setSpan(span, source.length - 1, source.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }

    override val isFullScreen: Boolean get() = false

    override val themeId  get() = PayStyles.dialog_theme

    override fun isCancelableOnTouch(): Boolean = false

    override fun shouldShowBottom(): Boolean = true

    override fun getLayoutId(savedInstanceState: Bundle?): Int {
        return PayLayouts.dialog_diamonds_pay
    }

    override fun onViewReady() {

        vm()?.loadPayMethod()
        adapter.viewModel = vm()
        view?.findViewById<RecyclerView?>(ViewIds.recycler_view)?.apply {
            adapter = this@DiamondsPayDialog.adapter
            layoutManager = LinearLayoutManager(this@DiamondsPayDialog.context)
            addItemDecoration(
                GridSpacingDecoration(
                    1,
                    DensityUtil.dp(requireContext(), 12f),
                    false
                )
            )
        }


        // A missing, zero or negative charge hides the charge area and shows the per-message
        // charge stored under "sp_send_message_charge" instead.
        if ((charge ?: 0) > 0) {
            // The cast throws if tv_charge is missing from the layout, because findViewCached then
            // returns null.
            vm()?.uiState?.text =
                buildChargeText(charge!!, (findViewCached(ViewIds.tv_charge) as TextView).lineHeight)
        } else {
            vm()?.uiState?.visible = false
            view?.findViewById<TextView?>(ViewIds.tv_message_charge)?.text = getString(
                PayStringIds.message_charge,
                MmkvStore.instance.getInt("sp_send_message_charge").toString(),
            )
        }

    }

    // Looks up a view by id and caches it for later calls.
    fun findViewCached(id: Int): View? {
        val cache = viewCache
        var found = cache[id]
        if (found == null) {
            found = view?.findViewById(id)
            if (found == null) return null
            cache[id] = found
        }
        return found
    }

    private fun onOrderIdReceived(order: FuYaOrderIdEntity?) {
        // A null order is ignored; otherwise its uid is passed to makePurchase as a string.
        if (order != null) {
            vm()?.makePurchase(
                requireActivity(),
                order.uid.toString()
            )
        }
    }

    private fun onCloseRequested(integer: Int?) {
        dismiss()
    }

    private fun onWebClosed(o: Any?) {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Posted on every dismissal, whatever caused it, so listeners on this key learn that the
        // dialog closed.
        LiveEventBus.get<Any>(
            "dialog_fragment_dismiss"
        ).post(0)
    }

    override fun observeData() {
        super.observeData()
        vm()?.refreshBalance(requireActivity())
        // Stored on the view model so openDiamondsSelectDialog can forward it as
        // "remote_user_uid".
        vm()?.orderExtra = requireArguments().getString("remote_user_uid", "")
        vm()
            ?.paymentState
            ?.commodityEvent
            ?.observe(this) { sub -> openDiamondsSelectDialog(sub) }
        vm()
            ?.counterLiveData
            ?.observe(this) { d -> onCloseRequested(d) }
        vm()
            ?.paymentState
            ?.paymentLiveData
            ?.observe(this) { d -> filterCommodities(d) }
        vm()
            ?.paymentState
            ?.orderLiveData
            ?.observe(this) { d -> onOrderIdReceived(d) }

        // A close event from the web payment page also dismisses this dialog.
        LiveEventBus.get<Any>("pay_web_close").observe(this) { o -> onWebClosed(o) }
    }
    override fun clearViews() {
        viewCache.clear()
    }
}
