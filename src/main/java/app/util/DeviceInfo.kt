package app.util

import android.content.Context

object DeviceInfo {
    private var deviceId: String? = null

    /**
     * Worked out once per process (see DeviceIdUtils); empty when hashing failed.
     */
    @JvmStatic
    fun getDeviceId(context: Context): String {
        return deviceId ?: DeviceIdUtils.getDeviceId(context).also { deviceId = it }
    }
}
