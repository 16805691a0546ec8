package com.dalvotix.`fun`.modulefuyavideochat.data.model

/**
 * Mutable holder of a tag ID and its URL.
 */
class FuYaTag {
    var tagId = 0
    var url = ""
}
