package com.dalvotix.`fun`.libraryfuyabase.data.model

/// 汇率数据列表
class Scale(
        var fbList:List<ScaleItem>? = null,
        var fbdefault:Float = 1f,
        var afList:List<ScaleItem>? = null,
        var afdefault:Float = 1f
)
