/*
 * Holds a single token string, empty rather than null by default.
 */
package com.dalvotix.`fun`.modulefuyavideochat.data.model

class FuYaRtmTokenModel {
    //声网信令token
    var token: String = ""
}
