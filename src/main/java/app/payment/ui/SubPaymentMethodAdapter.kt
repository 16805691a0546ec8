package app.payment.ui

import app.adapter.ListBindingAdapter
import app.billing.BR
import app.billing.EvnoToIds
import app.binding.AbstractSubPaymentItemBinding
import app.diamonds.VipPaySelectViewModel
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubPayMentModel

/**
 * Payment methods of the VIP pay-method dialog: each FuYaSubPayMentModel goes to BR.model and the
 * VipPaySelectViewModel to BR.viewModel.
 */
class SubPaymentMethodAdapter : ListBindingAdapter<FuYaSubPayMentModel, AbstractSubPaymentItemBinding, VipPaySelectViewModel>() {
    fun setViewModel(viewModel: VipPaySelectViewModel?) {
        this.viewModel = viewModel
    }

    override fun layoutId(): Int = EvnoToIds.fuya_item_vip_pay_select
    override fun itemVariableId(): Int = BR.model
    override fun viewModelVariableId(): Int = BR.viewModel
}
