// Stand-in for the Facebook SDK (com.facebook:facebook-core): not the real library.
package com.facebook

/** The HTTP method of a Graph API request. */
enum class HttpMethod { GET, POST, DELETE }
