/*
 * Popular-list result with nullable host and area lists. curCountryCode is an Int while area
 * entries keep countryCode as a String.
 */
package com.dalvotix.`fun`.modulefuyahome.data.model

class FuYaPopularResultModel() {
    var hostList: List<FuYaTaldeVoModel>? = null
    var areaList: List<FuYaAreaModel>? = null
    var curCountryCode = 0
}
