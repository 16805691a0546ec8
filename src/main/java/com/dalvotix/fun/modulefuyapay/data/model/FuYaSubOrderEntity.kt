/*
 * Order result holding an order id, pay info and total fee.
 */
package com.dalvotix.`fun`.modulefuyapay.data.model

class FuYaSubOrderEntity {
  /**
   * 支付订单号
   */
  var oid: Long = 0

  var payInfo: EvnoToInfoBean? = null

  var totalFee = 0
}
