package app.core2

import android.app.Application
import android.content.Context

/**
 * Keeps the running application for code that has no context of its own.
 */
abstract class BaseApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        application = this
    }

    companion object {
        private var application: Application? = null

        @JvmStatic
        fun getApplication(): Application? = application
    }
}
