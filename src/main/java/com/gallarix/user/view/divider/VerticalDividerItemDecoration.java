/*
 * The sideways counterpart of the horizontal divider. Its Builder resolves colour, width and top
 * and bottom insets from resources. getItemOffsets reserves size pixels to the right of each item
 * except the adapter's last, and onDraw paints a bar in that gap for each attached child. Both use
 * the same last-item test against state.getItemCount, so the space left and the bar drawn match.
 * The bar's top and bottom come from the list's padding plus the insets, so every bar has the same
 * height whatever the item's height.
 */
package com.gallarix.user.view.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a vertical line of the given colour and width right of every item of a horizontal list
 * except the last, inset by the top and bottom margins.
 */
public class VerticalDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The paint keeps the default fill style, so each drawRect is a solid bar in the builder's
     * colour.
     */
    private final Paint paint = new Paint();
    private final int size;
    private final int marginTop;
    private final int marginBottom;

    private VerticalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        marginTop = builder.marginTop;
        marginBottom = builder.marginBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        // Only the right side is set: in a 5-item row, items 0 to 3 get size pixels after them and
        // item 4 gets none.
        outRect.set(0, 0, last ? 0 : size, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Span shared by all bars: height 300 with 8px padding and 4px insets at both ends gives
        // top 12 and bottom 284.
        int top = parent.getPaddingTop() + marginTop;
        int bottom = parent.getHeight() - parent.getPaddingBottom() - marginBottom;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Views without an adapter position and the last item are skipped, matching the zero
            // offset given to the last one.
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bar starts at the child's right edge plus its right margin, inside the reserved
            // gap. translationX keeps it attached while the child animates sideways.
            int left = child.getRight() + params.rightMargin + (int) child.getTranslationX();
            // With the child's right edge at 150 and size 2, the bar runs from x 150 to 152.
            c.drawRect(left, top, left + size, bottom, paint);
        }
    }

    /**
     * Unset values stay 0, so no colour means transparent and no size means no gap and no bar.
     * Insets can only be given as resources here.
     */
    public static class Builder {
        private final Context context;
        private int color;
        private int size;
        private int marginTop;
        private int marginBottom;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder colorResId(int colorResId) {
            color = context.getResources().getColor(colorResId);
            return this;
        }

        public Builder sizeResId(int sizeResId) {
            size = context.getResources().getDimensionPixelSize(sizeResId);
            return this;
        }

        /** Top and bottom insets, as dimension resources. */
        public Builder marginResId(int topMarginResId, int bottomMarginResId) {
            // getDimensionPixelSize converts the dimension resources to whole pixels.
            marginTop = context.getResources().getDimensionPixelSize(topMarginResId);
            marginBottom = context.getResources().getDimensionPixelSize(bottomMarginResId);
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}
