/*
 * Holds one searched user's id, nickname, portrait and an auth value that defaults to 0.
 */
package com.dalvotix.`fun`.modulefuyasearch.data.model

data class FuYaSearchUserInfo(
    var uid : Int,
    var nickname : String,
    var portrait : String,
    var auth : Int = 0,
){
    companion object{
        const val USER_IS_SHOW = 2
    }
}
