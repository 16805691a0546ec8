/*
 * Holds one introduction record; every field must be given to the constructor and stays mutable,
 * with the times as Long.
 */
package com.dalvotix.`fun`.modulefuyamine.data.model

class FuYaIntroductionBean(
    var mlid: Int,
    var userId: Int,
    var text: String,
    var type: Int,
    var limits: Int,
    var extra: String,
    var updatedAt: Long,
    var createdAt: Long
)
