/*
 * Exposes menu click handlers as lambdas, each opening a push-settings, complaints or about screen
 * by its ARouter path. One more handler does nothing.
 */
package app.mine

import app.ui.BaseViewModel
import com.alibaba.android.arouter.launcher.ARouter

class MineMenuViewModel : BaseViewModel() {

    val menu = MenuActions()

    inner class MenuActions {
        val pushSettingsAction: () -> Unit = { ARouter.getInstance().build("/mine/setting_Push").navigation() }
        val complaintsAction: () -> Unit = {
            ARouter.getInstance().build("/mine/complaints").navigation()
        }
        val aboutAction: () -> Unit = { ARouter.getInstance().build("/mine/setting_about").navigation() }
        val emptyAction: () -> Unit = {
        }
    }
}
