/*
 * Shows a list of tip strings one at a time in a frame, sliding the current line up and out while
 * the next slides in from below. Two stacked TextViews swap roles on each cycle, and curTipIndex
 * both walks the list and picks which view gets the new text. Each cycle waits 3000 ms and then
 * animates for 800 ms. The end of each slide-in starts the next cycle, so the loop runs by itself
 * once setTipList has been called. A click reports a list position to the registered
 * OnClickItemListener.
 */
package com.gallarix.user.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Random;

/**
 * 描述：上下滚动的 tip view
 */
public class TipView extends FrameLayout implements View.OnClickListener {
    /**
     * 默认字体颜色
     */
    private static final String DEFAULT_TEXT_COLOR = "#666666";
    /**
     * 默认字体大小
     */
    private static final int DEFAULT_TEXT_SIZE = 14;
    /**
     * 动画持续时间
     */
    private static final int ANIM_DURATION = 800;
    /**
     * 延迟时长
     */
    private static final int ANIM_DELAYED_MILLIONS = 3000;

    /**
     * True for both a null and an empty list; every list read below goes through this check first,
     * so a null tipList never throws.
     */
    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Both views fill the frame on top of each other; which one is entering depends on the parity
     * of curTipIndex, not on the field names.
     */
    private TextView tv_tip_in, tv_tip_out;
    private Drawable inIcon, outIcon;
    /**
     * One instance of each animation is shared and restarted on whichever view plays that role in
     * the current cycle.
     */
    private Animation anim_in, anim_out;

    private List<String> tipList;
    /**
     * Counts tips fetched so far, not the one on screen; it is reset only by setTipList.
     */
    private int curTipIndex = 0;

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the views before the animations, and registers itself as click listener so a tap
     * anywhere on the frame reaches onClick.
     */
    public TipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTipFrame();
        initAnimation();

