/*
 * Module startup hook: initModuleApp registers a BillingHelper as the registry's storage provider,
 * then initializes PendingOrderStore with the application.
 */
package com.dalvotix.`fun`.modulefuyapay

import android.app.Application
import app.billing.BillingHelper
import app.pay.PendingOrderStore
import app.provider.ServiceRegistry
import com.dalvotix.`fun`.libraryfuyarouterandeventbus.config.FuYaModuleAppInit

class EvnoToApp : FuYaModuleAppInit {
  override fun initModuleApp(application: Application) {
    // 注册 BillingHelper 作为存储依赖提供者
    ServiceRegistry.getInstance().storageProvider = BillingHelper()
    // 初始化待处理订单持久化存储
    PendingOrderStore.init(application)
  }
}
