/*
 * Serializable holder for one channel string, empty by default.
 */
package com.dalvotix.`fun`.modulefuyavideochat.data.model

import java.io.Serializable

class FuYaChannelModel : Serializable {
    //频道号，数字字符串
    var channel: String = ""
}
