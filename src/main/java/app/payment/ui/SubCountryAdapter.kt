package app.payment.ui

import app.adapter.ListBindingAdapter
import app.billing.BR
import app.billing.EvnoToIds
import app.binding.SubCountryTab
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubCountrys

/**
 * Country rows of the VIP country dialog: each FuYaSubCountrys goes to BR.country and the
 * selection listener to BR.viewModel.
 */
class SubCountryAdapter : ListBindingAdapter<FuYaSubCountrys, SubCountryTab, SubCountryAdapter.OnSubCountrySelectedListener>() {
    interface OnSubCountrySelectedListener {
        fun getSubCountrySelectedAction(): (FuYaSubCountrys) -> Unit
    }

    fun setViewModel(listener: OnSubCountrySelectedListener?) {
        viewModel = listener
    }

    override fun layoutId(): Int = EvnoToIds.fuya_dialog_list_item_sub_country
    override fun itemVariableId(): Int = BR.country
    override fun viewModelVariableId(): Int = BR.viewModel
}
