/*
 * Mutable goods entry; numbers default to zero, strings to empty.
 */
package com.dalvotix.`fun`.modulefuyamine.data.model

class FuYaGoodsModel {
    var day = 0
    var level = 0
    var price = 0
    var value = 0
    var name = ""
    var icon = ""
}
