package com.dalvotix.`fun`.modulefuyavideochat.data.model

/**
 * Data class holding a refused call's status code and message.
 */
data class FuYaRefuseResponseModel(
    var callStatus: Int = 0,
    var message: String = ""
)
