package app.payment.ui

import app.binding.AbstractPaymentMethodBinding
import app.adapter.ListBindingAdapter
import app.billing.BR
import app.billing.PayLayoutIds
import app.diamonds.DiamondsViewModel
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCommoditie

/**
 * Binds each FuYaCommoditie to BR.item and the DiamondsViewModel to BR.viewModel in the grid item
 * layout.
 */
internal class CommodityGridAdapter : ListBindingAdapter<FuYaCommoditie, AbstractPaymentMethodBinding, DiamondsViewModel>() {
    override val layoutId: Int get() = PayLayoutIds.commodityGridItem
    override val itemVariableId: Int get() = BR.item
    override val viewModelVariableId: Int get() = BR.viewModel
}
