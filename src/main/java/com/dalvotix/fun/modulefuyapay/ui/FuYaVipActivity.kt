/*
 * Runs the VIP subscription screen. Once data is ready it loads pay methods, builds a three-column
 * commodity grid and puts the current user into view model state. Observers open a routed
 * pay-selection dialog when a commodity is tapped, launch payment when an order arrives, and mark
 * the second commodity of a loaded list as selected. The back key and page events share one exit
 * path, which shows a users without a valid subscription an exit dialog once before closing.
 */
package com.dalvotix.`fun`.modulefuyapay.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import billing.AnimIds
import app.billing.BR
import app.billing.EvnoToIds
import app.billing.ViewIds
import app.core.GarriMexFeedback
import app.core.StatusBarHelper
import core.makeStatusBarTransparent
import app.diamonds.SubsViewModel
import app.diamonds.VipViewModel
import app.dialog.CommonDialog
import app.event.UserInfoStore
import app.base.dialog.BaseDialogFragment
import app.listener.ViewFilter
import app.payment.ui.SubCommodityAdapter2
import app.ui.ActivityStack
import app.ui.BindingState
import app.util2.textOrDefault
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseActivity
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubCommoditie
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubPayMethod

@Route(path = "/recharge/vip")
class FuYaVipActivity : FuYaBaseActivity<SubsViewModel>() {

    private var adapter: SubCommodityAdapter2? = null
    private var selectedCommodity: FuYaSubCommoditie? = null
    private var selectedPayMethod: FuYaSubPayMethod? = null
    /**
     * Set when the exit dialog first appears. Later exit attempts then close the screen directly
     * instead of showing the dialog again.
     */
    private var dialogShown = false

    // region Lifecycle
    override fun onDataReady() {
        super.onDataReady()
        (viewModel as? VipViewModel)?.loadPayMethod()
        // Until this runs, adapter is null, and any commodity list delivered by paymentLiveData is
        // skipped by the null-safe setData call.
        initRecyclerView()
        (viewModel as? VipViewModel)?.showAgreement(this, findViewById<TextView>(ViewIds.tv_agreement))
        refreshUserInfo()
    }
    // endregion

    // region Navigation
    private fun finishWithAnimation() {
        ActivityStack.getInstance().finishActivity(this)
        // Called after finishing so the enter/exit animation applies to this close.
        overridePendingTransition(AnimIds.enter, AnimIds.exit)
    }

    // endregion

    // region Subscription list
    private fun initRecyclerView() {
        adapter = SubCommodityAdapter2().apply {
            setViewModel(this@FuYaVipActivity.viewModel)
        }
        val recyclerView = findViewById<RecyclerView>(ViewIds.rv_commodities)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = GridLayoutManager(this, 3)
    }

    private fun refreshUserInfo() {
        val info = UserInfoStore.getCurrentUser()
        viewModel?.state?.userInfo = info
    }
    // endregion

    // region Exit flow
    private fun showExitDialogOrFinish() {
        val subInfo = UserInfoStore.getCurrentUser()?.subsInfo
        // A missing user or missing subsInfo counts as no subscription, because only an explicit
        // true passes.
        val hasSubscription = subInfo?.isValid == true
        if (!hasSubscription && !dialogShown) {
            dialogShown = true

            CommonDialog.Builder(this)
                .setLayoutId(EvnoToIds.dialog_vip_exit)
                .setOnViewClick(ViewIds.btn_cancel, object : ViewFilter {
                    // Cancel does nothing beyond returning true, so the user stays on this screen.
                    override fun accept(view: View): Boolean = true
                })
                .setOnViewClick(ViewIds.btn_confirm, object : ViewFilter {
                    override fun accept(view: View): Boolean {
                        // Confirm opens the diamonds recharge route before closing this screen.
                        ARouter.getInstance().build("/recharge/diamonds").navigation()
                        finishWithAnimation()
                        return true
                    }
                })
                .show()
        } else {
            finishWithAnimation()
        }
    }
    // endregion

    // region Layout overrides
    override fun getVariableId(): Int = BR.viewModel

    override fun getLayoutId(): Int = EvnoToIds.activity_vip
    // endregion

    // region Initialization
    override fun initView() {
        super.initView()
        makeStatusBarTransparent(this)
        StatusBarHelper.enableLightStatusBar(this)
        (viewModel as? VipViewModel)?.channel = intent.getStringExtra("remote_user_uid") ?: ""
        GarriMexFeedback.instance.addFloatView(this)
    }
    // endregion

    // region Event hooks
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialogOrFinish()
            // Consuming the back key stops the default finish, so the exit flow decides whether to
            // close.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    // endregion

    // region ViewModel observers
    override fun observeViewModel() {
        super.observeViewModel()

        (viewModel as? VipViewModel)?.stateHolder?.commodityEvent?.observe(this) { commodity ->
            commodity?.let {
                selectedCommodity = it
                // Records the pay method chosen at the moment of the tap, next to the tapped
                // commodity.
                selectedPayMethod = (viewModel as? VipViewModel)?.selectedPayMethod
                val dialogFragment = ARouter.getInstance()
                    .build("/ceripay/Vip_paySelectDialog")
                    .navigation()
                val args = Bundle().apply {
                    putString("goods", it.textOrDefault())
                    putString("pay_method", (viewModel as? VipViewModel)?.selectedPayMethod.textOrDefault())
                    putString("remote_user_uid", (viewModel as? VipViewModel)?.channel)
                }
                (dialogFragment as? BaseDialogFragment<*>)?.apply {
                    // If the route does not yield a BaseDialogFragment, the cast gives null and no
                    // dialog is shown.
                    arguments = args
                    show(supportFragmentManager, "tag_vip_select")
                }
            }
        }

        (viewModel as? VipViewModel)?.stateHolder?.orderLiveData?.observe(this) { order ->
            order?.let {
                // The order id is converted to a string before it is passed to launchPay.
                val orderId = it.oid
                (viewModel as? VipViewModel)?.actionHolder?.launchPay(this, orderId.toString())
            }
        }

        (viewModel as? VipViewModel)?.stateHolder?.paymentLiveData?.observe(this) { model ->
            model?.let { payment ->
                payment.commodities?.let { commodities ->
                    if (commodities.size >= 2) {
                        // With three commodities, index 1 (the second) is flagged most and becomes
                        // the selected commodity. Lists of zero or one item reach the adapter
                        // unchanged.
                        commodities[1].most = true
                        (viewModel as? VipViewModel)?.selectedHolder?.commodity = commodities[1]
                    }
                    adapter?.setData(commodities)
                }
            }
        }

        LiveEventBus.get<Any>("sub_successful").observe(this) {
            // Re-reads the stored user after a subscription succeeds, so the bound state shows the
            // new subscription.
            viewModel?.state?.userInfo = UserInfoStore.getCurrentUser()
        }

        LiveEventBus.get<Any>("pay_successful").observe(this) {
            // A successful payment closes the screen directly, with no exit dialog and no
            // transition animation.
            ActivityStack.getInstance().finishActivity(this)
        }

        viewModel?.pageEvent?.observe(this) {
            // Page events go through the same exit path as the back key.
            showExitDialogOrFinish()
        }
    }
    // endregion

    override fun createViewModelConfig(): BindingState<SubsViewModel> =
        BindingState(getViewModelOf(SubsViewModel::class.java))

}
