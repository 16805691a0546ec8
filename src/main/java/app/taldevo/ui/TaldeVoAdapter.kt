/*
 * Adapter that binds FuYaTaldeVoModel items to the TaldeVoBaseBinding layout with a
 * PopularViewModel. It gives the base adapter its layout id and binding variable ids, then writes
 * the charge label by hand.
 */
package app.taldevo.ui

import android.widget.TextView
import app.adapter.BindingItemAdapter
import app.home.viewmodel.PopularViewModel
import app.util2.priceWithIcon
import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaTaldeVoModel
import home.BR
import home.ChatViewIds
import home.LayoutRes
import fuya.home.databinding.TaldeVoBaseBinding

class TaldeVoAdapter(mViewModel: PopularViewModel?) :
    BindingItemAdapter<FuYaTaldeVoModel, TaldeVoBaseBinding, PopularViewModel>(mViewModel) {
    override fun layoutId(): Int = LayoutRes.taldeVoItem

    override fun viewModelVariableId(): Int = BR.viewModel

    override fun itemVariableId(): Int = BR.item


    override fun bindItem(
        holder: BindingHolder,
        item: FuYaTaldeVoModel?
    ) {
        super.bindItem(holder, item)
        // Runs after super.bindItem; the charge is formatted by priceWithIcon with the charge
        // TextView's own line height, and that view is found by id in the row's root view.
        holder.binding.root.findViewById<TextView>(ChatViewIds.tvCharge).text = item!!.charge.priceWithIcon(holder.binding.root.findViewById<TextView>(ChatViewIds.tvCharge).lineHeight)
    }
}
