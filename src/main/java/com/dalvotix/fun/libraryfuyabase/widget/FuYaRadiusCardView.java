/*
 * A card whose four corners can each have their own radius. The constructor reads the four radii
 * from attributes and sets the card's uniform radius to zero. onDraw then clips the canvas to a
 * rounded rectangle built from the four radii before the card draws itself.
 */
package com.dalvotix.fun.libraryfuyabase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import com.google.android.material.card.MaterialCardView;

import res.DefaultStyles;
import res.StyleableAttrs;

public class FuYaRadiusCardView extends MaterialCardView {
    public FuYaRadiusCardView(Context context) {
        this(context, null);
    }

    public float topLeftRadius;
    public float topRightRadius;
    public float bottomRightRadius;
    public float bottomLeftRadius;

    public FuYaRadiusCardView(Context context, AttributeSet attrs) {
        this(context, attrs, DefaultStyles.cardViewStyle);
    }

    public FuYaRadiusCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The uniform radius is zeroed so that only the per-corner clip rounds the card.
        setRadius(0);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.FuYaRadiusCardView);
        topLeftRadius = a.getDimension(StyleableAttrs.FuYaRadiusCardView_topLeftRadius, 0);
        topRightRadius = a.getDimension(StyleableAttrs.FuYaRadiusCardView_topRightRadius, 0);
        bottomLeftRadius = a.getDimension(StyleableAttrs.FuYaRadiusCardView_bottomLeftRadius, 0);
        bottomRightRadius = a.getDimension(StyleableAttrs.FuYaRadiusCardView_bottomRightRadius, 0);
        a.recycle();
        // A ColorDrawable created without a color is transparent, so it replaces the card's own
        // background.
        setBackground(new ColorDrawable());

    }

    private RectF getRectF() {
        Rect rect = new Rect();
        // getDrawingRect gives the visible area in the view's own coordinates, shifted by its
        // scroll offset.
        getDrawingRect(rect);
        return new RectF(rect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rectF = getRectF();
        // Path.addRoundRect takes an x and a y radius for each corner, clockwise from top-left, so
        // each corner value appears twice.
        float[] radius = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        path.addRoundRect(rectF, radius, Path.Direction.CW);

        // The clip is set before super.onDraw, so the card's own drawing is limited to the rounded
        // shape.
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }
}
