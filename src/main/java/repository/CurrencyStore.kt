package repository

import api.ConfigApi
import androidx.collection.ArrayMap
import app.core2.ApiManager
import callback.ResultCallback2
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
}
