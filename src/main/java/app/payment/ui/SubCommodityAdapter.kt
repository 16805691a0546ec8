package app.payment.ui

import app.binding.SubCommodityBaseBinding
import app.adapter.ListBindingAdapter
import app.billing.BR
import app.billing.PayLayoutIds
import app.diamonds.VipViewModel
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubCommoditie

/**
 * Binds each FuYaSubCommoditie to BR.item and the VipViewModel to BR.viewModel in the
 * sub-commodity layout.
 */
internal class SubCommodityAdapter : ListBindingAdapter<FuYaSubCommoditie, SubCommodityBaseBinding, VipViewModel>() {
    override val layoutId: Int get() = PayLayoutIds.subCommodityItem
    override val itemVariableId: Int get() = BR.item
    override val viewModelVariableId: Int get() = BR.viewModel
}
