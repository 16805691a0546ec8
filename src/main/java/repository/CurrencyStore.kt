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

    /**
     * 关系请求：对方 uid、类型与代码（聊天页 "4"/103）
     */
    fun requestRelation(uid: Int, type: String, code: Int, observer: ResultCallback2<String>) {
        ApiManager.getInstance().getService(api.MessageApi::class.java).relation(uid, type, code).enqueue(observer)
    }
}
