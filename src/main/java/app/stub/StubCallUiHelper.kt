/*
 * SettingsActions implementation that reports itself enabled, while its actions do nothing or
 * return empty text.
 */
package app.stub

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.call.SettingsActions

/**
 * 空设置门面
 */
class StubCallUiHelper : SettingsActions {
    override fun isEnabled(): Boolean = true

    /**
     * Both formatters return an empty string whatever the input, so callers show blank text
     * instead of the days or level.
     */
    override fun formatDays(context: Context, days: String): String = ""
    override fun formatLevel(name: String, level: String): String = ""
    override fun openSettings(callerActivity: FragmentActivity) {}
    /**
     * Unlike the other members, syncPendingOrders and releaseBilling throw NotImplementedError.
     */
    override fun syncPendingOrders() {
        TODO("Not yet implemented")
    }
    override fun releaseBilling() {
        TODO("Not yet implemented")
    }
    override fun refresh() {}
}
