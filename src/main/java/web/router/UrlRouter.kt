/*
 * Decides how a WebView request is handled: URLs containing "spring" or "wind" open native screens
 * through ARouter, and anything else is loaded into the same WebView. handleUrl always returns
 * true, so the WebView never handles the request by itself.
 */
package web.router

import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.core.ContentType
import app.util2.toJson
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaRobotInfoModel

object UrlRouter {
    /**
     * Web路由规划
     * @param request WebViewClient拦截到的请求
     * @return true 拦截跳转
     */
    fun handleUrl(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        if (url.contains("spring")) {
            // Splitting on "=" gives the shape: "x?uid=42" yields two parts and opens the profile
            // for 42, while "x?uid=42=tomsg" yields three parts with command "tomsg"; a second
            // part that is not an integer falls through to a normal load.
            val datas = url.split("=")
            val uidArg = datas.getOrNull(1)?.toIntOrNull()
            if (datas.size == 2 && uidArg != null) {
                ARouter.getInstance().build("/details/details")
                    .withInt("base_uid", uidArg)
                    .navigation() //跳转个人详情页
            } else if (datas.size == 3 && uidArg != null) {
                val uid = uidArg
                val cmd = datas[2]
                // Unrecognised commands load the URL in the WebView instead of navigating.
                when (cmd) {
                    "tomsg" -> ARouter.getInstance().build("/message/messageChat")
                        .withInt("uid", uid)
                        .navigation() //跳转聊天窗口
                    "tocall" ->//跳转视频通话
                        ARouter.getInstance().build("/video/call")
                            .withInt("callUid", uid)
                            .withInt("isCall", 1)
                            .withString(
                                "base_robot_point",
                                toJson(FuYaRobotInfoModel(uid, ContentType.MESSAGE.name))
                            )
                            .navigation()
                    "tomsgGift" -> ARouter.getInstance().build("/message/messageChat")
                        .withInt("uid", uid)
                        .withInt("MESSAGE_OPEN_GIFT", 1)
                        .navigation() //跳转聊天窗口并自动打开礼物栏
                    else -> view.loadUrl(url) //正常加载
                }
            } else {
                view.loadUrl(url) //正常加载
            }
        } else if (url.contains("wind")) {
            // The text after the first "?" must equal exactly "recharge" or "vip", so "x?vip&a=1"
            // or "x?vip?a" falls through to a normal load.
            val url1 = url.split("?").getOrNull(1)
            if (url1 == "recharge"){
                ARouter.getInstance().build("/recharge/diamonds").navigation() //跳转钻石充值
            } else if (url1 == "vip") {
                ARouter.getInstance().build("/recharge/vip").navigation() //跳转VIP充值
            } else {
                view.loadUrl(url) //正常加载
            }
        } else {
            view.loadUrl(url) //正常加载
        }
        // The request counts as handled even when loadUrl was called, because that call has
        // already started the load.
        return true
    }
}
