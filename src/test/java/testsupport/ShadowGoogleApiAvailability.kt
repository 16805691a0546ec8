package testsupport

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The host has no Google Play services, and Robolectric's own shadow for this (shadows-playservices)
 * stops at 4.13, which does not load under 4.18.1. The availability check reports [status], SUCCESS
 * unless a test sets another ConnectionResult code; everything else, the error dialog among it, is
 * the real library's. Enabled for every test in robolectric.properties.
 */
@Implements(GoogleApiAvailability::class)
class ShadowGoogleApiAvailability {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = status

    companion object {
        @JvmStatic
        var status = ConnectionResult.SUCCESS
    }
}
