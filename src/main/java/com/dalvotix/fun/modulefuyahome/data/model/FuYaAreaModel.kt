/*
 * Area entry with countryCode, title and path, each defaulting to an empty string.
 */
package com.dalvotix.`fun`.modulefuyahome.data.model

class FuYaAreaModel() {
    var countryCode = ""
    var title = ""
    var path = ""
}
