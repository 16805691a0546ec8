package app.net

/**
 * The call a service method returns: callers enqueue a callback on it or cancel it.
 */
typealias ApiCall<T> = retrofit2.Call<T>
