package com.dalvotix.`fun`.modulefuyapay.data.model

/**
 * 支付方式区域信息
 */
class FuYaCountrys {
  /**
   * 该支付方式国家名称
   */
  var countryName: String? = null

  /**
   * 国家简称
   */
  var countryCode: String = ""

  /**
   * Sample:IDR
   */
  var currency: String = ""

  /**
   * 货币代码
   */
  var currencyCode = 0

  /**
   * 支付方式列表
   */
  var payments: List<EvnoToMentModel>? = null

  /**
   * 国旗资源
   */
  var nationalFlagPath: String? = null

  var payUrl: String? = null

  /**
   * Debug text only; countryCode appears under the label "country", and payments expands each
   * EvnoToMentModel through its own toString.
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
