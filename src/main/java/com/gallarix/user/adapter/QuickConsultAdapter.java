/*
 * Renders a quick-consultation chat as a multi-type list. Each QuickConsultBean's item type picks
 * one of four layouts: text bubbles, an image message, a summary card with submit and re-enter
 * actions, or a row of single-choice tags. Clicks never call back into the screen directly.
 * Instead they post named BusUtils events such as "UploadImage", "SumbitQuick" or a selection
 * event carrying the chosen index, and a subscriber handles them. Because rows are recycled, each
 * binder resets the visibility, text size, colors or child views that a previous item may have
 * changed.
 */
package com.gallarix.user.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.model.PersonsBean;
import com.gallarix.user.model.QuickConsultBean;
import com.gallarix.user.util.Util;
import com.gallarix.user.view.RoundImageView;
import com.gallarix.user.view.ViewUtil;
import com.gallarix.user.view.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class QuickConsultAdapter extends BaseMultiItemQuickAdapter<QuickConsultBean, BaseViewHolder> {


    public QuickConsultAdapter(List<QuickConsultBean> data) {
        super(data);

        // The numbers 0–3 registered here are the same ones convert switches on, so a new message
        // type needs both a layout here and a case there.
        addItemType(0, R.layout.item_quickconsult_text);
        addItemType(1, R.layout.item_quickconsult_image);
        addItemType(2, R.layout.item_quickconsult_details);
        addItemType(3, R.layout.item_quickconsult_singlechoice);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuickConsultBean item) {
        // Every bind logs the whole item as JSON, so this runs on each scroll as well as on first
        // display.
        LogUtils.i(JSON.toJSONString(item));
        int n = helper.getItemViewType();
        // A view type outside 0–3 falls through the switch and leaves the recycled row unchanged.
        switch (n) {
            case 0:
                setItemQuickconsultText(helper, item);
                break;
            case 1:
                setItemQuickconsultIamge(helper, item);
                break;
            case 2:
                setItemQuickconsultDetails(helper, item);
                break;
            case 3:
                setItemQuickconsultSinglechoice(helper, item);
                break;
        }
    }

    private void setItemQuickconsultText(BaseViewHolder helper, QuickConsultBean item) {
        TextView tvLeft = helper.itemView.findViewById(R.id.tv_item_quickconsult_text_left);
        RoundImageView ivLeft = helper.itemView.findViewById(R.id.iv_item_quickconsult_text_left);
        TextView tvRight = helper.itemView.findViewById(R.id.tv_item_quickconsult_text_right);
        RoundImageView ivRight = helper.itemView.findViewById(R.id.iv_item_quickconsult_text_right);
        LinearLayout linearLayout = helper.itemView.findViewById(R.id.ll_item_text);

        tvRight.setTextSize(13);
        // A non-empty textContent draws a chat bubble, and a null or empty one shows only the
        // ll_item_text block with all four bubble views hidden.
        if (item.getTextContent() != null && !item.getTextContent().isEmpty()) {
            linearLayout.setVisibility(View.GONE);
            String text = item.getTextContent();
            //如果是保密聊天记录
            if (item.isConfidential()) {
                // The original text colors are cached in a tag on the view the first time it shows
                // a confidential message. That lets the non-confidential branch restore them when
                // the row is recycled; without the cache the teal color would stay on later
                // messages.
                if (tvLeft.getTag(R.id.tv_item_quickconsult_text_left) == null) {
                    tvLeft.setTag(R.id.tv_item_quickconsult_text_left, tvLeft.getTextColors());
                }
                tvLeft.setTextSize(12);
                tvLeft.setTextColor(Color.parseColor("#20B4BC"));
                tvLeft.setBackgroundResource(R.drawable.shape_blue_radius10_im);
            } else {
                tvLeft.setTextSize(13);
                Object defaultColors = tvLeft.getTag(R.id.tv_item_quickconsult_text_left);
                if (defaultColors != null) {
                    tvLeft.setTextColor((ColorStateList) defaultColors);
                }
                tvLeft.setBackgroundResource(R.drawable.shape_white_radius15_left);
            }
            if (item.isLeft) {
                tvLeft.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the avatar's space in the layout even when this
                // message hides it.
                ivLeft.setVisibility(item.isShowImage() ? View.VISIBLE : View.INVISIBLE);
                tvRight.setVisibility(View.GONE);
                ivRight.setVisibility(View.GONE);
                // The styled and clickable range is counted from the end of the text, not from
                // where the phrase is found. For a 20-character text it covers indices 14 to 17,
                // leaving the last two characters plain.
                if (!text.isEmpty() && text.contains("点击这里")) {
                    SpannableStringBuilder spannable = new SpannableStringBuilder(text);
                    // A relative size of 1f leaves the text size unchanged; only the orange color
                    // span changes how the range looks.
                    spannable.setSpan(new RelativeSizeSpan(1f), text.length() - 6, text.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9D3B")), text.length() - 6, text.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ClickableSpan span = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            BusUtils.post("UploadImage");
                        }

                        // The empty body skips ClickableSpan's default link color and underline,
                        // so the orange ForegroundColorSpan stays visible.
                        @Override
                        public void updateDrawState(TextPaint ds) {

                        }
                    };
                    spannable.setSpan(span, text.length() - 6, text.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Without LinkMovementMethod the TextView would not route taps to the
                    // ClickableSpan, and "UploadImage" would never be posted.
                    tvLeft.setMovementMethod(LinkMovementMethod.getInstance());
                    tvLeft.setText(spannable);
                } else {
                    tvLeft.setText(text);
                }
            } else {
                tvRight.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                tvLeft.setVisibility(View.GONE);
                ivLeft.setVisibility(View.GONE);
                tvRight.setText(text);
            }
            linearLayout.setVisibility(View.GONE);
            //左右两边图片加载
            if (ivLeft.getVisibility() == View.VISIBLE) {
                Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(item.getLeftImage())).into(ivLeft);
            }
            if (ivRight.getVisibility() == View.VISIBLE) {
                Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(item.getRightImage())).into(ivRight);
            }
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.GONE);
            ivLeft.setVisibility(View.GONE);
            tvLeft.setVisibility(View.GONE);
            ivRight.setVisibility(View.GONE);
        }

    }

    /**
     * For image messages textContent holds the image source, which is loaded as given without
     * getImageUrl, unlike the right-hand avatar.
     */
    private void setItemQuickconsultIamge(BaseViewHolder helper, QuickConsultBean item) {
        ImageView ivLeft = helper.itemView.findViewById(R.id.ig_item_quickconsult);
        RoundImageView ivRight = helper.itemView.findViewById(R.id.iv_item_quickconsult_image_right);

        //左右两边图片加载
        Glide.with(getContext()).load(item.textContent).into(ivLeft);
        Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(item.getRightImage())).into(ivRight);
        // Tapping the image opens the "/app/ImageActivity" route, passing the same textContent as
        // the url extra and isTag set to true.
        ivLeft.setOnClickListener(v -> {
            ARouter.getInstance().build("/app/ImageActivity")
                    .withString("url", item.textContent)
                    .withBoolean("isTag", true)
                    .navigation();
        });

    }


    /*快速咨询，提交详情界面(根据疾病/人群/生育人群)*/
    private void setItemQuickconsultDetails(BaseViewHolder helper, QuickConsultBean item) {
        // Summary card shown before submission: the heading joins the type name and price note,
        // labels go into llquickconult, and the person's details fill wlDetail.
        TextView tvMuneyNote = helper.itemView.findViewById(R.id.tv_quickconult_money_note);//咨询价格、疾病名称
        TextView tvReestablishInput = helper.itemView.findViewById(R.id.tv_reestablish_input);//重新输入
        TextView tvSumbit = helper.itemView.findViewById(R.id.tv_sumbit_quick);//提交
        LinearLayout llquickconult = helper.itemView.findViewById(R.id.ll_quickconult_lables);//标签
        WarpLinearLayout wlDetail = helper.itemView.findViewById(R.id.wl_quickonsult_details);//备注

        if (item.getAsk() != null) {

            // Null fields are replaced with "" so that string concatenation does not print the
            // word "null" in the heading.
            String typeName = item.getAsk().getType_name() != null ? item.getAsk().getType_name() : "";
            String moneyNote = item.getAsk().getMoney_note() != null ? item.getAsk().getMoney_note() : "";
            tvMuneyNote.setText(typeName + " " + moneyNote);//咨询价格、疾病名称
            if (item.getAsk().getLables() != null && item.getAsk().getLables().size() > 0) {
                //快速咨询，输入症状疾病、选择病情分期、选择人群、选择生育人群标签流式布局
                new ViewUtil().setQuickConsultlabelsTextView(getContext(), item.getAsk().getLables(), llquickconult);
            }
            if (item.getAsk().personsBean != null) { //备注信息展示
                // Cleared first because the details are appended with addView; a recycled card
                // would otherwise show the previous item's rows plus the new ones.
                wlDetail.removeAllViews();
                setDetailsWarpLinearLayout(wlDetail, item.getAsk().personsBean);
            }
        }
        //重新输入
        tvReestablishInput.setOnClickListener(v -> BusUtils.post("ReestablishInput"));
        //提交
        tvSumbit.setOnClickListener(v -> BusUtils.post("SumbitQuick"));


    }

    /*快速咨询，单选标签(人/疾病/是否备孕)*/
    private void setItemQuickconsultSinglechoice(BaseViewHolder helper, QuickConsultBean item) {
        RoundImageView ivLeft = helper.itemView.findViewById(R.id.iv_item_singlechoice_left);//左面图片
        TextView tvContent = helper.itemView.findViewById(R.id.tv_singlechoice_content);//消息
        WarpLinearLayout wlSingleChoice = helper.itemView.findViewById(R.id.wl_singlechoice_details);//点击

        Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(item.getLeftImage())).into(ivLeft);
        tvContent.setText(item.getTextContent());
        // Options are chosen in priority order: a non-empty person list, then a non-empty disease
        // list, and otherwise a fixed yes/no pair.
        if (item.getPatient() != null && item.getPatient().getPersons() != null && item.getPatient().getPersons().size() > 0) {
            //选择人
            setWarpLinearLayout(wlSingleChoice, item.getPatient().getPersons(), null, null);
        } else if (item.getDisease() != null && item.getDisease().getDiseases().size() > 0) {
            //选择疾病(需要判断)
            setWarpLinearLayout(wlSingleChoice, null, item.getDisease().getDiseases(), null);
        } else {
            //是否备孕、怀孕等
            ArrayList<String> list = new ArrayList<>();
            // In this fallback, index 0 ("是") and index 1 ("否") are the values posted with
            // "QuickConsultSelectIsPregnant".
            list.add("是");
            list.add("否");
            setWarpLinearLayout(wlSingleChoice, null, null, list);
        }
        wlSingleChoice.setVisibility(View.VISIBLE);
    }

    /*详情备注信息*/
    private void setDetailsWarpLinearLayout(WarpLinearLayout wlDetail, PersonsBean personsBean) {
        // Each of name, sex, age and diseases adds one row only when it is non-null, so the card
        // shows between zero and four rows.
        if (personsBean != null) {
            if (personsBean.name != null) {  //姓名
                // Calling toString() on the fromHtml result keeps only the plain text, so each row
                // reads as the label followed by the value, in the color set by creatTextView.
                wlDetail.addView(creatTextView(Html.fromHtml("<font color='#8c8c8c'>姓名：</font>" + personsBean.name).toString()));
            }
            if (personsBean.sex != null) { //性别
                wlDetail.addView(creatTextView(Html.fromHtml("<font color='#8c8c8c'>性别：</font>" + personsBean.sex).toString()));
            }
            if (personsBean.age != null) { //年龄
                wlDetail.addView(creatTextView(Html.fromHtml("<font color='#8c8c8c'>年龄：</font>" + personsBean.age).toString()));
            }
            if (personsBean.diseases != null) { //备注
                wlDetail.addView(creatTextView(Html.fromHtml("<font color='#8c8c8c'>病情描述：</font>" + personsBean.diseases).toString()));
            }

        }
    }


    /**
     * Padding values are raw pixels, not dp, so the spacing changes with screen density.
     */
    private TextView creatTextView(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(20, 10, 20, 10);
        return textView;
    }


    /**
     * 选择性的标签都是此方法
     */

    private void setWarpLinearLayout(WarpLinearLayout wlLabelsIntemName, ArrayList<PersonsBean> personsBean, ArrayList<String> diseasis, ArrayList<String> items) {
        // All existing tags are removed first, so a recycled row shows only the current item's
        // options. Only the first non-empty list among persons, diseases and items is used.
        wlLabelsIntemName.removeAllViews();
        //选择人接收选择好了消息
        if (personsBean != null && personsBean.size() > 0) {
            for (int i = 0; i < personsBean.size(); i++) {
                // The event carries the position i rather than the name, so the subscriber has to
                // look the choice up in its own copy of the same list and order.
                setWarpLinearLayoutTextView(personsBean.get(i).getName(), i, wlLabelsIntemName, "QuickConsultSelectPersons");
            }
            //选择疾病接收选择好了消息
        } else if (diseasis != null && diseasis.size() > 0) {
            if (diseasis != null && diseasis.size() > 0) {
                for (int i = 0; i < diseasis.size(); i++) {
                    setWarpLinearLayoutTextView(diseasis.get(i), i, wlLabelsIntemName, "QuickConsultSelectDiseases");
                }
            }
            //是否备孕、怀孕
        } else if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                setWarpLinearLayoutTextView(items.get(i), i, wlLabelsIntemName, "QuickConsultSelectIsPregnant");
            }
        }
    }

    /**
     * Each chip's listener captures its own n and msg, so tapping chip 2 posts msg with the value
     * 2.
     */
    private void setWarpLinearLayoutTextView(String name, int n, WarpLinearLayout wlLabelsIntemName, String msg) {
        TextView textView1 = creatWarpLinearLayout(name);
        textView1.setOnClickListener(v -> BusUtils.post(msg, n));
        wlLabelsIntemName.addView(textView1);
    }


    /**
     * Chip style shared by every single-choice option: 12sp primary-colored text on a blue frame
     * background, with pixel padding.
     */
    private TextView creatWarpLinearLayout(String name) {
        TextView textView = new TextView(getContext());
        textView.setText(name);
        textView.setTextSize(12);
        textView.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
        textView.setBackgroundResource(R.drawable.shape_consult_blue_frame);
        textView.setPadding(25, 15, 25, 15);
        return textView;
    }
}
