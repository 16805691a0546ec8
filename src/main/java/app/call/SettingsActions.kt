/*
 * Contract mixing settings access, text formatting and billing calls. openSettings needs a
 * FragmentActivity, while formatDays accepts any Context.
 */
package app.call

import android.content.Context
import androidx.fragment.app.FragmentActivity

interface SettingsActions {
    fun isEnabled(): Boolean

    fun openSettings(context: FragmentActivity)

    fun formatLevel(name: String, level: String): String

    fun formatDays(context: Context, days: String): String

    fun refresh()

    fun syncPendingOrders()

    fun releaseBilling()
}
