/*
 * Holds one feedback answer: its aid, type and optional content, url, thumb.
 */
package com.dalvotix.`fun`.modulefuyamessage.data.model

data class FuYaFeedBackAnswerModel(
    var aid: Int,
    var type: Int,
    var content: String?,
    var url: String?,
    var thumb: String?,
)
