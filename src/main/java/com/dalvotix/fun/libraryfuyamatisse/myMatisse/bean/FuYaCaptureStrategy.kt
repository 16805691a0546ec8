/*
 * Passes the visibility flag, authority and optional directory unchanged to BaseCaptureStrategy,
 * with directory defaulting to null.
 */
package com.dalvotix.`fun`.libraryfuyamatisse.myMatisse.bean

import capture.BaseCaptureStrategy

class FuYaCaptureStrategy constructor(
    isPublic: Boolean,
    authority: String,
    directory: String? = null
) : BaseCaptureStrategy(
    isPublic,
    authority,
    directory,
)
