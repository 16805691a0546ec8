/*
 * Video entry whose equals compares path, cover and mid while hashCode returns mid alone.
 */
package com.dalvotix.`fun`.modulefuyahome.data.model

data class FuYaVideoModel(var path: String? = "", var cover: String? = "", var mid: Int = 0) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FuYaVideoModel

        if (path != other.path) return false
        if (cover != other.cover) return false
        if (mid != other.mid) return false

        return true
    }

    override fun hashCode(): Int {
        // Entries equal by all three fields share mid, so hashing by mid stays consistent with
        // equals.
        return mid
    }
}
