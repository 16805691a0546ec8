/*
 * Immutable float x, y point carrying one float value, with no behavior.
 */
package display.layout

class PointWithValue(val x: Float, val y: Float, val value: Float) {

}
