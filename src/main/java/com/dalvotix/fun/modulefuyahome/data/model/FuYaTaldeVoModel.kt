/*
 * Host entry for the popular list whose equality and hash depend only on uid and nickname. The age
 * and fan text are derived from birthday and likeCount.
 */
package com.dalvotix.`fun`.modulefuyahome.data.model

import app.util2.roundToScale
import app.util2.yearsSince

/**
 * 热门界面数据
 */
class FuYaTaldeVoModel() {
    var uid = 0
    var nickname = ""
    var portrait = ""
    var portraitSmall = ""
    var state = 0
    var birthday: Long = 0L
    var auth = 0
    var areaInfo: FuYaAreaInfoModel? = null
    var charge = 0
    var likeCount = 0
    var gender = 0
    /**
     * Each read passes the stored value through roundToScale(2), and the getter never changes the
     * field itself.
     */
    var connectRate: Float = 0F
        get() {
            return field.roundToScale(2)
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FuYaTaldeVoModel

        if (uid != other.uid) return false
        if (nickname != other.nickname) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same two fields equals compares, so equal entries hash alike; uid 5 gives 155
        // plus nickname's hash.
        var result = uid
        result = 31 * result + nickname.hashCode()
        return result
    }


    fun getAge(): String {
        return birthday.yearsSince().toString()
    }

    /**
     * Fans are read from likeCount and returned as text.
     */
    fun getFans(): String {
        return likeCount.toString()
    }


}
