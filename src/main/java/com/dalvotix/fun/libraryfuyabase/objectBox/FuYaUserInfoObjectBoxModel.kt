/*
 * ObjectBox entity storing a user's data string with its uid; id 0 is assigned on put.
 */
package com.dalvotix.`fun`.libraryfuyabase.objectBox

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/*用户信息模型*/
@Entity
class FuYaUserInfoObjectBoxModel {
    @Id var id: Long = 0
    var uid:Int = 0
    var data:String = ""
}
