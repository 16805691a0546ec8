/*
 * Shows payment methods as expandable groups whose child rows are commodities, and collapses the
 * previously opened group when another one opens. Group rows get the payment icon and a top,
 * middle or bottom background chosen from their flat position. Each child row shows one of two
 * layouts: a first-top-up VIP footer with total value, VIP-days tag, price and countdown, or a
 * regular card with value, bonus, VIP badge, price and tier image. A click in either layout goes
 * to itemClickListener with the payment and the commodity. pendingChecks links each child holder
 * to its background highlight job, so binding the holder again cancels the earlier job first.
 */
package app.payment.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.billing.PayDrawables
import app.billing.PayLayoutIds
import app.billing.PayStringIds
import app.core.CountdownHelper
import app.core.ImageLoader
import app.pay.PriceFormatter
import app.pay.TierCalculator
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCommoditie
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaExpandablePayment
import expandable.BaseExpandableAdapter
import grouplistener.GroupListener
import groupmodel.ExpandableGroup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PaymentExpandableAdapter(payments: List<FuYaExpandablePayment>) :
    BaseExpandableAdapter<PaymentViewHolder, CommodityViewHolder>(payments) {

    /**
     * Receives every commodity click from both child layouts; while it is null, clicks are
     * dropped.
     */
    var itemClickListener: GoodSelectListener? = null
    /**
     * Last group reported as opened; onGroupClosed does not clear it, so it is only replaced when
     * another group opens.
     */
    var selectedGroup: ExpandableGroup<*>? = null

    /** Highlight work still running for a holder, cancelled when the holder is bound again. */
    private val pendingChecks = HashMap<CommodityViewHolder, Job>()

    init {
        setGroupListener(object : GroupListener {
            override fun onGroupOpened(group: ExpandableGroup<*>?) {
                // Only one group stays open: collapse the previously opened one.
                selectedGroup?.let { last ->
                    if (group != last && isGroupExpanded(last)) {
                        collapseGroup(last)
                    }
                }
                selectedGroup = group
            }

            override fun onGroupClosed(group: ExpandableGroup<*>?) {}
        })
    }

    override fun createGroupHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder =
        PaymentViewHolder(
            LayoutInflater.from(parent.context).inflate(PayLayoutIds.paymentGroupItem, parent, false)
        )

    override fun createChildHolder(parent: ViewGroup, viewType: Int): CommodityViewHolder =
        CommodityViewHolder(
            LayoutInflater.from(parent.context).inflate(PayLayoutIds.paymentChildItem, parent, false)
        )

    override fun bindGroup(holder: PaymentViewHolder?, flatPosition: Int, group: ExpandableGroup<*>?) {
        // Groups of any other type leave the recycled holder showing whatever it was last bound
        // to.
        val payment = (group as? FuYaExpandablePayment) ?: return
        holder?.icon?.let { icon ->
            ImageLoader.loadUrl(holder.itemView.context, icon, payment.payment.payIconPath.orEmpty())
        }
        // Reset on every bind because holders are reused; only the first row hides the divider
        // again.
        holder?.divider?.visibility = View.VISIBLE

        // Position 0 is checked first, so with a single row (itemCount 1) that row gets the top
        // background, not the bottom one; with three flat rows, positions 0, 1 and 2 get top,
        // middle and bottom.
        when (flatPosition) {
            0 -> {
                holder?.container?.setBackgroundResource(PayDrawables.groupTopBackground)
                holder?.divider?.visibility = View.GONE
            }
            itemCount - 1 -> {
                holder?.container?.setBackgroundResource(PayDrawables.groupBottomBackground)
            }
            else -> {
                holder?.container?.setBackgroundResource(PayDrawables.groupMiddleBackground)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindChild(
        holder: CommodityViewHolder?,
        flatPosition: Int,
        group: ExpandableGroup<*>?,
        childIndex: Int,
    ) {
        val payment = (group as? FuYaExpandablePayment) ?: return
        val commodity = payment.items?.get(childIndex) as FuYaCommoditie
        // Cancels the highlight job of this holder's previous bind, so a late result for another
        // commodity cannot restyle this row.
        holder?.let { pendingChecks.remove(it)?.cancel() }

        // Each branch shows one of container and footer and hides the other, so a recycled holder
        // never shows both.
        if (commodity.isVipForFirstTopUp) {
            holder?.container?.visibility = View.GONE
            holder?.footer?.visibility = View.VISIBLE

            // Shown total is the numeric value plus the bonus, e.g. value "100" with bonus 20
            // shows "120"; a value that is not an integer makes parseInt throw.
            val totalValue = Integer.parseInt(commodity.value) + commodity.bonus
            holder?.oldPrice?.text = totalValue.toString()

            if (commodity.vipDays > 0) {
                holder?.tag?.text = holder?.itemView?.resources?.getString(PayStringIds.firstTopUpVipDays, commodity.vipDays.toString())
                holder?.tag?.visibility = View.VISIBLE
            } else {
                holder?.tag?.visibility = View.GONE
            }

            holder?.label?.text = PriceFormatter.formatPriceSpan(commodity.currency ?: "", commodity.price)

            // Seconds from CountdownHelper are turned into milliseconds, e.g. 3600 seconds becomes
            // 3,600,000 ms.
            val remainingMs = (CountdownHelper.remainingSeconds(86400) * 1000).toLong()
            CountdownHelper.startCountdown(remainingMs, holder?.note)

            holder?.footer?.setOnClickListener { view -> dispatchVipCommodityClick(payment, commodity, view) }
        } else {
            holder?.container?.visibility = View.VISIBLE
            holder?.footer?.visibility = View.GONE

            holder?.title?.text = commodity.value
            if (commodity.bonus > 0) {
                holder?.subtitle?.text =
                    holder?.itemView?.resources?.getString(PayStringIds.bonusAmount, commodity.bonus.toString())
                holder?.subtitle?.visibility = View.VISIBLE
            } else {
                holder?.subtitle?.visibility = View.GONE
            }

            if (commodity.vipDays > 0) {
                holder?.badge?.text =
                    holder?.itemView?.resources?.getString(PayStringIds.vipDays, commodity.vipDays.toString())
                holder?.badge?.visibility = View.VISIBLE
            } else {
                holder?.badge?.visibility = View.GONE
            }

            if (commodity.isVipForFirstTopUp) {
                holder?.icon?.visibility = View.VISIBLE
            } else {
                holder?.icon?.visibility = View.GONE
            }

            // Only a commodity whose value is 280 takes the highlight path; a null value skips it,
            // and a non-numeric value makes toInt throw.
            if (commodity.value?.toInt() == 280) {
                // Work out the highlight off the main thread, then apply it on the main thread.
                val job = GlobalScope.launch {
                    // Checked against all items of this payment group, not only this commodity.
                    val hasVipGroup = holder?.hasVipFirstTopUp(payment.items!!)
                    withContext(Dispatchers.Main) {
                        // When hasVipFirstTopUp returns true the row gets the thumb hidden and the
                        // plain background, otherwise the thumb and the highlight background.
                        holder?.thumb?.visibility = if (hasVipGroup!!) View.GONE else View.VISIBLE
                        holder!!.container?.setBackgroundResource(
                            if (hasVipGroup!!) PayDrawables.commodityBackground else PayDrawables.commodityHighlightBackground,
                        )
                    }
                }
                // Stored so the next bind of this holder can cancel the job before it applies its
                // result.
                holder?.let { pendingChecks[it] = job }
            } else {
                // Resets what the highlight path may have set earlier on this recycled holder.
                holder?.thumb?.visibility = View.GONE
                holder?.container?.setBackgroundResource(PayDrawables.commodityBackground)
            }

            holder?.price?.text = PriceFormatter.formatPriceSpan(commodity.currency ?: "", commodity.price)

            // Picks the tier image from the numeric value; a null value leaves the previous image
            // in place.
            commodity.value?.toInt()?.let { value ->
                ImageLoader.loadResource(
                    holder?.itemView?.context!!,
                    holder?.avatar!!,
                    TierCalculator.levelForNumber(value),
                )
            }

            holder?.container?.setOnClickListener { view -> dispatchCommodityClick(payment, commodity, view) }
        }
    }

    /**
     * Forwards the payment's payment object and the commodity to the listener.
     */
    private fun dispatchCommodityClick(
        payment: FuYaExpandablePayment,
        commodity: FuYaCommoditie,
        view: View,
    ) {
        itemClickListener?.onGoodSelected(payment.payment, commodity)
    }

    private fun dispatchVipCommodityClick(
        payment: FuYaExpandablePayment,
        commodity: FuYaCommoditie,
        view: View,
    ) {
        itemClickListener?.onGoodSelected(payment.payment, commodity)
    }
}
