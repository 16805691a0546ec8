package com.dalvotix.`fun`.libraryfuyabase.data.model

import java.io.Serializable

/**
 * 机器人来源：被呼叫或购买时的对方 uid 与入口（ContentType 名）
 */
class FuYaRobotInfoModel(var uid: Int, var type: String) : Serializable
