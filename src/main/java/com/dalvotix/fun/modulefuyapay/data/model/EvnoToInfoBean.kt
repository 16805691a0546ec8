package com.dalvotix.`fun`.modulefuyapay.data.model

/**
 * 支付信息: the page a non-Google order is paid on.
 */
class EvnoToInfoBean {
  var url: String? = null
}
