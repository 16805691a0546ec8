/*
 * Open base class for gift display data, holding gift and user details, title and content,
 * counters, and optional per-animation counter records.
 */
package com.dalvotix.`fun`.libraryfuyagift.data.model

 open class Info {

    public var giftIconUrl: String? = null
    public var giftName: String? = null
    public var userId: String? = null
    public var headUrl: String? = null
    public var giftId: String? = null
    public var title: String? = null
    public var content: String? = null
    public var startCount = 0
    public var currentCount = 0
    public var totalCount = 0
    public var animInfos: ArrayList<AnimInfo>? = null
    public var type = 0

}
