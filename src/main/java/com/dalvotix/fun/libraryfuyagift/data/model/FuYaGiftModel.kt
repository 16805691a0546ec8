/*
 * ObjectBox entity that stores one gift, including price, quantity, media URLs and type codes.
 */
package com.dalvotix.`fun`.libraryfuyagift.data.model

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/*
* 礼物实体
* */
@Entity
class FuYaGiftModel(
    @Id
    public var id: Long = 0,
    public var uid: Int = 0,
    public var name: String? = null,
    public var diamonds: Int = 0,
    public var icon: String? = null,
    public var quantity: Int = 1,
    public var message: String? = null,
    public var gid: Int = 0,
    public var type: Int = 0,
    public var animEffectUrl: String? = null,
    public var progress: Int = 0,
    public var audioUrl: String? = null,
    public var giftType: Int = 0,
    public var giftlogid: Int = 0,


    ) {
    /**
     * Leaves out type, progress, audioUrl, giftType and giftlogid.
     */
    override fun toString(): String {
        return "Gift(id=$id, uid=$uid, name=$name, diamonds=$diamonds, icon=$icon, quantity=$quantity, message=$message, gid=$gid, animEffectUrl=$animEffectUrl)"
    }
}
