/*
 * Lists the fully qualified names of module initializers that FuYaModuleInit instantiates by
 * reflection.
 */
package com.dalvotix.`fun`.libraryfuyarouterandeventbus.config

object FuYaAppConfig {

    /**
     * 其他模块 Application
     */
    val moduleApps: Set<String> = setOf(

        //router和eventbus 框架优先加载
        "com.dalvotix.fun.libraryfuyarouterandeventbus.FuYaRouterEventBugInit",

        "com.dalvotix.fun.modulefuyamessage.FuYaMessageAppInit",

        "com.dalvotix.fun.modulefuyalogin.FuYaLoginAppInit",

        "com.dalvotix.fun.modulefuyavideochat.FuYaVideoInit",//视频通话

        "com.dalvotix.fun.modulefuyapay.EvnoToApp",

        "com.dalvotix.fun.libraryfuyagift.FuYaGiftApp",

        "com.dalvotix.fun.modulefuyavideoplay.FuYaVideoPlayerApp",
        "com.dalvotix.fun.modulefuyaweb.FuYaWebApp",
    )
}
