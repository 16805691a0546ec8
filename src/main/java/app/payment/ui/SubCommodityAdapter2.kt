package app.payment.ui

import app.adapter.ListBindingAdapter
import app.billing.BR
import app.billing.EvnoToIds
import app.binding.SubCommodityBinding
import app.diamonds.VipViewModel
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubCommoditie

/**
 * VIP plans of the VIP page: each FuYaSubCommoditie goes to BR.model and the VipViewModel to
 * BR.viewModel.
 */
class SubCommodityAdapter2 : ListBindingAdapter<FuYaSubCommoditie, SubCommodityBinding, VipViewModel>() {
    fun setViewModel(viewModel: VipViewModel?) {
        this.viewModel = viewModel
    }

    override fun layoutId(): Int = EvnoToIds.fuya_item_vip_recyclerview
    override fun itemVariableId(): Int = BR.model
    override fun viewModelVariableId(): Int = BR.viewModel
}
