/*
 * Serializable holder pairing a country name with a path string.
 */
package com.dalvotix.`fun`.modulefuyavideochat.data.model

import java.io.Serializable

class FuYaAreaInfoModel : Serializable {
    //国家名称
    var country: String = ""

    var path: String = ""
}
