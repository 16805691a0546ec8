/*
 * Single-method contract that reports availability as a Boolean.
 */
package app.call

interface Checkable {
    fun isAvailable(): Boolean
}
