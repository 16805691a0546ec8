package repository

import api.ConfigApi
import androidx.collection.ArrayMap
import app.api.ApiService
import app.core2.ApiManager
import callback.ResultCallback2
import collection.ParamMap
import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaConfig
import evnoto.api.PayApi

class CurrencyStore {

    /**
     * 获取启动配置
     */
    fun fetchConfig(observer: ResultCallback2<FuYaConfig>) {
        ApiManager.getInstance().getService(ConfigApi::class.java).getConfig().enqueue(observer)
    }

    /**
     * 保存用户的 Google Play 币种
     */
    fun save(currency: String) {
        val body = ArrayMap<String, Any>().apply { put("currency", currency) }
        ApiManager.getInstance().getService(PayApi::class.java).saveCurrency(body).enqueue(object : ResultCallback2<String>() {})
    }

    /**
     * 举报用户：type "3" 为举报，code 为原因
     */
    fun request(uid: Int, type: String, code: Int, observer: ResultCallback2<String>) {
        val params = ParamMap<String, Any>()
        params["uid"] = uid
        params["type"] = type
        params["code"] = code
        ApiManager.getInstance().getService(ApiService::class.java).report(params).enqueue(observer)
    }

    /**
     * 关系请求：对方 uid、类型与代码（聊天页 "4"/103），与举报同一接口
     */
    fun requestRelation(uid: Int, type: String, code: Int, observer: ResultCallback2<String>) = request(uid, type, code, observer)
}
