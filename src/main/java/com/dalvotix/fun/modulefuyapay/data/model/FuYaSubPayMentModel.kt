package com.dalvotix.`fun`.modulefuyapay.data.model

/**
 * 订阅支付方式
 */
class FuYaSubPayMentModel {

  // 支付方式名称
  var paymentName: String? = null

  // 支付方式图标
  var payIconPath: String? = null

  /**
   * 支付类型, 3 = Google Play
   */
  var payType = 0

  /**
   * 支付渠道类型
   */
  var channelType = 0

  /**
   * 会员套餐列表; the pay-select dialog narrows it to the chosen plan in place.
   */
  var commodities: MutableList<FuYaSubCommoditie>? = null

  /**
   * 1 opens the payment page in an external browser; anything else in the app.
   */
  var outside = -1
}