        setOnClickListener(this);
    }

    /**
     * @param inIconResId  随机展示的图片资源 id 之一
     * @param outIconResId 随机展示的图片资源 id 之一
     */
    public void setIcon(int inIconResId, int outIconResId) {
        // Both drawables are kept, and every text refresh picks one of them at random.
        inIcon = loadDrawable(inIconResId);
        outIcon = loadDrawable(outIconResId);
    }

    /**
     * @param iconResId 上下滚动时展示的图片资源 id
     */
    public void setIcon(int iconResId) {
        inIcon = loadDrawable(iconResId);
        outIcon = loadDrawable(iconResId);
    }

    private void initTipFrame() {
        tv_tip_out = newTextView(); // 滚出
        tv_tip_in = newTextView(); // 滚入
        addView(tv_tip_in);
        addView(tv_tip_out);
    }

    /**
     * @param tipList 要展示的提示文字
     */
    public void setTipList(List<String> tipList) {
        this.tipList = tipList;
        curTipIndex = 0;

        // Puts entry 0 on tv_tip_out and leaves curTipIndex at 1, so the next call takes the odd
        // branch and loads entry 1 into tv_tip_in.
        updateTip(tv_tip_out);
        updateTipAndPlayAnimation();
    }

    private void initAnimation() {
        // Values are fractions of the view's own height: 0 to -1 moves it up by one full height,
        // and 1 to 0 brings it up from one height below.
        anim_out = newAnimation(0, -1);
        anim_in = newAnimation(1, 0);
        anim_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the incoming animation has a listener, so the end of each slide-in starts
                // the next cycle.
                updateTipAndPlayAnimationWithCheck();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void updateTipAndPlayAnimation() {
        // Even count: tv_tip_out gets the next text and slides in. Odd count: tv_tip_in does.
        if (curTipIndex % 2 == 0) { // tv_tip_out 滚入，tv_tip_in 滚出
            updateTip(tv_tip_out);
            tv_tip_in.startAnimation(anim_out);
            tv_tip_out.startAnimation(anim_in);
            // Raises the outgoing view so it draws above the incoming one.
            bringChildToFront(tv_tip_in);
        } else {  // tv_tip_in 滚入，tv_tip_out 滚出
            updateTip(tv_tip_in);
            tv_tip_out.startAnimation(anim_out);
            tv_tip_in.startAnimation(anim_in);
            bringChildToFront(tv_tip_out);
        }
    }

    private long lastTimeMillis;

    private void updateTipAndPlayAnimationWithCheck() {
        // lastTimeMillis starts at 0, so the first check passes; a later call within 1000 ms of
        // the previous one is dropped and does not restart the loop.
        if (System.currentTimeMillis() - lastTimeMillis < 1 * 1000) {
            return;
        }
        lastTimeMillis = System.currentTimeMillis();

        updateTipAndPlayAnimation();
    }

    private void updateTip(TextView tv) {
        // A fresh Random is made on every refresh; if the chosen icon is null, the view shows no
        // icon even when the other one is set.
        if (new Random().nextBoolean()) { // 展示 inIcon
            if (inIcon != null) {
                tv.setCompoundDrawables(inIcon, null, null, null);
            } else {
                tv.setCompoundDrawables(null, null, null, null);
            }
        } else { // 展示 outIcon
            if (outIcon != null) {
                tv.setCompoundDrawables(outIcon, null, null, null);
            } else {
                tv.setCompoundDrawables(null, null, null, null);
            }
        }

        String tip = getNextTip();
        // A null or empty tip leaves the view's previous text in place, though the icon has
        // already changed.
        if (!TextUtils.isEmpty(tip)) {
            tv.setText(tip);
        }
    }

    private String getNextTip() {
        if (isListEmpty(tipList)) {
            return null;
        }
        // The counter only grows and is wrapped by the list size. With 3 tips, counts 0,1,2,3 read
        // entries 0,1,2,0.
        return tipList.get(curTipIndex++ % tipList.size());
    }

    private TextView newTextView() {
        TextView tv = new TextView(getContext());
        // Fills the frame so both views overlap exactly, with one ellipsized line in 14sp #666666
        // text.
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        tv.setCompoundDrawablePadding(10);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextColor(Color.parseColor(DEFAULT_TEXT_COLOR));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);

        return tv;
    }

    private Animation newAnimation(float fromYValue, float toYValue) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                fromYValue, Animation.RELATIVE_TO_SELF, toYValue);
        anim.setDuration(ANIM_DURATION);
        // The 3000 ms start offset is how long each tip stays still before the 800 ms slide.
        anim.setStartOffset(ANIM_DELAYED_MILLIONS);
        anim.setInterpolator(new DecelerateInterpolator());

        return anim;
    }

    /**
     * @param resId 图片资源 id
     * @return {@link Drawable}
     */
    private Drawable loadDrawable(int resId) {
        Drawable res = getResources().getDrawable(resId);
        // setCompoundDrawables draws by bounds, so bounds are set here, 10 px smaller than the
        // minimum size on each side.
        res.setBounds(0, 0, res.getMinimumWidth() - 10, res.getMinimumHeight() - 10);
        return res;
    }

    private OnClickItemListener listener;

    public void setOnClickItemListener(OnClickItemListener listener) {
        this.listener = listener;
    }

    /**
     * 点击事件接口
     */
    public interface OnClickItemListener {
        void clickItem(int position);
    }

    @Override
    public void onClick(View view) {
        if (listener != null && !isListEmpty(tipList)) {
            // Goes back two entries from the fetch count. With 3 tips and curTipIndex 2: (2-1)%3 =
            // 1, minus 1 is 0. With curTipIndex 1: 0 minus 1 is -1, which wraps to 2.
            int index = (curTipIndex - 1) % tipList.size();
            index--;
            if (index == -1) {
                index = tipList.size() - 1;
            }
            listener.clickItem(index);
        }
    }
}
