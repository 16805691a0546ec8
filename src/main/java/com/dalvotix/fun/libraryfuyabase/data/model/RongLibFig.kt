/*
 * Holds three configuration strings (navi server, file server and RongCloud app id), each empty by
 * default, with toString printing all three.
 */
package com.dalvotix.`fun`.libraryfuyabase.data.model

class RongLibFig(
        var naviServer:String="",
        var fileServer:String="",
        var rongCloudAppId:String="") {
    override fun toString(): String {
        return "RongLibFig(naviServer='$naviServer', fileServer='$fileServer', rongCloudAppId='$rongCloudAppId')"
    }
}
