/*
 * Makes a pager as tall as its current page. It measures the child at the current item's index
 * with no height limit, then measures itself with exactly that height.
 */
package com.gallarix.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerScrollViewPager extends CustomScrollViewPager {
    public RecyclerScrollViewPager(Context context) {
        super(context);
    }

    public RecyclerScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View currentView = getChildAt(getCurrentItem());
        if (currentView != null) {
            // Measuring with UNSPECIFIED height lets the page report its full content height,
            // which then becomes the pager's exact height.
            currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(currentView.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        // If no child exists at that index, the original height spec is passed through unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
