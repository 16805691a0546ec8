/*
 * ObjectBox entity for one pending order; an id of 0 marks it as new, so ObjectBox assigns the key
 * on put.
 */
package com.dalvotix.`fun`.modulefuyapay.data.model

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
class CBPendingOrderBean(
    //主键
    @Id
    var id: Long = 0,
    var oid: Long = 0,
    var creationTime: Long = 0,
    var type: Int = 0,
    var productId: String? = null,
    var amount1: Long = 0,  //不使用浮点数
    var currency: String? = null,  //币种
    var channelType: String = ""
)
