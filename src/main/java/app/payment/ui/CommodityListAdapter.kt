package app.payment.ui

import app.binding.CommodityItemBaseBinding
import app.adapter.ListBindingAdapter
import app.billing.BR
import app.billing.PayLayoutIds
import app.diamonds.DiamondsViewModel
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCommoditie

/**
 * Binds each FuYaCommoditie to BR.item and the DiamondsViewModel to BR.viewModel in the list item
 * layout.
 */
internal class CommodityListAdapter : ListBindingAdapter<FuYaCommoditie, CommodityItemBaseBinding, DiamondsViewModel>() {
    override val layoutId: Int get() = PayLayoutIds.commodityListItem
    override val itemVariableId: Int get() = BR.item
    override val viewModelVariableId: Int get() = BR.viewModel
}
