package app.util2

import android.util.Log

/** Writes the object's text form to the debug log. */
fun logObject(any: Any?) {
    Log.d("Object", any.toString())
}
