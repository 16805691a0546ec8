package com.dalvotix.`fun`.libraryfuyabase.data.model

/**
 * The start-up configuration the splash stores. rongLibFig and the two tabbar configs are JSON text
 * (RongLibFig, TabBarConfigInfo), kept as text; scale is the newest app version (the update prompt).
 */
class FuYaConfig {
    var config: Config? = null

    class Config {
        var agoraAppId: String? = null
        var whatsapp: String? = null
        var garriMex: String? = null
        var aiHelpisShow: Int? = null
        var email: String? = null
        var appsFlyerKey: String? = null
        var facebook_app_id: String? = null
        var rongLibFig: String? = null
        var scale: String? = null
        var snedMessageCharge: Int? = null
        var tabbarConfig_rank_h5: String? = null
        var tabbarConfig_game_h5: String? = null
    }
}
