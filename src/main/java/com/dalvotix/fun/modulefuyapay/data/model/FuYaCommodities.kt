/*
 * Wrapper holding a nullable list of FuYaCommoditie items.
 */
package com.dalvotix.`fun`.modulefuyapay.data.model

class FuYaCommodities {
  var commodities: List<FuYaCommoditie>? = null
}
