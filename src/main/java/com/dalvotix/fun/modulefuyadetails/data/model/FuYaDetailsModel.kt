/*
 * Profile details model with computed display values: the connection rate is rounded on read, the
 * follow icon is chosen from followState, and the age is derived from birthday.
 */
package com.dalvotix.`fun`.modulefuyadetails.data.model

import app.util2.roundToScale
import app.util2.yearsSince
import detailsres.DrawableIds

class FuYaDetailsModel {
    var nickname: String = ""
    var uid: Int = 0
    var intro: String = ""
    var portrait: String = ""
    var areaInfo: FuYaAreaInfoModel? = null

    //性别
    var gender: Int = 0

    //生日
    var birthday: Long = 0
    var likeCount: Int = 0

    var charge: Int = 0

    private var connectRate: Float = 0f

    //连接率
    fun getConnectRate(): Float {
        // The setter stores the raw value, and rounding through roundToScale(2) happens on each
        // read.
        return connectRate.roundToScale(2)
    }

    fun setConnectRate(connectRate: Float){
        this.connectRate = connectRate
    }

    var tags: List<FuYaTagsModel>? = null

    //认证
    var auth: Int = 0

    //关注
    var followState: Int = 0

    var state: Int = 0

    val likeIcon: Int
        get() {
            // States 1 and 3 count as following; 0, 2 and any other value show the unliked icon.
            return if (followState == 1 || followState == 3)
                DrawableIds.likedIcon
            else DrawableIds.unlikedIcon
        }

    //获取年龄
    val age: String
        get() {
            return birthday.yearsSince().toString()
        }

    companion object {
        //性别
        // 0代表女生 1代表男生
        const val GENDER_SEX_GIRL = 0
        const val GENDER_SEX_BOY = 1
    }
}
