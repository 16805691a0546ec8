package com.dalvotix.`fun`.libraryfuyaaliyun.bean

/**
 * A grant to upload files: where to send them (endpoint), the folder they go under (path), the
 * token that authorises the upload, and when the grant runs out. An expire of "-1" means no
 * upload is allowed.
 */
class FuYaAliyunKey {
    var endpoint: String = ""
    var path: String = ""
    var securityToken: String = ""
    var expire: String = ""
}
