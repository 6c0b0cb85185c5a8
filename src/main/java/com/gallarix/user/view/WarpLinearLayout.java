/*
 * onMeasure and onLayout walk the visible children with the same wrapping rule, so the measured
 * size and the laid-out positions agree. A child moves to a new row when it would pass the
 * available width, unless it is first in its row. onMeasure measures each child and records the
 * widest row and the total height. onLayout only reads those measured sizes and places children
 * from the top-left padding corner. GONE children take no space.
 */
package com.gallarix.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new row when the next child does not fit,
 * with an 8dp gap between children and between rows.
 */
public class WarpLinearLayout extends ViewGroup {
    private final int space;

    public WarpLinearLayout(Context context) {
        this(context, null);
    }

    public WarpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels, used both between children in a row and between rows.
        space = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an unspecified width there is no limit, so every child stays on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild takes the parent's padding off the spec given to each child.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // x > 0 keeps a child wider than the row on a row of its own, without an empty row
            // before it. With maxWidth 300, 120px children and a 16px gap, x runs 0, 136, 272, and
            // 272+120 > 300 wraps the third child.
            if (x > 0 && x + cw > maxWidth) {
                y += lineHeight + space;
                x = 0;
                lineHeight = 0;
            }
            x += cw + space;
            // x carries a trailing gap after each child, which is removed here: one 120px child
            // gives 120, not 136.
            usedWidth = Math.max(usedWidth, x - space);
            lineHeight = Math.max(lineHeight, ch);
        }
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        // y is the top of the last row, so adding that row's height gives the content height.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Width of the final bounds minus padding, the same limit onMeasure used for an exact
        // width.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (x > 0 && x + cw > maxWidth) {
                y += lineHeight + space;
                x = 0;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + cw, top + ch);
            x += cw + space;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
