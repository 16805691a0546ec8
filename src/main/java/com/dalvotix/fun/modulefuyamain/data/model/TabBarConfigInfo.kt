package com.dalvotix.`fun`.modulefuyamain.data.model

/**
 * Tab 配置信息
 */
data class TabBarConfigInfo(
    val show: Int,           // 是否显示
    val h5Url: String,       // 对应的 H5 页面链接
    val h5Title: String,     // 对应的 H5 标题
    val deposit: Long        // 保证金数额
)
