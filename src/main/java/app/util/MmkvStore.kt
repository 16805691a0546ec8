/*
 * Keeps app settings in the default MMKV store behind typed put and get helpers. init must run
 * before any other call, or the lateinit store throws. Missing keys read as false, 0 or an empty
 * string unless a default is given. withUserId appends the stored "my_user_id" int, so "token"
 * becomes "token42" for user 42, or "token0" if no id was saved.
 */
package app.util

import android.content.Context

import com.tencent.mmkv.MMKV

object MmkvStore {
    @JvmField val instance = this

    private lateinit var kv: MMKV

    fun init(context: Context) {
        MMKV.initialize(context)
        // Repeated init calls keep the first store rather than replacing it.
        if (!this::kv.isInitialized) {
            kv = MMKV.defaultMMKV()
        }
    }

    fun putBoolean(key: String, value: Boolean) {
        kv.encode(key, value)
    }

    fun putInt(key: String, value: Int) {
        kv.encode(key, value)
    }
    fun putLong(key: String, value: Long) {
        kv.encode(key, value)
    }
    fun putString(key: String, value: String?) {
        kv.encode(key, value)
    }

    fun getBoolean(key: String) = kv.decodeBool(key, false)
    fun getBooleanOrDefault(key: String, defaultValue: Boolean) = kv.decodeBool(key, defaultValue)
    fun getInt(key: String) = kv.decodeInt(key, 0)
    fun getIntOrDefault(key: String, defaultValue: Int) = kv.decodeInt(key, defaultValue)
    fun getLong(key: String) = kv.decodeLong(key, 0)

    // 按当前用户 id 区分的 key
    fun withUserId(key: String): String = key + getInt("my_user_id")

    fun getString(key: String): String = kv.decodeString(key, "")
    fun getStringOrDefault(key: String, defaultValue: String): String = kv.decodeString(key, defaultValue)

}
