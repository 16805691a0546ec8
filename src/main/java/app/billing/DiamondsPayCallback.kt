/*
 * Caches the diamonds pay-method response as JSON in MMKV under sp_diamonds_commoditie, replacing
 * any earlier copy; onFinish does nothing.
 */
package app.billing

import app.util.JsonHelper
import app.util.MmkvStore
import callback.ResultCallback2
import com.dalvotix.`fun`.modulefuyapay.data.model.EvnoToMethod

/**
 * 充值回调
 */
class DiamondsPayCallback : ResultCallback2<EvnoToMethod>() {
    @Override
    override fun onData(body: EvnoToMethod) {
        MmkvStore.instance.putString("sp_diamonds_commoditie", JsonHelper.instance.toJson(body))
    }

    @Override
    override fun onFinish() {

    }
}
