package app.config

import android.util.Log

/** Writes the text to the log at info level under the chat tag. */
fun String.logI() {
    Log.i("Chat", this)
}
