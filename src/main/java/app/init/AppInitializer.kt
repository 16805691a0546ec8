package app.init

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 应用初始化器
 */
object AppInitializer {

    /**
     * 初始化liveData bus
     */
    fun initLiveEventBus() {
        LiveEventBus.config()
            .autoClear(true)
            .enableLogger(false) //关闭LiveEventBus的日志

    }

    /**
     * 初始化路由器
     */
    fun initRouter(app: Application) {
        // Must run before any route navigation, such as the recharge success screen.
        ARouter.init(app)
    }
}
