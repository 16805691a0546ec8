package app.payment.ui

import app.adapter.ListBindingAdapter
import app.billing.BR
import app.billing.EvnoToIds
import app.binding.AbstractPaymentItemBinding
import app.diamonds.PaySelectViewModel
import com.dalvotix.`fun`.modulefuyapay.data.model.EvnoToMentModel

/**
 * Payment methods of the diamonds pay-method dialog: each EvnoToMentModel goes to BR.model and the
 * PaySelectViewModel to BR.presenter.
 */
class PaymentMethodAdapter : ListBindingAdapter<EvnoToMentModel, AbstractPaymentItemBinding, PaySelectViewModel>() {
    fun setViewModel(viewModel: PaySelectViewModel?) {
        this.viewModel = viewModel
    }

    override fun layoutId(): Int = EvnoToIds.fuya_item_pay_select
    override fun itemVariableId(): Int = BR.model
    override fun viewModelVariableId(): Int = BR.presenter
}
