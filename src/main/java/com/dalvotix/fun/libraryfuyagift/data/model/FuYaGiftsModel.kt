/*
 * Wraps an optional list of gifts, which is null unless filled in elsewhere.
 */
package com.dalvotix.`fun`.libraryfuyagift.data.model

//礼物集合实体
class FuYaGiftsModel {
    public val gifts: List<FuYaGiftModel>? = null
}
