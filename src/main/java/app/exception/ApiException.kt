package app.exception

/**
 * A reply whose result is not the success code; code is the server's result (8: not enough
 * diamonds, 24: banned).
 */
class ApiException(val code: Int, message: String) : Exception(message)
