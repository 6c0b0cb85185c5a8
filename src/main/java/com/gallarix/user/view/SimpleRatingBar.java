/*
 * A custom View that draws five stars from one reusable Path with a fill paint and a border paint,
 * and keeps the rating as a float clamped to 0..5. setRating (from code) and onTouchEvent (from
 * the user) both update the rating, redraw and notify the listener, with fromUser false or true.
 * onMeasure asks for a size based on density. onDraw and the touch mapping both split the inner
 * width into five equal cells, so a touched cell and a drawn star line up.
 */
package com.gallarix.user.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Row of five stars: the rating fills them (fractions fill part of a star) and, unless it is an
 * indicator, a tap or drag sets the rating in whole stars.
 */
public class SimpleRatingBar extends View {
    private static final int STARS = 5;

    public interface OnRatingBarChangeListener {
        void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser);
    }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path star = new Path();
    /**
     * Pixels per dp, used for the 1dp border and for the default 16dp star and 4dp gap.
     */
    private final float density;
    private float rating;
    private boolean indicator;
    private OnRatingBarChangeListener listener;

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        fillPaint.setColor(Color.parseColor("#FF9D3B"));
        borderPaint.setColor(Color.parseColor("#FF9D3B"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        // Clamped to 0..5, so -1 becomes 0 and 7.5 becomes 5, and the listener sees the clamped
        // value.
        this.rating = Math.max(0, Math.min(STARS, rating));
        invalidate();
        // Fires on every call, even when the value is unchanged, always with fromUser false.
        if (listener != null) {
            listener.onRatingChanged(this, this.rating, false);
        }
    }

    public void setRating(int rating) {
        setRating((float) rating);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setIndicator(boolean indicator) {
        // Read only by onTouchEvent; drawing is the same either way.
        this.indicator = indicator;
    }

    public void setOnRatingBarChangeListener(OnRatingBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default star size 16dp with a 4dp gap.
        int size = (int) (16 * density);
        int gap = (int) (4 * density);
        // At density 2 the stars are 32px with 8px gaps, so the wanted width is 5*32+4*8 = 192px
        // plus padding and the height is 32px plus padding. resolveSize lets an exact or smaller
        // parent spec override these.
        setMeasuredDimension(resolveSize(STARS * size + (STARS - 1) * gap + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /** Width given to each star, its gap included. */
    private float cellWidth() {
        // onDraw centres one star in each cell, and onTouchEvent maps x to a cell using this same
        // value. It is 0 before layout.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) STARS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cellWidth();
        // A star takes 85% of its cell, or the inner height if that is smaller; the rest of the
        // cell is the gap.
        float size = Math.min(cell * 0.85f, getHeight() - getPaddingTop() - getPaddingBottom());
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < STARS; i++) {
            float left = getPaddingLeft() + i * cell + (cell - size) / 2;
            buildStar(left, top, size);
            // Share of star i to fill: with rating 3.4, stars 0 to 2 get 1, star 3 gets about 0.4
            // and star 4 gets 0, since -0.6 is clamped.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                // Clipping to the left part of the star's box paints a partial star. save and
                // restore keep the clip off the border and the next star.
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(star, fillPaint);
                canvas.restore();
            }
            // The border is drawn after the fill so the outline stays visible on top of it.
            canvas.drawPath(star, borderPaint);
        }
    }

    private void buildStar(float left, float top, float size) {
        star.reset();
        // The outer radius is half the box, and inner points at 40% of it form the notches between
        // the tips.
        float cx = left + size / 2, cy = top + size / 2, outer = size / 2, inner = outer * 0.4f;
        for (int p = 0; p < 10; p++) {
            // Ten points 36 degrees apart, starting straight up at -90 degrees, alternating outer
            // and inner radius.
            double angle = Math.PI / 5 * p - Math.PI / 2;
            float r = p % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (p == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for indicators or disabled views leaves the gesture to the parent.
        if (indicator || !isEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Rounds up to whole stars: with 40px cells, x = 50 past the left padding gives
            // ceil(1.25) = 2. Touches at or left of the padding give 0 or less, which is clamped
            // to 0.
            float stars = (float) Math.ceil((event.getX() - getPaddingLeft()) / cellWidth());
            float newRating = Math.max(0, Math.min(STARS, stars));
            // The listener fires only on a change, so a drag within one cell reports once.
            if (newRating != rating) {
                rating = newRating;
                invalidate();
                if (listener != null) {
                    listener.onRatingChanged(this, rating, true);
                }
            }
            // Consumes down, move and up so the view keeps receiving the rest of the gesture.
            return true;
        }
        return false;
    }
}
