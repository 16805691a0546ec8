/*
 * Routes a link in one call and keeps no state between calls. The target code is checked before
 * the link's form, so a target of 1 sends even a link starting with a slash to Intent.ACTION_VIEW.
 */
package app.core

import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseApp

/**
 * 运营位链接跳转（Banner 等）：target 1 用系统浏览器打开；链接以 "/" 开头时是应用内路由；
 * 其余网址在应用内网页（/web/web）打开。空链接不处理。
 */
object LinkRouter {
    const val TARGET_BROWSER = 1

    fun openLink(link: String?, target: Int) {
        if (link.isNullOrBlank()) return
        when {
            target == TARGET_BROWSER -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                // Lets startActivity run from the FuYaBaseApp context, which may not be an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                FuYaBaseApp.getContext().startActivity(intent)
            }
            link.startsWith("/") -> ARouter.getInstance().build(link).navigation()
            else -> ARouter.getInstance().build("/web/web").withString("web_url", link).navigation()
        }
    }
}
