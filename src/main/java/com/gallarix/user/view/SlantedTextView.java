/*
 * A View that reads only android:text from its attributes, once at construction, and draws it with
 * fixed colours at 10sp. Each draw rebuilds the triangle path from the current width and height,
 * so the ribbon follows whatever size the layout gives it.
 */
package com.gallarix.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Corner ribbon: a triangle filling the view's top-left half with its android:text written
 * slanted along the diagonal.
 */
public class SlantedTextView extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path triangle = new Path();
    private final String text;

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Looks up just android:text and recycles the array right after reading index 0. A missing
        // attribute leaves the text empty.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence t = a.getText(0);
        a.recycle();
        text = t == null ? "" : t.toString();
        bgPaint.setColor(Color.parseColor("#FF7043"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 10sp via scaledDensity, so the text follows the user's font scale.
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        triangle.reset();
        triangle.moveTo(0, 0);
        triangle.lineTo(w, 0);
        triangle.lineTo(0, h);
        triangle.close();
        canvas.drawPath(triangle, bgPaint);
        // Text centred on the line halfway between the corner and the diagonal, turned -45°.
        canvas.save();
        // For a 100x100 view the pivot is (25, 25). Turning about it makes the text run parallel
        // to the hypotenuse.
        canvas.rotate(-45, w / 4f, h / 4f);
        // ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the glyphs are centred on the pivot instead of sitting on it.
        canvas.drawText(text, w / 4f, h / 4f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.restore();
    }
}
