/*
 * Immutable rectangle with a double origin and size, with no behavior or checks.
 */
package display.layout

class RectD(val x: Double, val y: Double, val width: Double, val height: Double) {

}
