package com.dalvotix.`fun`.libraryfuyaaliyun.bean

/**
 * The key for uploading media: expire is the end of its validity in epoch ms ("-1" when refused),
 * path the folder the uploads go in.
 */
class FuYaAliyunKey {
    var expire: String = ""
    var path: String = ""
}
