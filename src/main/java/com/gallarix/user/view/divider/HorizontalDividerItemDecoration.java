/*
 * A RecyclerView ItemDecoration configured once through its Builder, which turns colour and
 * dimension resources, or raw pixel margins, into values kept as final fields. getItemOffsets
 * reserves size pixels below each item except the last. onDraw fills exactly that gap under each
 * attached child, using the list's padding plus the margins for the line's ends. Both use
 * state.getItemCount, so the item without a divider is the adapter's last one, not the last one on
 * screen.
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
 * Draws a horizontal line of the given colour and height under every row of a vertical list except
 * the last, inset by the left and right margins.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * The colour comes from the builder. The paint keeps the default fill style, so drawRect
     * paints a solid bar.
     */
    private final Paint paint = new Paint();
    private final int size;
    private final int marginLeft;
    private final int marginRight;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        marginLeft = builder.marginLeft;
        marginRight = builder.marginRight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // In a 10-item list, position 9 gets no bottom space and positions 0 to 8 get size pixels.
        boolean last = position == state.getItemCount() - 1;
        outRect.set(0, 0, 0, last ? 0 : size);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Same span for every row: width 720 with 16px padding and 10px margins on both sides
        // gives left 26 and right 694.
        int left = parent.getPaddingLeft() + marginLeft;
        int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Children without an adapter position, such as views being removed, and the last item
            // get no line, matching the offsets.
            if (position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts at the child's bottom edge plus its bottom margin, inside the
            // reserved space. translationY keeps it with the child during item animations.
            int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
            // With the child's bottom at 200 and size 2, the bar covers y 200 to 202.
            c.drawRect(left, top, right, top + size, paint);
        }
    }

    /**
     * Fields start at 0, so an unset colour is transparent and an unset size reserves and draws
     * nothing.
     */
    public static class Builder {
        private final Context context;
        private int color;
        private int size;
        private int marginLeft;
        private int marginRight;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder colorResId(int colorResId) {
            // The colour is read once from resources here, using getColor(int) without a theme.
            color = context.getResources().getColor(colorResId);
            return this;
        }

        public Builder sizeResId(int sizeResId) {
            size = context.getResources().getDimensionPixelSize(sizeResId);
            return this;
        }

        /** Left and right insets in pixels. */
        public Builder margin(int leftMargin, int rightMargin) {
            // Raw pixels, unlike marginResId; whichever margin setter is called last wins.
            marginLeft = leftMargin;
            marginRight = rightMargin;
            return this;
        }

        public Builder marginResId(int leftMarginResId, int rightMarginResId) {
            marginLeft = context.getResources().getDimensionPixelSize(leftMarginResId);
            marginRight = context.getResources().getDimensionPixelSize(rightMarginResId);
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
