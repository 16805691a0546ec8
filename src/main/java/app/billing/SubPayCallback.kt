/*
 * Caches the subscription pay-method response as JSON in MMKV under sp_sub_commoditie, overwriting
 * any earlier value; onFinish does nothing.
 */
package app.billing

import app.util.JsonHelper
import app.util.MmkvStore
import callback.ResultCallback2
import com.dalvotix.`fun`.modulefuyapay.data.model.FuYaSubPayMethod

/**
 * 会员回调
 */
class SubPayCallback : ResultCallback2<FuYaSubPayMethod>() {
    override fun onFinish() {

    }

    override fun onData(body: FuYaSubPayMethod) {
        MmkvStore.instance.putString("sp_sub_commoditie", JsonHelper.instance.toJson(body))

    }
}
