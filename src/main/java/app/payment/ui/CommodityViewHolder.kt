/*
 * Holds one commodity list row. It looks up each child view lazily on first access and exposes
 * them through read-only properties so a binder can fill them in. It also offers a suspending
 * check that tells whether any commodity in a list is flagged as a VIP first top-up.
 */
package app.payment.ui

import adapter.BaseViewHolder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.billing.ViewIds
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCommoditie
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class CommodityViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Each findViewById runs only when its property is first read, and the result is reused after
     * that. If an id is missing from the inflated layout, reading the matching public property
     * below throws, because those getters declare non-null types.
     */
    private val avatarView by lazy { itemView.findViewById<ImageView>(ViewIds.avatar) }
    private val subtitleView by lazy { itemView.findViewById<TextView>(ViewIds.subtitle) }
    private val titleView by lazy { itemView.findViewById<TextView>(ViewIds.title) }
    private val priceText by lazy { itemView.findViewById<TextView>(ViewIds.price) }
    private val oldPriceView by lazy { itemView.findViewById<TextView>(ViewIds.oldPrice) }
    private val labelView by lazy { itemView.findViewById<TextView>(ViewIds.label) }
    private val badgeView by lazy { itemView.findViewById<TextView>(ViewIds.badge) }
    private val tagView by lazy { itemView.findViewById<TextView>(ViewIds.tag) }
    private val noteView by lazy { itemView.findViewById<TextView>(ViewIds.note) }
    private val containerView by lazy { itemView.findViewById<ConstraintLayout>(ViewIds.container) }
    private val footerView by lazy { itemView.findViewById<ConstraintLayout>(ViewIds.footer) }
    private val iconView by lazy { itemView.findViewById<ImageView>(ViewIds.icon) }
    private val thumbView by lazy { itemView.findViewById<ImageView>(ViewIds.thumb) }

    val container: ConstraintLayout get() = containerView

    val footer: ConstraintLayout get() = footerView

    val note: TextView get() = noteView

    val icon: ImageView get() = iconView

    val thumb: ImageView get() = thumbView

    val avatar: ImageView get() = avatarView

    val subtitle: TextView get() = subtitleView

    val title: TextView get() = titleView

    val oldPrice: TextView get() = oldPriceView

    val price: TextView get() = priceText

    val label: TextView get() = labelView

    val badge: TextView get() = badgeView

    val tag: TextView get() = tagView

    /**
     * Scans on the IO dispatcher and returns true at the first item with isVipForFirstTopUp set.
     * An empty list gives false. The caller suspends until the scan completes.
     */
    suspend fun hasVipFirstTopUp(list: List<FuYaCommoditie>): Boolean {
        return withContext(Dispatchers.IO) {
            coroutineScope {
                async {
                    list.any { it.isVipForFirstTopUp }
                }.await()
            }
        }
    }
}
