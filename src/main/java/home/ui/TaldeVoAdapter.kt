/*
 * Binds user models into data-binding rows of the popular-user layout. One view model is shared by
 * all rows, and each row's charge text is written with a price icon.
 */
package home.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.home.viewmodel.PopularViewModel
import app.util2.priceWithIcon
import com.dalvotix.`fun`.modulefuyahome.data.model.FuYaTaldeVoModel
import fuya.home.BR
import fuya.home.ChatViewIds
import fuya.home.LayoutRes
import fuya.home.databinding.TaldeVoBaseBinding

class TaldeVoAdapter(viewModel: PopularViewModel?, requireActivity: Activity) : RecyclerView.Adapter<TaldeVoAdapter.BindingHolder?>() {
    /**
     * Starts empty in init. setItems keeps the caller's list object itself rather than a copy.
     */
    private lateinit var items: MutableList<FuYaTaldeVoModel>
    private var viewModel: PopularViewModel? = null
    private val activity: Activity
    private var placeholder: String = ""
    private var hasData = true
    fun setItems(mList: MutableList<FuYaTaldeVoModel>) {
        items = mList
        // Redraws every row, because no diffing is done.
        notifyDataSetChanged()

    }

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        // The model is passed both to the typed binding, when the item view has one, and to the
        // generic item variable.
        val basebinding: TaldeVoBaseBinding? = DataBindingUtil.getBinding(holder.itemView)
        basebinding?.setModel(items[position]);
        basebinding?.executePendingBindings();
        (holder.binding.setVariable(BR.item,
                items[position]))
        items[position].run {
            val tv : TextView = holder.binding.root.findViewById(ChatViewIds.tv_charge)
            // The charge text is built with an icon sized to the TextView's line height, so the
            // icon matches the text.
            tv.text = charge.priceWithIcon(tv.lineHeight)

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder {
        // Uses the activity's inflater. The view model is set once per created holder because it
        // is the same for every row.
        val binding: ViewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(activity), LayoutRes.item_popular_user, parent, false)
        binding.setVariable(BR.viewModel, viewModel)
        return BindingHolder(binding)
    }

    override fun getItemCount(): Int {
        // Stays zero until setItems supplies a list.
        return items.size
    }

    class BindingHolder(var binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    init {
        items = ArrayList()
        this.viewModel = viewModel
        activity = requireActivity
    }
}
