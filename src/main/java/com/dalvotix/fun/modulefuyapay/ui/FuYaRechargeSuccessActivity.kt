package com.dalvotix.`fun`.modulefuyapay.ui

import android.os.Bundle
import android.widget.TextView
import app.billing.EvnoToIds
import app.billing.ViewIds
import app.event.UserInfoStore
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvotix.`fun`.libraryfuyabase.base.FuYaBaseAppCompatActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import presentation.MainPresenter

/**
 * 充值成功页: opened once a payment went through (Google Play update, web payment page). Tells the
 * pay screens (pay_successful) and shows the balance: the stored one, then the account's as loaded
 * now and again when the recharge notice (top_up_successful) says the payment was credited. Done
 * closes it.
 */
@Route(path = "/recharge/Recharge_success")
class FuYaRechargeSuccessActivity : FuYaBaseAppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(EvnoToIds.fuya_activity_recharge_success)
        showBalance()
        loadBalance()
        LiveEventBus.get<Any>("top_up_successful").observe(this) { loadBalance() }
        findViewById<TextView>(ViewIds.btn_done).setOnClickListener { finish() }
        LiveEventBus.get<Any>("pay_successful").post(1)
    }

    private fun loadBalance() = MainPresenter().loadBalances { showBalance() }

    private fun showBalance() {
        findViewById<TextView>(ViewIds.tv_balance).text = UserInfoStore.getRemainDiamonds().toString()
    }
}
