package com.dalvotix.`fun`.modulefuyavideochat.data.model

/**
 * Call record of channel ID, end time and duration, all constructor-required.
 */
class FuYaVideoCallRecordModel(
    var channelId: Int,
    var endedAt: Long,
    var duration: Long
)
