/*
 * State for a VIP prompt: a title and flags, plus a lambda routing to the VIP recharge page.
 */
package ui.detail2

import com.alibaba.android.arouter.launcher.ARouter
import app.ui.BaseViewModel

class VipViewModel : BaseViewModel() {
    var title = ""

    var enabled = false

    /** The blurred item is a video. */
    var isVideo = false


    val onRecharge: () -> Unit = {
        ARouter.getInstance().build("/recharge/vip").navigation()
    }
}
