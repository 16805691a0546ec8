/*
 * Binds each FuYaSubCommoditie to BR.item and the VipViewModel to BR.viewModel in the
 * sub-commodity item layout.
 */
package app.payment.ui

import app.binding.SubCommodityBaseBinding
import app.adapter.ListBindingAdapter
import app.billing.BR
import app.billing.PayLayoutIds
import app.diamonds.VipViewModel
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubCommoditie

class SubCommodityAdapter : ListBindingAdapter<FuYaSubCommoditie, SubCommodityBaseBinding, VipViewModel>() {
    override fun layoutId(): Int = PayLayoutIds.subCommodityItem
    override fun itemVariableId(): Int = BR.item
    override fun viewModelVariableId(): Int = BR.viewModel
}
