/*
 * Adds the gift and combo counters to Info.
 */
package com.dalvotix.`fun`.libraryfuyagift.data.model

 class ItemInfo : Info() {
    public var gift: FuYaGiftModel? = null
    public var amount: Int? = 0
        set(value) {
            // Setting amount also sets doubleHitEnd, so the combo end follows the latest amount.
            field = value
            doubleHitEnd = value
        }

    public var doubleHit: Int? = 1
    public var doubleHitEnd: Int? = 0

}
