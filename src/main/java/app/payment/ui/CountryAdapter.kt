package app.payment.ui

import app.adapter.ListBindingAdapter
import app.billing.BR
import app.billing.EvnoToIds
import app.binding.CountryTab
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCountrys

/**
 * Country rows of the diamonds country dialog: each FuYaCountrys goes to BR.country and the
 * selection listener to BR.viewModel.
 */
class CountryAdapter : ListBindingAdapter<FuYaCountrys, CountryTab, CountryAdapter.OnCountrySelectedListener>() {
    interface OnCountrySelectedListener {
        fun getCountrySelectedAction(): (FuYaCountrys) -> Unit
    }

    fun setViewModel(listener: OnCountrySelectedListener?) {
        viewModel = listener
    }

    override fun layoutId(): Int = EvnoToIds.fuya_dialog_list_item_country
    override fun itemVariableId(): Int = BR.country
    override fun viewModelVariableId(): Int = BR.viewModel
}
