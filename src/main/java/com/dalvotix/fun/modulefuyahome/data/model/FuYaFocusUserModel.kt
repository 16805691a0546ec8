/*
 * User model whose likeCount is private and read only as a string through getLikeCount. The age
 * text comes from passing birthday to yearsSince.
 */
package com.dalvotix.`fun`.modulefuyahome.data.model

import app.util2.yearsSince

class FuYaFocusUserModel(
    var uid: Int = 0,
    var nickname: String? = "",
    var portrait: String? = "",
    var state: Int = 0,
    var birthday: Long = 0,
    var auth: Int = 0,
    var areaInfo: FuYaAreaInfoModel? = null,
    var charge: Int = 0,
    var gender: Int = 0,
    var followState: Int = 0,
    private var likeCount: Int = 0
) {

    companion object {
        /**
         * gender is compared against these, and the default gender of 0 equals GENDER_SEX_GIRL.
         */
        const val GENDER_SEX_BOY: Int = 1
        const val GENDER_SEX_GIRL: Int = 0
    }

    fun getLikeCount(): String {
        return likeCount.toString()
    }

    fun getAge(): String {
        return birthday.yearsSince().toString()

    }

}
