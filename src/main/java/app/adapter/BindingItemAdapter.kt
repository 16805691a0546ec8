package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseItemAdapter

/**
 * Item adapter that inflates a data binding layout for each item.
 *
 * @param T item type
 * @param DB binding type of the item layout
 * @param VM type of the view model bound to every item
 */
abstract class BindingItemAdapter<T, DB : ViewDataBinding, VM>(var viewModel: VM?) : BaseItemAdapter<T?, BindingItemAdapter.BindingHolder>() {

    /**
     * The item can be null because the base adapter's item type is T?, and it is passed to the
     * binding unchanged.
     */
    override fun bindItem(holder: BindingHolder, item: T?) {
        holder.binding.setVariable(itemVariableId(), item)
    }

    override fun createViewHolder(context: Context, parent: ViewGroup): BindingHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val item = DataBindingUtil.inflate<DB>(
            LayoutInflater.from(parent.context),
            layoutId(),
            parent,
            false
        )
        // The view model is set once when the holder is created, not on each bind, so a later
        // change to viewModel only reaches holders created afterwards.
        viewModel?.let {
            item.setVariable(viewModelVariableId(), it)
        }
        return createHolder(item)
    }

    /**
     * Wraps the inflated binding in a holder.
     */
    fun createHolder(item: DB): BindingHolder {
        return BindingHolder(item)
    }

    /**
     * Layout inflated for each item.
     */
    @LayoutRes
    abstract fun layoutId(): Int

    /**
     * Binding variable id that receives the item.
     */
    abstract fun itemVariableId(): Int

    /**
     * Binding variable id that receives the view model.
     */
    abstract fun viewModelVariableId(): Int

    /**
     * Holder keeping the item's binding.
     */
    open class BindingHolder(var binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
}
