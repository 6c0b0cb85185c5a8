/*
 * A ScrollView holding one vertical LinearLayout of fixed-height TextViews: offset blank rows, one
 * row per item, then offset blank rows. The view is forced to 2*offset+1 rows tall, so at scroll
 * position index*itemHeight, item index sits in the middle row. When a touch ends, a 50ms poll
 * waits for the scroll position to stop changing, then snaps to the nearest row and calls select.
 * select clamps the index, recolours the rows and notifies the listener. setOffset must come
 * before setItems, because setItems adds the blank rows.
 */
package com.gallarix.user.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: shows offset rows above and below the selected row, snaps to a row when
 * scrolling stops and reports the selected item.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private final LinearLayout views;
    private final List<String> items = new ArrayList<>();
    /**
     * 40dp in pixels; every row and every conversion between scroll position and index uses it.
     */
    private final int itemHeight;
    private final Paint linePaint = new Paint();
    /**
     * Rows shown above and below the middle row, and also the number of blank rows at each end.
     */
    private int offset = 1;
    private int selectedIndex = 0;
    /**
     * -1 is never a real scroll position, so the first check after a touch always waits one more
     * 50ms round.
     */
    private int lastScrollY = -1;
    private OnWheelViewListener listener;

    /** Checks every 50 ms whether scrolling has stopped, then snaps to the nearest row. */
    private final Runnable scrollChecker = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            // Nearest row: scrollY 100 with 80px rows gives round(1.25) = 1, which snaps to 80 and
            // selects item 1.
            int index = Math.round(y / (float) itemHeight);
            smoothScrollTo(0, index * itemHeight);
            // Selects at once with the target index instead of waiting for the smooth scroll to
            // end.
            select(index);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        // Lets onDraw run so the selection lines are drawn.
        setWillNotDraw(false);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(2);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        // The only child of the ScrollView, holding every row.
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        // Copied, so later changes to the caller's list do not reach the wheel.
        items.addAll(list);
        views.removeAllViews();
        // Blank rows above and below let the first and last items reach the middle row.
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        for (String item : items) {
            views.addView(createView(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        // Colours the rows for the current scroll position without calling the listener.
        refreshItemView();
        requestLayout();
    }

    /**
     * Scrolls to the item at position once laid out and reports it as selected.
     */
    public void setSeletion(int position) {
        selectedIndex = position;
        // Posted so the scroll happens after the rows are laid out; position 2 scrolls to
        // 2*itemHeight.
        post(() -> {
            scrollTo(0, position * itemHeight);
            select(position);
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private TextView createView(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setSingleLine(true);
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        tv.setText(text);
        return tv;
    }

    private void select(int index) {
        // With no items there is nothing to select, and the listener is not called.
        if (items.isEmpty()) {
            return;
        }
        // Clamped to the item range: -1 becomes 0, and 9 with 5 items becomes 4.
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        refreshItemView();
        if (listener != null) {
            listener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    /** The row in the middle is drawn dark, the others grey. */
    private void refreshItemView() {
        // Child index counted from the first blank row: scrollY 80 with 80px rows and offset 1
        // gives 1+1 = 2, the row of item 1.
        int middle = Math.round(getScrollY() / (float) itemHeight) + offset;
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == middle ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly 2*offset+1 rows whatever the parent asks: offset 1 gives 3
        // rows, 120dp.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Recolours on every scroll step, so the dark row follows the finger and not just the
        // final snap.
        refreshItemView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Resetting to -1 and removing any pending check restarts the poll on each lift, so
            // only one checker runs at a time.
            lastScrollY = -1;
            removeCallbacks(scrollChecker);
            postDelayed(scrollChecker, 50);
        }
        // The ScrollView still handles the drag and fling; the checker acts only once that motion
        // stops.
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines above and below the selected row (canvas is in scrolled coordinates).
        float top = getScrollY() + offset * itemHeight;
        // With offset 1 and 80px rows, the lines fall at scrollY+80 and scrollY+160, bounding the
        // middle row.
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
