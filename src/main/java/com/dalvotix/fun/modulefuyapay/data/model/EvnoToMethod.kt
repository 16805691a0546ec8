/*
 * Holds two lists of FuYaCountrys, countrys and offlineChannels; toString prints both.
 */
package com.dalvotix.`fun`.modulefuyapay.data.model

/**
 * 支付方式
 */
class EvnoToMethod {
  /**
   * 国家
   */
  var countrys: List<FuYaCountrys>? = null
  var offlineChannels: List<FuYaCountrys>? = null


  override fun toString(): String {
    return "PayMethod(countrys=$countrys, offlineChannels=$offlineChannels)"
  }


}
