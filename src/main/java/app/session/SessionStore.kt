/*
 * Keeps the login session in MmkvStore. save writes the values from a login result, and clear
 * overwrites the same keys with empty strings and 0. Neither method removes keys. clear leaves the
 * new-account creation time untouched.
 */
package app.session

import app.util.MmkvStore
import com.dalvotix.`fun`.modulefuyalogin.data.model.FuYaLoginResultModel

object SessionStore {
/**
 * 清空会话
 */
fun clear() {
    val storeMMKV = MmkvStore.instance
    storeMMKV.putString("sp_token","")
    storeMMKV.putString("sp_RTM_token","")
    storeMMKV.putInt("my_user_id",0)
    storeMMKV.putString("nick_name","")
    storeMMKV.putString("portrait","")
    storeMMKV.putString("sp_rongyun_token","")
}

/**
 * 保存会话信息
 */
fun save(userModel: FuYaLoginResultModel){
    val storeMMKV = MmkvStore.instance
    storeMMKV.putString("sp_token", userModel.appkey)
    storeMMKV.putString("sp_RTM_token",userModel.RTMToken)
    storeMMKV.putInt("my_user_id",userModel.uid)
    // A null nickname becomes the text "null" through the string template, not an empty string.
    // The same applies to a null RCToken below.
    storeMMKV.putString("nick_name","${userModel.nickname}")
    storeMMKV.putString("portrait",userModel.portrait)
    storeMMKV.putString("sp_rongyun_token",  "${userModel.RCToken?.token}"  )
    if(userModel.newCreated){
        val getCreateTime = storeMMKV.getLong("sp_new_create_time")
        // Only a save with no positive stored time records one, so later saves of a new account
        // keep the first timestamp.
        if(getCreateTime <= 0){
            storeMMKV.putLong("sp_new_create_time", System.currentTimeMillis())
        }
    }
}
}
