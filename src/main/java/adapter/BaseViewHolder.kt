package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Plain holder for adapters that look their views up themselves.
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
