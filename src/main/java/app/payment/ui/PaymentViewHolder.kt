package app.payment.ui

import adapter.BaseViewHolder
import android.view.View
import android.widget.ImageView
import app.billing.ViewIds

/**
 * Group row of the expandable payment list: the payment method's icon, the row box that takes the
 * top/middle/bottom background, and the divider above it.
 */
class PaymentViewHolder(itemView: View) : BaseViewHolder(itemView) {
    val icon: ImageView? by lazy { itemView.findViewById<ImageView>(ViewIds.icon) }
    val container: View? by lazy { itemView.findViewById<View>(ViewIds.container) }
    val divider: View? by lazy { itemView.findViewById<View>(ViewIds.divider) }
}
