package app.util2

import app.util.JsonHelper

/** The JSON text of any model. */
fun toJson(any: Any): String = JsonHelper.toJson(any)
