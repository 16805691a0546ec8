/*
 * Holds the profile and token fields of a Google sign-in, defaulting gender to male.
 */
package com.dalvotix.`fun`.modulefuyalogin.data.model

class FuYaGoogleLoginModel {
    var id: String? = ""
    var platform: String? = ""
    var token: String? = ""
    var nickname: String? = ""
    var gender: String? = "male"
    var cover: String? = ""
    var birthday: String? = ""
}
