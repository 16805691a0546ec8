/*
 * Response wrapper holding a list of media items, which stays null until set.
 */
package com.dalvotix.`fun`.modulefuyadetails.data.model

import com.dalvotix.`fun`.libraryfuyabase.data.model.FuYaMedia

class FuYaMediaResult {
    var media: List<FuYaMedia>? = null
}
