/*
 * Reports whether the app is in the foreground, and answers false while no application instance is
 * available.
 */
package app.status

import app.core.AppVersionHelper
import app.core2.BaseApplication

/**
 * 应用前后台状态
 */
object AppStatus {
    val isAppForeground: Boolean
        get() = BaseApplication.getApplication()?.let { AppVersionHelper.isAppForeground(it) } == true
}
