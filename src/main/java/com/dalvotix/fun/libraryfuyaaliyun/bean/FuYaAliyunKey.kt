package com.dalvotix.`fun`.libraryfuyaaliyun.bean

/**
 * The key for uploading media: expire is the end of its validity in epoch ms ("-1" when refused),
 * path the folder the uploads go in, endpoint where they are sent and securityToken the token
 * that authorises them.
 */
class FuYaAliyunKey {
    var expire: String = ""
    var path: String = ""
    var endpoint: String = ""
    var securityToken: String = ""
}
