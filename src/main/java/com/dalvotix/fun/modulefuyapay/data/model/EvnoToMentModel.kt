/*
 * Describes one payment method with its display name, icon path, type codes and list of
 * commodities; toString prints every field except outside, which defaults to -1.
 */
package com.dalvotix.`fun`.modulefuyapay.data.model

/**
 * 支付方式
 */
class EvnoToMentModel {

  // 支付方式名称
  var paymentName: String? = null

  // 支付方式图标
  var payIconPath: String? = null

  /**
   * 支付类型
   */
  var payType = 0

  /**
   * 支付渠道类型
   */
  var channelType = 0

  /**
   * 支付商品列表
   */
  var commodities: List<FuYaCommoditie>? = null

  var outside = -1

  override fun toString(): String {
    return "PayMentModel{" +
      "paymentName='" + paymentName + '\''.toString() +
      ", payIconPath='" + payIconPath + '\''.toString() +
      ", payType=" + payType +
      ", channelType=" + channelType +
      ", commodities=" + commodities +
      '}'.toString()
  }
}
