/*
 * Holds one integer area code, defaulting to 0 if not given.
 */
package com.dalvotix.`fun`.modulefuyamain.data.model

data class FuYaAreaCode(
    var areaCode: Int = 0
)
