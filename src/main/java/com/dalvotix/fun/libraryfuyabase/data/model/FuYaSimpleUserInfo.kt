package com.dalvotix.`fun`.libraryfuyabase.data.model

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * A user's uid, nickname and portrait, as the user-info request returns them; cached in ObjectBox
 * (userInfo_DB), one row per uid. ObjectBox assigns a new id on put when id is 0.
 */
@Entity
class FuYaSimpleUserInfo {
    @Id var id: Long = 0
    var uid: Int = 0
    var portrait: String = ""
    var nickname: String = ""
}
