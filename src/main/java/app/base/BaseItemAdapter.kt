package app.base

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.MessageAdapter
import com.drakeet.multitype.ItemViewDelegate

/**
 * Item binder of a [MessageAdapter]: creates and binds the rows of one item type. Subclasses
 * create their holder in [createViewHolder] and bind in whichever of [bindView], [bind],
 * [bindItem] or [onBindViewHolder] they override.
 */
abstract class BaseItemAdapter<T, VH : RecyclerView.ViewHolder> : ItemViewDelegate<T, VH>() {

    abstract fun createViewHolder(context: Context, parent: ViewGroup): VH

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): VH = createViewHolder(context, parent)

    override fun onBindViewHolder(holder: VH, item: T) {
        bindView(holder, item)
        bind(holder, item)
        bindItem(holder, item)
    }

    open fun bindView(holder: VH, item: T) {}

    open fun bind(holder: VH, item: T) {}

    open fun bindItem(holder: VH, item: T) {}

    /**
     * The adapter this binder is registered in; throws before registration.
     */
    @Suppress("UNCHECKED_CAST")
    fun getAdapter(): MessageAdapter<Any> = adapter as MessageAdapter<Any>

    /** The same adapter, under the names the chat rows use. */
    val chatLayout: MessageAdapter<Any> get() = getAdapter()
    val context: MessageAdapter<Any> get() = getAdapter()
}
