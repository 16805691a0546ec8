/*
 * Location part of a profile, holding a path and a country, both empty by default.
 */
package com.dalvotix.`fun`.modulefuyadetails.data.model

class FuYaAreaInfoModel {
    var path: String = ""
    var country: String = ""
}
