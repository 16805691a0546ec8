/*
 * Lays out children left to right and wraps to a new row when the next child would pass the right
 * edge, unless singleLine is set. onMeasure and onLayout walk the visible children with the same
 * placement rules: itemSpacing goes between items in a row and lineSpacing between rows, margins
 * are added on each side, and each row is as tall as its tallest child. onLayout also counts rows
 * into rowCount, tags each child with its zero-based row index (-1 for gone children), and mirrors
 * x positions in right-to-left layouts. The spacings come from XML attributes in the constructor,
 * and the setters change them without requesting a new layout.
 */
package com.dalvotix.fun.libraryfuyabase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import res.TagKeys;
import res.StyleableAttrs;

import androidx.core.view.ViewCompat;
import androidx.core.view.MarginLayoutParamsCompat;

public class FlowLayout extends ViewGroup {
    public int lineSpacing;// 每行之间的间隔
    public int itemSpacing; // 每项之间的间隔
    /**
     * Number of rows found by the last onLayout pass: 0 when there are no children, otherwise at
     * least 1, even if every child is gone.
     */
    public int rowCount;
    public boolean singleLine = false; // 是否单行显示

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * Both spacings are read as whole pixel sizes and default to 0 when the attribute is absent.
     * The TypedArray is recycled as soon as the values are read, because the framework pools these
     * arrays.
     */
    public final void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.FlowLayout, 0, 0);
        lineSpacing = typedArray.getDimensionPixelSize(StyleableAttrs.FlowLayout_lineSpacing, 0);
        itemSpacing = typedArray.getDimensionPixelSize(StyleableAttrs.FlowLayout_itemSpacing, 0);
        typedArray.recycle();
    }

    /**
     * Runs the same row wrapping as onLayout without placing anything. right tracks the furthest
     * child end and bottom the lowest child edge; each is then padded and passed through
     * resolveSize.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec);
        int selfHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int mWidthUsed = 0;
        int mHeightUsed = 0;
        // An UNSPECIFIED width gives no wrap limit, so every child stays on the first row. AT_MOST
        // and EXACTLY wrap at the given width.
        int mMaxLineWidth = Integer.MAX_VALUE;

        if (selfWidthMode == MeasureSpec.AT_MOST || selfWidthMode == MeasureSpec.EXACTLY) {
            mMaxLineWidth = selfWidth;
        }
        mWidthUsed = getPaddingLeft();
        mHeightUsed = getPaddingTop();
        int left = mWidthUsed;
        int top = mHeightUsed;
        int right;
        int bottom = mHeightUsed;
        int maxChildRight = 0;
        // The wrap threshold is the right edge of the content area. With width 300 and padding 16
        // it is 284, so a child of width 100 starting at left 200 would end at 300 and wraps.
        int maxLineRight = mMaxLineWidth - getPaddingRight();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // measureChild accounts for this view's padding but not for the child's margins, so
            // the margins are added by hand below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int leftMargin = 0;
            int rightMargin = 0;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                leftMargin += mlp.leftMargin;
                rightMargin += mlp.rightMargin;
            }
            // In single-line mode an overflowing child stays on the current row, so right can grow
            // past the width before resolveSize caps it under AT_MOST.
            if (left + leftMargin + child.getMeasuredWidth() > maxLineRight) {
                if (!isSingleLine()) {
                    left = getPaddingLeft();
                    // 换行 重新确定top
                    top = bottom + lineSpacing;
                }

            }
            right = left + leftMargin + child.getMeasuredWidth();
            // bottom keeps the lowest child edge seen so far, so the next row starts below the
            // tallest child of the current row.
            bottom = Math.max(bottom, top + child.getMeasuredHeight());

            if (right > maxChildRight) {
                maxChildRight = right;
            }

            // The next child starts after this child's right margin plus itemSpacing. The spacing
            // itself never reaches maxChildRight unless another child is placed after it.
            left = right + rightMargin + itemSpacing;
            // Only the child at the last index adds its right margin to the width; the other
            // children's right margins only shift where the next child starts.
            if (i == getChildCount() - 1) {
                maxChildRight += rightMargin;

            }
        }

        right = maxChildRight;
        right = right + getPaddingRight();
        bottom = bottom + getPaddingBottom();

        // Width and height are resolved separately with the static resolveSize below.
        setMeasuredDimension(resolveSize(selfWidth, selfWidthMode, right), resolveSize(selfHeight, selfHeightMode, bottom));
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            rowCount = 0;
            return;
        }
        rowCount = 1;
        // In RTL the start padding is the right padding. Positions are computed from the start
        // side and then mirrored when each child is laid out.
        boolean isRtl = ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL;
        int paddingLeft = isRtl ? getPaddingRight() : getPaddingLeft();
        int paddingRight = isRtl ? getPaddingLeft() : getPaddingRight();

        final int mPaddingTopAndBottom = getPaddingTop();
        //(方向为RTL ? 右边padding：左边padding)
        final int mPaddingEndAndStart = paddingLeft;

        // Wrap limit in start-relative coordinates. In RTL paddingRight holds the left padding, so
        // the same comparison works before mirroring.
        final int childAreaWidth = (r - l - paddingRight);

        int xStart = mPaddingEndAndStart;
        int yStart = mPaddingTopAndBottom;

        int xEnd = xStart;
        int yEnd = yStart;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {

                int leftMargin = 0;
                int rightMargin = 0;
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                    leftMargin = MarginLayoutParamsCompat.getMarginStart(mlp);
                    rightMargin = MarginLayoutParamsCompat.getMarginEnd(mlp);
                }

                // Same wrap test as onMeasure. rowCount only grows when a wrap actually happens,
                // so in single-line mode it stays 1.
                if (xStart + leftMargin + child.getMeasuredWidth() > childAreaWidth) {

                    if (!singleLine) {
                        xStart = mPaddingEndAndStart;
                        yStart = yEnd + lineSpacing;

                        rowCount++;
                    }
                }
                // The tag is rowCount - 1, so children on the first row get 0.
                child.setTag(TagKeys.rowIndex, rowCount - 1);

                xEnd = xStart + leftMargin + child.getMeasuredWidth();
                yEnd = Math.max(yEnd, yStart + child.getMeasuredHeight());

                if (isRtl) {
                    // Mirrors x within the full width. With width 300, xStart 16, no
                    // margin and child width 100, the child spans 184 to 284.
                    child.layout((r - l) - xEnd, yStart,
                            (r - l) - xStart - leftMargin, yStart + child.getMeasuredHeight());
                } else {
                    // The left edge skips the start margin and the right edge is xEnd, so the
                    // child gets exactly its measured width.
                    child.layout(xStart + leftMargin, yStart,
                            xEnd, yStart + child.getMeasuredHeight());
                }
                // Advances past the end margin plus itemSpacing, matching the step in onMeasure.
                xStart = xEnd + rightMargin + itemSpacing;
            } else {
                // Gone children get -1, so a stale row index from an earlier pass does not stay on
                // them.
                child.setTag(TagKeys.rowIndex, -1);
            }
        }
    }


    public boolean isSingleLine() {
        return singleLine;
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    /**
     * EXACTLY returns the parent's size, AT_MOST returns the content size capped at the parent's
     * size, and UNSPECIFIED or any other mode returns the content size. For example, content 320
     * under AT_MOST 300 gives 300.
     */
    public static int resolveSize(int size, int mode, int result) {
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                return Math.min(result, size);
            case MeasureSpec.UNSPECIFIED:
            default:
                return result;
        }
    }


}
