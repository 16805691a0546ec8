package app.core

import app.util.MmkvStore

/**
 * The current user's blacklist, stored in MMKV as comma-separated uids under a per-user key.
 */
object BlackListManager {
    private const val KEY = "black_list_"

    private fun key() = MmkvStore.withUserId(KEY)

    private fun getBlackUsers(): Set<Int> =
        MmkvStore.getString(key()).split(",").mapNotNull { it.toIntOrNull() }.toSet()

    fun isBlackUser(uid: Int): Boolean = uid in getBlackUsers()

    fun addBlackUser(uid: Int) {
        MmkvStore.putString(key(), (getBlackUsers() + uid).joinToString(","))
    }
}
