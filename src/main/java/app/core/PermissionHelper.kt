/*
 * Asks for runtime permissions through a FragmentActivity's activity result registry. Each request
 * registers a fresh launcher and releases it once the answer arrives. The instance method and the
 * companion's check both go through the one private request and differ only in the permissions
 * they ask for.
 */
package app.core

import android.Manifest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

/**
 * 运行时权限：请求后不论用户允许与否都回调一次，由调用方继续流程
 */
class PermissionHelper private constructor() {

    interface ResultListener {
        fun onResult()
    }

    fun requestCameraPermission(activity: FragmentActivity, listener: ResultListener?) {
        request(activity, arrayOf(Manifest.permission.CAMERA), listener)
    }

    companion object {
        val instance = PermissionHelper()

        private var requestCount = 0

        /**
         * Camera and microphone, as a video call needs them.
         */
        fun check(activity: FragmentActivity, listener: ResultListener?) {
            request(activity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), listener)
        }

        private fun request(activity: FragmentActivity, permissions: Array<String>, listener: ResultListener?) {
            // The counter gives each registry key a new suffix, so overlapping requests don't
            // replace each other's callbacks.
            val key = "permission_request_" + requestCount++
            var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
            launcher = activity.activityResultRegistry.register(key, ActivityResultContracts.RequestMultiplePermissions()) {
                // Unregistering frees the key. launcher is already set here, because the callback
                // can only run after launch.
                launcher?.unregister()
                listener?.onResult()
            }
            launcher.launch(permissions)
        }
    }
}
