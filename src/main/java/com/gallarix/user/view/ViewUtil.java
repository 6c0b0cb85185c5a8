/*
 * Helper methods that fill a LinearLayout with generated children: coloured text chips, plain
 * labels, or overlapping round avatar images. Each method first removes every child from the
 * layout, then adds one view per list entry that is neither null nor empty, keeping list order.
 * The methods share no state; each call rebuilds its layout from scratch. A null list throws
 * NullPointerException at size().
 */
package com.gallarix.user.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.gallarix.user.R;
import com.gallarix.user.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ViewUtil {

    /**
     * Builds one chip per entry, coloured by the first matching keyword in the text.
     */
    public void setAskTextView(Context context, List<String> askList, LinearLayout linearLayout) {
        // One LayoutParams instance is shared by every chip, with a 15 px right margin.
        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (linearLayout.getChildCount() > 0) {
            linearLayout.removeAllViews();
        }
        // Declared outside the loop, so an entry matching no keyword keeps the previous entry's
        // colours. The first entry keeps #33ffff and colorPrimary.
        int circleColor = Color.parseColor("#33ffff");
        int textColor = context.getResources().getColor(R.color.colorPrimary);
        // Children were just removed, so this holds whenever the list has at least one entry.
        if (askList.size() > linearLayout.getChildCount()) {
            for (int i = 0; i < askList.size(); i++) {
                if (askList.get(i) != null && !askList.get(i).isEmpty()) {
                    TextView txt = new TextView(context);
                    txt.setTextSize(10);
                    // Checks run in this order and the first hit wins, so text containing both
                    // "图文" and "问" gets the "图文" orange.
                    if (askList.get(i).contains("图文")) {
                        circleColor = Color.parseColor("#FFF1E4");
                        textColor = Color.parseColor("#FF9D3B");
                    } else if (askList.get(i).contains("语音")) {
                        circleColor = Color.parseColor("#FFEBED");
                        textColor = Color.parseColor("#FF7F90");
                    } else if (askList.get(i).contains("视频")) {
                        circleColor = Color.parseColor("#E4FAFF");
                        textColor = Color.parseColor("#5099D9");
                    } else if (askList.get(i).contains("问")) {
                        circleColor = Color.parseColor("#D9EFD8");
                        textColor = Color.parseColor("#369A33");
                    } else if (askList.get(i).contains("线下")) {
                        circleColor = Color.parseColor("#EFE4F5");
                        textColor = Color.parseColor("#A362C4");
                    } else if (askList.get(i).contains("处方")) {
                        circleColor = Color.parseColor("#E5FCFE");
                        textColor = Color.parseColor("#20B4BC");
                    }
                    // A new drawable per chip, with a 10 px corner radius and a 1 px border in the
                    // text colour, so each chip keeps its own colours.
                    GradientDrawable textViewDrawable = new GradientDrawable();
                    textViewDrawable.setCornerRadius(10);
                    textViewDrawable.setStroke(1, textColor);
                    textViewDrawable.setColor(circleColor);
                    txt.setBackground(textViewDrawable);
                    txt.setTextColor(textColor);
                    // Concatenating with "" turns the entry into a String for setText.
                    txt.setText(askList.get(i) + "");
                    txt.setPadding(13, 6, 13, 6);
                    layoutLp.setMargins(0, 0, 15, 0);
                    txt.setLayoutParams(layoutLp);
                    linearLayout.addView(txt);
                }
            }
        }
    }


    /**
     * 动态设置选项框颜色
     *
     * @param context
     * @param nameList
     * @param linearLayout
     * @param isYellow     true 时使用 shape_gray_radius10 背景和主题色文字
     */
    public void setlabelsTextView(Context context, ArrayList<String> nameList, LinearLayout linearLayout, boolean isYellow) {
        // Same shared-params pattern. The flag changes the background, text colour, padding and
        // text size; every label gets a 10 px right margin.
        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (linearLayout.getChildCount() > 0) {
            linearLayout.removeAllViews();
        }
        if (nameList.size() > linearLayout.getChildCount()) {
            for (int i = 0; i < nameList.size(); i++) {
                if (nameList.get(i) != null && !nameList.get(i).isEmpty()) {
                    TextView txt = new TextView(context);
                    // 设置圆角
                    if (isYellow) {
                        // getDrawable(int) on Context needs API level 21 or higher.
                        txt.setBackground(context.getDrawable(R.drawable.shape_gray_radius10));
                        txt.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        txt.setPadding(15, 15, 15, 15);
                        layoutLp.setMargins(0, 0, 10, 0);
                        txt.setTextSize(12);
                    } else {
                        txt.setBackground(context.getDrawable(R.drawable.shape_gray_frame));
                        txt.setTextColor(context.getResources().getColor(R.color.text_black9));
                        txt.setPadding(10, 10, 10, 10);
                        layoutLp.setMargins(0, 0, 10, 0);
                        txt.setTextSize(10);
                    }
                    txt.setText(nameList.get(i) + "");
                    txt.setLayoutParams(layoutLp);
                    //添加到动态布局中
                    linearLayout.addView(txt);
                }
            }
        }
    }

    /**
     * 动态设置选项框颜色
     *
     * @param context
     * @param nameList
     * @param linearLayout
     */
    public void setDoctorlabelsTextView(Context context, ArrayList<String> nameList, LinearLayout linearLayout) {
        // Plain labels with no background drawable, all sharing one LayoutParams instance.
        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (linearLayout.getChildCount() > 0) {
            linearLayout.removeAllViews();
        }
        if (nameList.size() > linearLayout.getChildCount()) {
            for (int i = 0; i < nameList.size(); i++) {
                if (nameList.get(i) != null && !nameList.get(i).isEmpty()) {
                    TextView txt = new TextView(context);
                    txt.setTextColor(context.getResources().getColor(R.color.text_black9));
                    txt.setPadding(10, 10, 10, 10);
                    layoutLp.setMargins(0, 0, 10, 0);
                    txt.setTextSize(10);
                    // Each label is prefixed with " ⊙ " and drawn in grey 10sp text.
                    txt.setText(" ⊙ " + nameList.get(i));
                    txt.setLayoutParams(layoutLp);
                    //添加到动态布局中
                    linearLayout.addView(txt);
                }
            }
        }
    }

    public void setQuickConsultlabelsTextView(Context context, ArrayList<String> nameList, LinearLayout linearLayout) {
        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (linearLayout.getChildCount() > 0) {
            linearLayout.removeAllViews();
        }
        if (nameList.size() > linearLayout.getChildCount()) {
            for (int i = 0; i < nameList.size(); i++) {
                if (nameList.get(i) != null && !nameList.get(i).isEmpty()) {
                    // Outline only: the drawable gets a 1 px #FF9D3B stroke and no fill colour, so
                    // the chip background is transparent.
                    GradientDrawable textViewDrawable = new GradientDrawable();
                    textViewDrawable.setCornerRadius(10);
                    textViewDrawable.setStroke(1, Color.parseColor("#FF9D3B"));
                    TextView txt = new TextView(context);
                    txt.setTextColor(Color.parseColor("#FF9D3B"));
                    txt.setBackground(textViewDrawable);
                    txt.setPadding(10, 10, 10, 10);
                    layoutLp.setMargins(0, 0, 10, 0);
                    txt.setTextSize(10);
                    txt.setText(nameList.get(i) + "");
                    txt.setLayoutParams(layoutLp);
                    //添加到动态布局中
                    linearLayout.addView(txt);
                }
            }
        }
    }


    /**
     * 拼图头像
     *
     * @param context
     * @param nameList
     * @param linearLayout
     * @param height
     */
    public void setPuzzlePieceItemIamge(Context context, ArrayList<String> nameList, LinearLayout linearLayout, int height) {
        if (linearLayout.getChildCount() > 0) {
            linearLayout.removeAllViews();
        }

        if (nameList.size() > linearLayout.getChildCount()) {
            for (int i = 0; i < nameList.size(); i++) {
                if (nameList.get(i) != null && !nameList.get(i).isEmpty()) {
                    // Each avatar gets its own square LayoutParams, with the side given in dp and
                    // converted to px.
                    LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(SizeUtils.dp2px(height), SizeUtils.dp2px(height));
                    RoundImageView image = new RoundImageView(context);
                    // Every image after list index 0 is pulled 20 px left so the avatars overlap.
                    // The test uses the list index, so if entry 0 is skipped, the first image
                    // added still gets -20.
                    if (i == 0) {
                        layoutLp.setMargins(0, 0, 0, 0);
                    } else {
                        layoutLp.setMargins(-20, 0, 0, 0);
                    }

                    image.setLayoutParams(layoutLp);
                    // Loads asynchronously into the view and shows ic_defaultuser if the load
                    // fails.
                    Glide.with(context).load(Util.INSTANCE.getImageUrl(nameList.get(i))).error(R.drawable.ic_defaultuser).into(image);

                    //添加到动态布局中
                    linearLayout.addView(image);
                }
            }
        }
    }
}
