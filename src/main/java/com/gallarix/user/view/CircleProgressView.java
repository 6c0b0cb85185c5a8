package com.gallarix.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.gallarix.user.R;

/**
 * A ring that shows a progress of 0 to 100 (the skin test score in TestDetailActivity): a grey
 * track and, over it, an arc in the primary colour.
 */
public class CircleProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 8);
    }

    /** Sets the progress (clamped to 0..100); duration is the animation time in ms, 0 for none. */
    public void setProgress(int progress, int duration) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mPaint.getStrokeWidth() / 2;
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.line_color));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        canvas.drawArc(mOval, -90, mProgress * 3.6f, false, mPaint);
    }
}
