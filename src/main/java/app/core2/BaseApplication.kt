package app.core2

import android.app.Application
import android.content.Context

/**
 * 应用基类：保存进程内唯一的 Application，供无 Context 的地方取用
 */
abstract class BaseApplication : Application() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        application = this
    }

    companion object {
        private var application: Application? = null

        /**
         * Null until the Application has attached its base context.
         */
        @JvmStatic
        fun getApplication(): Application? = application
    }
}
