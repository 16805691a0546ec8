package app.call

/**
 * Exposes a single availability flag and nothing else.
 */
interface Checkable {
    val isAvailable: Boolean
}
