package app.exception

import java.io.IOException

/**
 * A reply without a readable body.
 */
class NetworkException(message: String) : IOException(message)
