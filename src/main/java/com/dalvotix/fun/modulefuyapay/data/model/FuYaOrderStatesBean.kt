/*
 * Order status result; status equals STATUS_OK (1) on success, and Gson maps the JSON field uid to
 * oid.
 */
package com.dalvotix.`fun`.modulefuyapay.data.model

import com.google.gson.annotations.SerializedName as JsonField

/**
 * 订单状态
 */
class FuYaOrderStatesBean {

    companion object {
        const val STATUS_OK = 1 // 成功
    }

    /**
     * 订单号
     */
    @JsonField("uid")
    var oid: Long = 0
    /**
     * 订单状态  1：成功
     */
    var status = 0

    /**
     * 钻石
     */
    var diamonds = 0

    /**
     * 是否首充
     */
    var first_recharge = 0

}
