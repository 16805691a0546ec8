package com.dalvotix.`fun`.libraryfuyabase.data.model

/**
 * A photo (type 0) or video (type 1) of a user: url is the full file, url_small and cover_small the
 * small image shown in grids.
 */
class FuYaMedia {
    var type: Int = 0
    var url: String? = null
    var url_small: String? = null
    var cover_small: String? = null
}
