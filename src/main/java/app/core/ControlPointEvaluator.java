/*
 * Interpolates a Point along a quadratic Bezier curve from the start value through the fixed
 * control point to the end value, for use by a property animator.
 */
package app.core;

import android.animation.TypeEvaluator;
import android.graphics.Point;

public class ControlPointEvaluator implements TypeEvaluator<Point> {
    public final Point control;

    public ControlPointEvaluator(Point control) {
        this.control = control;
    }

    @Override
    public Point evaluate(float fraction, Point startValue, Point endValue) {
        // For fraction 0.5, start (0,0), control (100,0), end (100,100): x = 0 + 50 + 25 = 75 and
        // y = 0 + 0 + 25 = 25. The int cast truncates toward zero.
        int controlX = (int) (((1 - fraction) * (1 - fraction)) * startValue.x + 2 * fraction * (1 - fraction) * control.x + fraction * fraction * endValue.x);
        int controlY = (int) (((1 - fraction) * (1 - fraction)) * startValue.y + 2 * fraction * (1 - fraction) * control.y + fraction * fraction * endValue.y);
        //根据时间因子的变化系数计算出当前时间因子所在贝塞尔曲线上的坐标点
        return new Point(controlX, controlY);
    }
}
