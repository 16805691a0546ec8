package app.payment.ui

import app.binding.CommodityItemBaseBinding
import app.adapter.ListBindingAdapter
import app.billing.BR
import app.billing.PayLayoutIds
import app.diamonds.DiamondsViewModel
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCommoditie

/**
 * Binds each FuYaCommoditie to BR.model and the DiamondsViewModel to BR.presenter in the list item
 * layout.
 */
internal class CommodityListAdapter : ListBindingAdapter<FuYaCommoditie, CommodityItemBaseBinding, DiamondsViewModel>() {
    override fun layoutId(): Int = PayLayoutIds.commodityListItem
    override fun itemVariableId(): Int = BR.model
    override fun viewModelVariableId(): Int = BR.presenter
}
