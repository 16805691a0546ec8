package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Data binding adapter backed by a plain list.
 *
 * @param T item type
 * @param DB binding type of the item layout
 * @param VM type of the view model bound to every item
 */
abstract class ListBindingAdapter<T, DB : ViewDataBinding, VM> :
    RecyclerView.Adapter<ListBindingAdapter.ListBindingHolder>() {
    /**
     * There is one list per adapter, created on first access. getItems hands out this same
     * instance, so a caller that changes it must also notify the adapter.
     */
    private val lazyItems by lazy { mutableListOf<T>() }
    var viewModel: VM? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListBindingHolder {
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
    fun createHolder(item: DB): ListBindingHolder {
        return ListBindingHolder(item)
    }

    /**
     * Binding variable id that receives the position; 0 skips it.
     */
    open fun getPositionVariableId(): Int {
        return 0
    }


    override fun onBindViewHolder(holder: ListBindingHolder, position: Int) {
        holder.binding.setVariable(itemVariableId(), getItems()[position])
        // Only a positive id is bound, so the default 0 leaves the position out. The value is the
        // position at bind time.
        if (getPositionVariableId() > 0) {
            // set adapter positionVariableId to your {@code binding}
            holder.binding.setVariable(getPositionVariableId(), position)
        }
    }

    /**
     * Returns the item at [index].
     */
    fun getItem(index: Int): T {
        return getItems()[index]
    }

    override fun getItemCount(): Int {
        return getItems().size
    }

    /**
     * Appends one item and refreshes the whole list.
     */
    fun addItem(items: T? ) {
        // A null item throws here, before the list changes.
        getItems().add(items!!)
        notifyDataSetChanged()
    }


    /**
     * Appends the given items.
     */
    fun addItems(newItems: List<T>) {
        // The range starts at the old size: 3 items plus 2 new ones gives start 3 and count 2.
        val startPos = getItems().size
        getItems().addAll(newItems)
        notifyItemRangeInserted(startPos, newItems.size)
    }

    /**
     * Replaces all items.
     */
    fun setData(newItems: List<T>) {
        getItems().clear()
        getItems().addAll(newItems)
        notifyDataSetChanged()
    }

    /**
     * Removes all items and reports their removal.
     */
    fun clear() {
        val count = getItems().size
        getItems().clear()
        notifyItemRangeRemoved(0, count)
    }

    /**
     * Backing list of the adapter.
     */
    fun getItems(): MutableList<T> {
        return lazyItems
    }

    /**
     * Layout inflated for each item.
     */
    @LayoutRes
    abstract fun layoutId(): Int

    /**
     * Binding variable id that receives the item.
     */
    @IdRes
    abstract fun itemVariableId(): Int

    /**
     * Binding variable id that receives the view model.
     */
    @IdRes
    open fun viewModelVariableId(): Int {
        return 0
    }

    /**
     * Holder keeping the item's binding.
     */
    class ListBindingHolder(var binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)
}
