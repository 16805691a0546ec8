// Stand-in for the Google Play services availability check (GoogleApiAvailability): not the real
// library. Play services are not on this host, so the check reports them available unless a run
// sets another status code.
package play

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog

class PlayServicesChecker private constructor() {

    /** The status checkAvailability reports: 0 is SUCCESS, anything else a ConnectionResult code. */
    var status = SUCCESS

    fun checkAvailability(activity: Activity): Int = status

    /** The dialog telling the user what is wrong; null for SUCCESS. */
    fun getErrorDialog(activity: Activity, errorCode: Int, requestCode: Int): Dialog? {
        if (errorCode == SUCCESS) return null
        return AlertDialog.Builder(activity)
            .setTitle("Google Play services")
            .setMessage("Google Play services are not available (code $errorCode).")
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    companion object {
        const val SUCCESS = 0
        private val instance = PlayServicesChecker()

        @JvmStatic
        fun getInstance(): PlayServicesChecker = instance
    }
}
