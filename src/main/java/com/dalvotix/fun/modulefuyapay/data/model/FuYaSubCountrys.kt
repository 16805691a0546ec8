/*
 * Region entry like FuYaCountrys but with FuYaSubPayMentModel payments, and with defaults ID, IDR
 * and 360 for country code, currency and currency code.
 */
package com.dalvotix.`fun`.modulefuyapay.data.model

/**
 * 支付方式区域信息
 */
class FuYaSubCountrys {
  /**
   * 该支付方式国家名称
   */
  var countryName: String? = null

  /**
   * 国家简称
   */
  var countryCode = "ID"

  /**
   * Sample:IDR
   */
  var currency = "IDR"

  /**
   * 货币代码
   */
  var currencyCode = 360

  /**
   * 支付方式列表
   */
  var payments: List<FuYaSubPayMentModel>? = null

  /**
   * 国旗资源
   */
  var nationalFlagPath: String? = null

  var payUrl: String? = null

  /**
   * Labels countryCode as country and expands payments through each element's toString.
   */
  override fun toString(): String {
    return "Countrys{" +
      "countryName='" + countryName + '\''.toString() +
      ", country=" + countryCode +
      ", currency=" + currency +
      ", currencyCode=" + currencyCode +
      ", payments=" + payments +
      ", nationalFlagPath='" + nationalFlagPath + '\''.toString() +
      ", payUrl='" + payUrl + '\''.toString() +
      '}'.toString()
  }
}
