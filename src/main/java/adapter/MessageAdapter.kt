package adapter

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import com.drakeet.multitype.MultiTypeAdapter

/**
 * Multi-type adapter whose items are kept by an [AsyncListDiffer]: a submitted list is diffed
 * with [diffCallback] on a background thread, then becomes [items].
 */
open class MessageAdapter<T : Any>(diffCallback: DiffUtil.ItemCallback<T>) : MultiTypeAdapter() {

    private val differ = AsyncListDiffer(this, diffCallback)

    @Suppress("UNCHECKED_CAST")
    override var items: List<Any>
        get() = differ.currentList
        set(value) = differ.submitList(value as List<T>)

    fun items(): List<T> = differ.currentList

    /**
     * The differ that takes the new lists and updates this adapter.
     */
    fun updateCallback(): AsyncListDiffer<T> = differ
}
