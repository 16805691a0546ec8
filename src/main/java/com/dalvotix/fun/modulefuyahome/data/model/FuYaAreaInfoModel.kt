/*
 * Holds nullable path and country for an area, used as areaInfo by the user models.
 */
package com.dalvotix.`fun`.modulefuyahome.data.model

class FuYaAreaInfoModel() {
    var path: String? = null
    var country: String? = null
}
