package com.dalvotix.`fun`.modulefuyamine.data.model

/**
 * The do-not-disturb state the server keeps for the user, as returned when it is set.
 */
class FuYaDndBean {
    var isDND = false
}
