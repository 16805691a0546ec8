/*
 * Profile tag with an ID, a count and content text; toString prints all three fields.
 */
package com.dalvotix.`fun`.modulefuyadetails.data.model

/**
 * tag model
 */
class FuYaTagsModel {
    var id: Int = 0
    var count: Int = 0
    var content: String = ""

    override fun toString(): String {
        return "TagsModel(id=$id, count=$count, content='$content')"
    }
}
