/*
 * Gates both touch handling and touch interception on one flag, so turning it off stops swiping
 * while setCurrentItem still changes pages.
 */
package com.gallarix.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping between pages can be switched off; pages still change through
 * setCurrentItem (e.g. from a tab bar).
 */
public class CustomScrollViewPager extends ViewPager {
    /**
     * Swiping is allowed until setScanScroll(false).
     */
    private boolean scanScroll = true;

    public CustomScrollViewPager(Context context) {
        super(context);
    }

    public CustomScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With the flag off, super is never called, so no drag starts and the event is reported
        // unhandled.
        return scanScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves every touch to the child views while swiping is off.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }
}
