/*
 * Shows the diamond recharge grid inside an activity that implements Refreshable, using a
 * LongLiveDataViewModel obtained through getActivityViewModel. initViews seeds the balance,
 * requests pay methods and attaches a three-column CommodityListAdapter, and initData then wires
 * the observers. Commodity lists from paymentLiveData are retagged and handed to the adapter. A
 * chosen commodity opens the pay select dialog with the goods, the pay method and the recipient
 * uid, and an order id from orderLiveData starts makePurchase. The balance comes from the stored
 * user, refreshBalance and the "upData_balance" event bus.
 */
package app.pay.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCommoditie
import com.dalvotix.`fun`.modulefuyapay.data.model.EvnoToMentModel
import app.event.UserInfoStore
import app.util2.textOrDefault
import app.diamonds.LongLiveDataViewModel
import app.ui.BaseFragment
import app.ui.BindingState
import app.ui.Refreshable
import app.payment.ui.CommodityListAdapter
import app.billing.BR
import app.billing.LayoutIds
import app.billing.PayStringIds
import app.billing.ViewIds
import app.base.dialog.BaseDialogFragment

@Route(path = "/ceripay/pay_gift_diamonds")
class GiftDiamondsFragment :
    BaseFragment<LongLiveDataViewModel>() {

    /**
     * Host activity, set in onAttach and cleared in onDetach; the refresh button calls it, so a
     * click after detach does nothing.
     */
    private var giftListener: Refreshable? = null
    private var giftAdapter: CommodityListAdapter? = null
    override val variableId: Int
        get() = BR.viewModel

    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that is not Refreshable throws a RuntimeException at once, rather
        // than leaving the refresh button without a target.
        if (context is Refreshable) {
            giftListener = context
        } else {
            throw RuntimeException("$context must implement GiftListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        giftListener = null
    }

    override fun initViews() {
        // Seeds the shown balance from the stored user before a refreshBalance result or a bus
        // event replaces it.
        viewModel?.longData?.value = UserInfoStore.getRemainDiamondsIfRecharged()
        viewModel?.loadPayMethod()
        giftAdapter = CommodityListAdapter().apply {
            viewModel = this@GiftDiamondsFragment.viewModel
        }
        val rvAdapter = view?.findViewById<RecyclerView>(ViewIds.rv_commodity)

        rvAdapter?.adapter = giftAdapter
        // 设置布局管理器（3列）
        rvAdapter?.layoutManager = GridLayoutManager(context, 3)

    }

    override val layout: Int
        get() = LayoutIds.gift_fragment

    override fun initData() {
        super.initData()
        viewModel?.refreshBalance(requireActivity())
        // Recipient uid for the order, which is an empty string when the argument is absent; it is
        // forwarded unchanged to the select dialog.
        viewModel?.orderExtra = (
            requireArguments().getString(
                "remote_user_uid",
                ""
            )
        )
        viewModel?.paymentState?.commodityEvent?.observe(viewLifecycleOwner, Observer { goods ->
            if (goods != null) {
                val selectDialog = ARouter.getInstance().build("/ceripay/paySelectDialog")
                    .withObject("goods", goods)
                    .withObject("pay_method", viewModel?.selectedMethod).navigation()
                // The dialog reads these string keys in readArguments, and assigning this bundle
                // replaces whatever arguments the navigation call set.
                val bundle = Bundle().apply {
                    putString("goods", goods.textOrDefault())
                    putString(
                        "pay_method",
                        viewModel?.selectedMethod.textOrDefault()
                    )
                    putString("remote_user_uid", viewModel?.orderExtra)
                }
                (selectDialog as? BaseDialogFragment<*>)?.let { fragment: BaseDialogFragment<*> ->
                    fragment.arguments = bundle
                    fragment.show(parentFragmentManager, "tag_diamonds_select")
                }
            }

        })
        viewModel?.paymentState?.paymentLiveData?.observe(
            viewLifecycleOwner, Observer<EvnoToMentModel?> { paymentModel ->
                if (paymentModel != null) {
                    // 1. 获取原始列表
                    val originalList = paymentModel.commodities ?: return@Observer

                    // 添加标签
                    originalList.getOrNull(1)?.tag =
                        getString(PayStringIds.fuya_recharge_best_sell)
                    // 3. 创建最终返回的列表
                    val resultList = ArrayList<FuYaCommoditie>()
                    // 根据VIP的逻辑
                    val userInfo = UserInfoStore.getCurrentUser()
                    // Any positive total recharge counts as VIP; a missing user or balance falls
                    // back to 0 and so does not.
                    val isVip = userInfo?.balances?.totalInpour ?: 0L > 0

                    for (commodity in originalList) {
                        // 判断商品是否为VIP首充商品
                        if (commodity!!.isVipForFirstTopUp) {
                            commodity.tag = getString(PayStringIds.fuya_most_preferential)
                            // 已经是VIP的用户，不显示VIP的标签字段
                            if (isVip) {
                                // Example: with totalInpour 500, isVip is true, so a first top-up
                                // item keeps its preferential tag but loses the VIP flag; with 0
                                // the flag stays.
                                commodity.isVipForFirstTopUp = !isVip; //u用户是VIP：false
                            }
                        }
                        resultList.add(commodity)
                    }

                    giftAdapter?.setData(resultList)
                }
            })
        viewModel?.paymentState?.orderLiveData?.observe(
            viewLifecycleOwner, Observer { orderId ->
                if (orderId != null) {
                    // Each non-null order emitted while the view exists starts one purchase, keyed
                    // by the order uid as text.
                    viewModel?.makePurchase(requireActivity(), orderId.uid.toString())
                }
            }
        )
        view?.findViewById<ImageView>(ViewIds.iv_refresh)?.let { imageView ->
            imageView.setOnClickListener {
                giftListener?.run { refresh() }
            }
        }
        // Balance changes posted elsewhere update the bound value, and this observer ends with the
        // view's lifecycle.
        LiveEventBus
            .get("upData_balance", Long::class.java)
            .observe(viewLifecycleOwner, Observer { balance ->
                viewModel?.longData?.value = balance
            })
    }

    override val bindingState: BindingState<LongLiveDataViewModel>
        get() = BindingState(getActivityViewModel<LongLiveDataViewModel>(LongLiveDataViewModel::class.java))

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun clearViews() {
        viewCache.clear()
    }
}
