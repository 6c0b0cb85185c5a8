package com.gallarix.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose image is drawn clipped round: to a circle (type 0, the default) or to a
 * rectangle with rounded corners (type 1, e.g. for a QR code).
 */
public class RoundImageView extends AppCompatImageView {
    private int type = 0;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        clipPath.reset();
        if (type == 0) {
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            // Corner radius 8dp.
            float r = 8 * getResources().getDisplayMetrics().density;
            rect.set(0, 0, w, h);
            clipPath.addRoundRect(rect, r, r, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
