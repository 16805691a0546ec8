package repository

import api.ConfigApi
import app.core2.ApiManager
import callback.ResultCallback2
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaConfig

class CurrencyStore {

    /**
     * 获取启动配置
     */
    fun fetchConfig(observer: ResultCallback2<FuYaConfig>) {
        ApiManager.getInstance().getService(ConfigApi::class.java).getConfig().enqueue(observer)
    }
}
