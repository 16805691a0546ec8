/*
 * Reads the "|"-joined history from MMKV into an insertion-ordered set, which drops duplicates. An
 * empty stored value gives an empty set, not one blank entry.
 */
package com.dalvotix.`fun`.modulefuyasearch.ui

import app.util.MmkvStore

// 从本地存储读取以竖线分隔的搜索历史，并去重返回。
internal object HistoryFactory : () -> LinkedHashSet<String> {
    override fun invoke(): LinkedHashSet<String> {
        val history = linkedSetOf<String>()
        val raw = MmkvStore.instance
            .getStringOrDefault("SP_history", "")
        if (raw.isNotEmpty()) {
            history.addAll(raw.split("|"))
        }
        return history
    }
}
