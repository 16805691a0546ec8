package com.dalvotix.`fun`.modulefuyapay.ui

import android.os.Bundle
import android.widget.TextView
import app.billing.EvnoToIds
import app.billing.ViewIds
import app.event.UserInfoStore
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseAppCompatActivity
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * 充值成功页: opened once a payment went through (Google Play update, web payment page). Tells the
 * pay screens (pay_successful) and shows the balance the app knows; Done closes it.
 */
@Route(path = "/recharge/Recharge_success")
class FuYaRechargeSuccessActivity : FuYaBaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(EvnoToIds.fuya_activity_recharge_success)
        findViewById<TextView>(ViewIds.tv_balance).text = UserInfoStore.getRemainDiamonds().toString()
        findViewById<TextView>(ViewIds.btn_done).setOnClickListener { finish() }
        LiveEventBus.get<Any>("pay_successful").post(1)
    }
}
