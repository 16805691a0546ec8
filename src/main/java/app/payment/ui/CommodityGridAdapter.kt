package app.payment.ui

import app.binding.AbstractPaymentMethodBinding
import app.adapter.ListBindingAdapter
import app.billing.BR
import app.billing.PayLayoutIds
import app.diamonds.DiamondsViewModel
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCommoditie

/**
 * Binds each FuYaCommoditie to BR.model and the DiamondsViewModel to BR.viewModel in the grid item
 * layout.
 */
class CommodityGridAdapter : ListBindingAdapter<FuYaCommoditie, AbstractPaymentMethodBinding, DiamondsViewModel>() {
    override fun layoutId(): Int = PayLayoutIds.commodityGridItem
    override fun itemVariableId(): Int = BR.model
    override fun viewModelVariableId(): Int = BR.viewModel
}
