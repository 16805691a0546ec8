/*
 * Holds one user's profile as a Serializable model: plain account fields, nested balance and
 * subscription objects, and a birthday formatter. Companion constants name the integer codes for
 * gender, login method and subscription levels, and toString prints every field.
 */
package com.dalvotix.`fun`.libraryfuyabase.data.model

import app.util2.formatDate
import java.io.Serializable

/**
 * Java serialization also needs whatever objects balances and subsInfo hold to be Serializable
 * whenever they are non-null.
 */
class FuYaUserInfo:Serializable {
    // 用户ID
    var uid = 0

    // 头像地址
    var portrait: String=""

    // 昵称
    var nickname: String=""

    // 是否创建
    var created = false

    var auth = 0

    // 登录方式 {@link #LOGIN_EMAIL, #LOGIN_GOOGLE}
    var loginSystem = 0

    // 用户说明
    var intro: String? = null

    // 性别
    var gender = 0

    // 手机号
    var phone: String? = null

    // 邮箱
    var email: String? = null

    // 生日
    var birthday:Long = 0

    // 余额数据
    var balances: FuYaBalances? = null

    // 订阅数据
    var subsInfo: FuYaSubsInfo? = null

    // 订阅体系
    var subsSystem = 0

    // 勿扰
    var isDND = false

    // 地区-国家
    var geoCountry: String= ""

    // 地区-省
    var geoProvince: String= ""

    // 聊天/推送扣费标准
    var charge = 0


    /**
     * Delegates to the formatDate extension from app.util2; a birthday still at its default 0 is
     * passed through and formatted as well.
     */
    fun getBirthDay():String{
        return this.birthday.formatDate()
    }

    override fun toString(): String {
        return "FuYaUserInfo(uid=$uid, portrait='$portrait', nickname='$nickname', created=$created, auth=$auth, loginSystem=$loginSystem, intro=$intro, gender=$gender, phone=$phone, email=$email, birthday=$birthday,  balances=$balances,subsInfo = $subsInfo, subsSystem=$subsSystem,   isDND=$isDND, geoCountry='$geoCountry', geoProvince='$geoProvince', charge=$charge)"
    }


    /**
     * The default gender of 0 equals GENDER_SEX_GIRL, so a user whose gender was never set reads
     * as girl.
     */
    companion object{

        /**
         * SUB_QUIT shares value 4 with SUB_LEVEL_4, and SUB_GPPAY shares 3 with SUB_LEVEL_3, so an
         * int alone cannot tell them apart.
         */
        const val SUB_QUIT = 4

        const val SUB_LEVEL_4 = 4
        const val SUB_LEVEL_3 = 3
        const val SUB_LEVEL_2 = 2
        const val SUB_LEVEL_1 = 1
        /**
         * 没有会员
         */
        const val SUB_LEVEL_0 = 0
        /**
         * 付费会员-GooglePlay
         */
        const val SUB_GPPAY = 3

        /**
         * 会员标准是否有效
         */
        const val SUB_VALID = true

        const val USER_IS_SHOW = 2

        /**
         * 女
         */
        const val GENDER_SEX_GIRL = 0
        /**
         * 男
         */
        const val GENDER_SEX_BOY = 1


        // 登录方式
        /**
         * Google
         */
        const val LOGIN_GOOGLE = 4
        /**
         * Facebook
         */
        const val LOGIN_FACEBOOK = 3
        /**
         * Device
         */
        const val LOGIN_DEVICE = 16
        /**
         * 邮箱
         */
        const val LOGIN_EMAIL = 14
    }

}
