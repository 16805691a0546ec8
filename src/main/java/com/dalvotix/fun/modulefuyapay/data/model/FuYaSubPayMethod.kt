package com.dalvotix.`fun`.modulefuyapay.data.model

/**
 * 订阅支付方式 (pay/payment with isSubscription = 1)
 */
class FuYaSubPayMethod {
  /**
   * 国家
   */
  var countrys: List<FuYaSubCountrys>? = null
}
