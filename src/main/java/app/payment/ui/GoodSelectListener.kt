/*
 * Callback that is told when a commodity is chosen, receiving it together with a payment model.
 */
package app.payment.ui

import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaCommoditie
import com.dalvotix.`fun`.modulefuyapay.data.model.EvnoToMentModel

interface GoodSelectListener {
    fun onGoodSelected(payment: EvnoToMentModel, good: FuYaCommoditie)
}
