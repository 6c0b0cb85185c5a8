/*
 * Binds chat messages to a RecyclerView, using one row layout per message type code registered in
 * the constructor, with several codes sharing a layout. For each row, convert builds a short time
 * label, picks left or right placement from isLeft, fills that type's views from the message and
 * its extend object, and then shows the avatar on the matching side. Voice rows send taps to
 * playVoice. It keeps one animated icon view, its AnimationDrawable and one MediaPlayer in fields
 * shared by the whole adapter, so each tap on any voice row sees the state left by the previous
 * tap.
 */
package com.gallarix.user.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.common.ApiServices;
import com.gallarix.user.model.ImMessage;
import com.gallarix.user.util.Util;
import com.gallarix.user.view.RoundImageView;
import com.gallarix.user.view.recoder.MediaPlayManager;

import java.util.List;

public class IMAdapter extends BaseMultiItemQuickAdapter<ImMessage, BaseViewHolder> {
    /**
     * Icon view of the voice row whose animation was started last. playVoice sets it, and later
     * taps and the playback completion callback reuse it to restore the static icon.
     */
    private View anim;
    /**
     * Drawable read from anim's background after the animated resource is set. While it is
     * running, the next tap on any voice row stops it instead of starting a new one.
     */
    private AnimationDrawable animationDrawable;

    /**
     * Maps each type code to a layout. Codes 0, 60 and -1 share the text layout, 3 and 50 share
     * the goods layout, and 110, 120 and 130 share the wenjuan layout, so convert still branches
     * on the code to fill them differently.
     */
    public IMAdapter(List<ImMessage> data) {
        super(data);
        addItemType(0, R.layout.item_message_text);
        addItemType(1, R.layout.item_message_image);
        addItemType(9, R.layout.item_message_voice);
        addItemType(60, R.layout.item_message_text);
        addItemType(3, R.layout.item_message_goods);
        addItemType(50, R.layout.item_message_goods);
        addItemType(70, R.layout.item_message_address);
        addItemType(5, R.layout.item_message_chufang);
        addItemType(6, R.layout.item_message_shuoming);
        addItemType(40, R.layout.item_message_asker);
        addItemType(110, R.layout.item_message_wenjuan);
        addItemType(120, R.layout.item_message_wenjuan);
        addItemType(130, R.layout.item_message_wenjuan);
        addItemType(-1, R.layout.item_message_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImMessage item) {
        String chat_time = "";
        // The label uses getTime_name as given. Otherwise it takes the five characters at indexes
        // 11 to 15 of getChat_time, which for a ten-character date, a space and an hh:mm:ss time
        // gives just hh:mm. With neither value the label is empty.
        if (item.getTime_name() == null) {
            if (item.getChat_time() == null) {
                chat_time = "";
            } else {
                chat_time = item.getChat_time().substring(11, 16);
            }
        } else {
            chat_time = item.getTime_name();
        }
        // Right alignment is the default; left is used only for isLeft messages. The goods,
        // address and 110/130 branches apply this value to their LayoutParams.
        int alignId = RelativeLayout.ALIGN_PARENT_RIGHT;
        if (item.isLeft()) {
            alignId = RelativeLayout.ALIGN_PARENT_LEFT;
        }
        // Each branch fills only the views of its own layout. The two avatars, which every branch
        // shares, are handled after the switch.
        switch (helper.getItemViewType()) {
            case 0:
            case 60:
                RelativeLayout rl_item_message_text_left = helper.getView(R.id.rl_item_message_text_left);
                RelativeLayout rl_item_message_text_right = helper.getView(R.id.rl_item_message_text_right);
                TextView selfMsg;
                TextView selfChat_time;
                // An incoming message shows the left bubble and hides the right one with GONE; an
                // outgoing message does the reverse, so a recycled row never shows both.
                if (item.isLeft()) {
                    selfMsg = helper.getView(R.id.tv_item_message_text_left);
                    selfChat_time = helper.getView(R.id.tv_item_message_time_lefte);
                    rl_item_message_text_left.setVisibility(View.VISIBLE);
                    rl_item_message_text_right.setVisibility(View.GONE);
                    // Type 60 takes its text and icon from the extend object instead of chat_note.
                    // Content equal to "voice" picks the voice call icon and any other content
                    // picks the video call icon, placed at the start edge for left rows. If the
                    // extend object is null, neither the text nor the icon is changed here.
                    if (helper.getItemViewType() == 60) {
                        if (item.getExtendObj() != null) {
                            if (item.getExtendObj().getContent() != null && item.getExtendObj().getContent().equals("voice")) {
                                selfMsg.setCompoundDrawablesRelativeWithIntrinsicBounds(getContext().getDrawable(R.drawable.ic_message_voice_call), null, null, null);
                            } else {
                                selfMsg.setCompoundDrawablesRelativeWithIntrinsicBounds(getContext().getDrawable(R.drawable.ic_message_video_call), null, null, null);
                            }
                            if (item.getExtendObj().getTitle() != null) {
                                selfMsg.setText(item.getExtendObj().getTitle());
                            }
                        }
                    } else {
                        // Plain text rows clear all four compound drawables, so no call icon stays
                        // on this view.
                        selfMsg.setText(item.getChat_note());
                        selfMsg.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    }

                } else {
                    selfMsg = helper.getView(R.id.tv_item_message_text_right);
                    selfChat_time = helper.getView(R.id.tv_item_message_time_right);
                    rl_item_message_text_right.setVisibility(View.VISIBLE);
                    rl_item_message_text_left.setVisibility(View.GONE);
                    // Mirrors the left branch, except that the call icon goes on the end edge of
                    // the right bubble.
                    if (helper.getItemViewType() == 60) {
                        if (item.getExtendObj() != null) {
                            if (item.getExtendObj().getContent() != null && item.getExtendObj().getContent().equals("voice")) {
                                selfMsg.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getContext().getDrawable(R.drawable.ic_message_voice_call), null);
                            } else {
                                selfMsg.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getContext().getDrawable(R.drawable.ic_message_video_call), null);
                            }
                            if (item.getExtendObj().getTitle() != null) {
                                selfMsg.setText(item.getExtendObj().getTitle());
                            }
                        }
                    } else {
                        selfMsg.setText(item.getChat_note());
                        selfMsg.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    }
                }
                // selfChat_time was assigned in whichever branch ran, so the time lands on the
                // visible side.
                selfChat_time.setText(chat_time);
                break;
            // Shows a fixed placeholder instead of chat_note, on the side given by isLeft, in the
            // text layout registered for -1.
            case -1:
                // Unsupported message type
                if (item.isLeft()) {
                    helper.setText(R.id.tv_item_message_text_left, "不支持的消息类型");
                    helper.setText(R.id.tv_item_message_time_lefte, chat_time);
                    helper.setVisible(R.id.rl_item_message_text_left, true);
                    helper.setGone(R.id.rl_item_message_text_right, true);
                } else {
                    helper.setText(R.id.tv_item_message_time_right, chat_time);
                    helper.setText(R.id.tv_item_message_text_right, "不支持的消息类型");
                    helper.setGone(R.id.rl_item_message_text_left, true);
                    helper.setVisible(R.id.rl_item_message_text_right, true);
                }
                break;
            case 9:
                RelativeLayout rl_ic_recorder_length_left = helper.getView(R.id.rl_ic_recorder_length_left);
                RelativeLayout rl_ic_recorder_length_right = helper.getView(R.id.rl_ic_recorder_length_right);
                // The red dot shows only on incoming voice messages whose read flag is not 1;
                // outgoing rows always hide it.
                ImageView red = helper.getView(R.id.left_nored_video_red);
                TextView tv_item_message_voice_time = null;
                if (item.isLeft()) {
                    tv_item_message_voice_time = helper.getView(R.id.tv_item_message_voice_time_left);
                    rl_ic_recorder_length_left.setVisibility(View.VISIBLE);
                    // INVISIBLE, unlike GONE, keeps the hidden side occupying its space in the
                    // layout.
                    rl_ic_recorder_length_right.setVisibility(View.INVISIBLE);
                    // A new listener replaces any listener from an earlier bind of this recycled
                    // view, so the tap acts on the message currently bound.
                    rl_ic_recorder_length_left.setOnClickListener(view -> {
                        playVoice(helper, item, red);
                    });
                    if (item.getRead_flag() == 1) {
                        red.setVisibility(View.INVISIBLE);
                    } else {
                        red.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_item_message_voice_time = helper.getView(R.id.tv_item_message_voice_time_right);
                    rl_ic_recorder_length_left.setVisibility(View.INVISIBLE);
                    red.setVisibility(View.INVISIBLE);
                    rl_ic_recorder_length_right.setVisibility(View.VISIBLE);
                    rl_ic_recorder_length_right.setOnClickListener(view -> {
                        playVoice(helper, item, red);
                    });
                }
                // Voice rows show the time label here, not a recording length.
                tv_item_message_voice_time.setText(chat_time);
                break;
            case 1:
                ImageView message_image_left = helper.getView(R.id.iv_item_message_image_left);
                ImageView message_image_right = helper.getView(R.id.iv_item_message_image_right);
                TextView tv_item_message_image_time_left = helper.getView(R.id.tv_item_message_image_time_left);
                TextView tv_item_message_image_time_right = helper.getView(R.id.tv_item_message_image_time_right);
                if (item.isLeft()) {
                    // Only the visible side gets its image and time filled; the other side's image
                    // and time are hidden with GONE.
                    message_image_left.setVisibility(View.VISIBLE);
                    tv_item_message_image_time_left.setVisibility(View.VISIBLE);
                    message_image_right.setVisibility(View.GONE);
                    tv_item_message_image_time_right.setVisibility(View.GONE);
                    Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(item.getChat_note())).into(message_image_left);
                    tv_item_message_image_time_left.setText(chat_time);
                } else {
                    message_image_right.setVisibility(View.VISIBLE);
                    tv_item_message_image_time_right.setVisibility(View.VISIBLE);

                    message_image_left.setVisibility(View.GONE);
                    tv_item_message_image_time_left.setVisibility(View.GONE);
                    Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(item.getChat_note())).into(message_image_right);
                    tv_item_message_image_time_right.setText(chat_time);
                }
                break;
            case 3:
            case 50:
                // The time is set here for both codes, and again for 50 just below, before the
                // LayoutParams are realigned further down.
                TextView tv_item_message_goods_time = helper.getView(R.id.tv_item_message_goods_time);
                tv_item_message_goods_time.setText(chat_time);
                // Both codes read the extend object: 50 uses getId and getInfo, while 3 uses
                // title, content and img.
                ImMessage.ExtendBean goodsExtend = item.getExtendObj();
                if (helper.getItemViewType() == 50) {
                    helper.setText(R.id.tv_item_message_goods_time, chat_time);
                    TextView tv_item_message_goods_name = helper.getView(R.id.tv_item_message_goods_name);
                    TextView tv_item_message_consultation_number = helper.getView(R.id.tv_item_message_goods_price);
                    ImageView message_good_image = helper.getView(R.id.iv_item_message_goods_image);
                    // Type 50 shows a fixed local image instead of loading one.
                    message_good_image.setImageResource(R.mipmap.video_image_message);
                    // The label is four characters and a newline, so index 4 holds the newline and
                    // the value starts at 5. For an id of "123" the string has length 8, the label
                    // spans cover 0 to 4 and the value spans cover 5 to 8.
                    SpannableString spannableString = new SpannableString("会诊房号\n" + goodsExtend.getId());
                    spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The id spans end at the string's length, so they cover the whole id.
                    spannableString.setSpan(new AbsoluteSizeSpan(20, true), 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_item_message_goods_name.setText(spannableString);
                    tv_item_message_goods_name.setMovementMethod(LinkMovementMethod.getInstance());
                    // With no info, the price line is set to empty text, so a recycled row does
                    // not keep an earlier value.
                    if (goodsExtend.getInfo() != null && !goodsExtend.getInfo().isEmpty()) {
                        String price = goodsExtend.getInfo();
                        // Same layout as the room number: the value spans run from 5 to the end
                        // (price.length() + 5).
                        SpannableString pricespannableString = new SpannableString("访问密码\n" + price);
                        pricespannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pricespannableString.setSpan(new AbsoluteSizeSpan(20, true), 5, price.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pricespannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        pricespannableString.setSpan(new ForegroundColorSpan(Color.RED), 5, price.length() + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv_item_message_consultation_number.setText(pricespannableString);
                        tv_item_message_consultation_number.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        tv_item_message_consultation_number.setText("");
                    }
                } else {
                    // Type 3 fills name, price and time from the extend object's title and
                    // content, and loads its img into the image view.
                    helper.setText(R.id.tv_item_message_goods_name, goodsExtend.getTitle())
                            .setText(R.id.tv_item_message_goods_price, goodsExtend.getContent())
                            .setText(R.id.tv_item_message_goods_time, chat_time);

                    Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(goodsExtend.getImg())).into(((ImageView) helper.getView(R.id.iv_item_message_goods_image)));
                }
                // Recycled rows keep their LayoutParams, so both parent-align rules are removed
                // before alignId is added. Without this, a row that was once left and is now right
                // would carry both rules.
                LinearLayout ll_item_message_goods = helper.getView(R.id.ll_item_message_goods);
                RelativeLayout.LayoutParams llLayoutParamsMessageGoods = (RelativeLayout.LayoutParams) ll_item_message_goods.getLayoutParams();
                llLayoutParamsMessageGoods.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                llLayoutParamsMessageGoods.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                llLayoutParamsMessageGoods.addRule(alignId);
                ll_item_message_goods.setLayoutParams(llLayoutParamsMessageGoods);

                RelativeLayout.LayoutParams llLayoutParamsTvGoodsTime = (RelativeLayout.LayoutParams) tv_item_message_goods_time.getLayoutParams();
                llLayoutParamsTvGoodsTime.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                llLayoutParamsTvGoodsTime.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                llLayoutParamsTvGoodsTime.addRule(alignId);
                tv_item_message_goods_time.setLayoutParams(llLayoutParamsTvGoodsTime);
                // Left and right bubbles use different background shapes.
                if (alignId == RelativeLayout.ALIGN_PARENT_LEFT) {
                    ll_item_message_goods.setBackgroundResource(R.drawable.shape_white_radius15_chufang);
                } else {
                    ll_item_message_goods.setBackgroundResource(R.drawable.shape_white_radius5_new_right);
                }
                break;
            case 40:
                ImMessage.ExtendBean hzzrExtend = item.getExtendObj();
                // The content is placed inside an HTML font tag and parsed by Html.fromHtml, so
                // the content is drawn in the given color after the label. Any markup inside the
                // content is parsed as well.
                String message = "病情描述：<font color='#333333'>" + hzzrExtend.getContent() + "</font>";
                // The status line is the title followed by a tab and ">".
                helper.setText(R.id.tv_item_message_asker_info, hzzrExtend.getInfo())
                        .setText(R.id.tv_item_message_asker_status, hzzrExtend.getTitle() + "\t>")
                        .setText(R.id.tv_item_message_asker_detail, Html.fromHtml(message));
                // The hint line is shown only when the title equals one of the two listed status
                // strings. Otherwise it is hidden with GONE, so recycled rows do not keep it.
                if (hzzrExtend.getTitle().equals("待接诊") || hzzrExtend.getTitle().equals("未接诊")) {
                    helper.getView(R.id.tv_item_message_asker_other).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_item_message_asker_other, "等待医生接诊中，可继续填写病情描述，以便医生更好的服务");
                } else {
                    helper.getView(R.id.tv_item_message_asker_other).setVisibility(View.GONE);
                }
                break;
            case 70:
                TextView address_time = helper.getView(R.id.tv_item_message_address_time);
                address_time.setText(chat_time);
                ImMessage.ExtendBean addressExtend = item.getExtendObj();
                helper.setText(R.id.tv_item_message_address_name, addressExtend.getTitle())
                        .setText(R.id.tv_item_message_address_price, addressExtend.getContent())
                        .setText(R.id.tv_item_message_address_time, chat_time);
                Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(addressExtend.getImg())).into(((ImageView) helper.getView(R.id.iv_item_message_address_image)));
                // Same realignment as the goods branch: both rules are cleared and alignId is
                // added, for the bubble and for the time label.
                LinearLayout ll_item_message_address = helper.getView(R.id.ll_item_message_address);
                RelativeLayout.LayoutParams llLayoutParamsAddress = (RelativeLayout.LayoutParams) ll_item_message_address.getLayoutParams();
                llLayoutParamsAddress.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                llLayoutParamsAddress.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                llLayoutParamsAddress.addRule(alignId);
                ll_item_message_address.setLayoutParams(llLayoutParamsAddress);
                RelativeLayout.LayoutParams llLayoutParamsAddressTime = (RelativeLayout.LayoutParams) address_time.getLayoutParams();
                llLayoutParamsAddressTime.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                llLayoutParamsAddressTime.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                llLayoutParamsAddressTime.addRule(alignId);
                address_time.setLayoutParams(llLayoutParamsAddressTime);
                if (alignId == RelativeLayout.ALIGN_PARENT_LEFT) {
                    ll_item_message_address.setBackgroundResource(R.drawable.shape_white_radius15_chufang);
                } else {
                    ll_item_message_address.setBackgroundResource(R.drawable.shape_white_radius5_new);
                }
                break;
            case 120:
                // Article rows fill the wenjuan layout with a fixed label. Unlike 110 and 130,
                // they always use the left background shape and never change the alignment rules,
                // so the bubble keeps the alignment from its layout.
                ImMessage.ExtendBean articleExtend = item.getExtendObj();
                helper.setText(R.id.tv_item_message_asker_info, articleExtend.getTitle());
                helper.setText(R.id.tv_item_message_asker_info2, "文章");
                helper.setText(R.id.tv_item_cf_title, articleExtend.getContent());
                helper.setText(R.id.tv_item_message_wj_time, chat_time);
                Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(articleExtend.getImg())).into((ImageView) helper.getView(R.id.iv_item_cf_image));
                ((LinearLayout) helper.getView(R.id.ll_item_message_wj)).setBackgroundResource(R.drawable.shape_white_radius15_chufang);
                break;
            case 110:
            case 130:
                ImMessage.ExtendBean fangAnExtend = item.getExtendObj();
                int finalAlignId = alignId;
                helper.setText(R.id.tv_item_message_asker_info, fangAnExtend.getTitle());
                // Codes 110 and 130 differ only in this fixed label text.
                if (helper.getItemViewType() == 110) {
                    helper.setText(R.id.tv_item_message_asker_info2, "问卷");
                } else if (helper.getItemViewType() == 130) {
                    helper.setText(R.id.tv_item_message_asker_info2, "活动");
                }
                helper.setText(R.id.tv_item_cf_title, fangAnExtend.getContent());
                Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(fangAnExtend.getImg())).into((ImageView) helper.getView(R.id.iv_item_cf_image));
                LinearLayout ll_item_message_wj = helper.getView(R.id.ll_item_message_wj);
                RelativeLayout.LayoutParams ll_item_message_wj_Layout = (RelativeLayout.LayoutParams) ll_item_message_wj.getLayoutParams();
                // The side decides both the background shape and the label color, with one hex
                // color per side.
                if (finalAlignId == RelativeLayout.ALIGN_PARENT_LEFT) {
                    ll_item_message_wj.setBackgroundResource(R.drawable.shape_white_radius15_chufang);
                    helper.setTextColor(R.id.tv_item_message_asker_info2, Color.parseColor("#FF9D3B"));
                } else {
                    ll_item_message_wj.setBackgroundResource(R.drawable.shape_white_radius15_wenjuan);
                    helper.setTextColor(R.id.tv_item_message_asker_info2, Color.parseColor("#666666"));
                }
                // Both align rules are removed before finalAlignId is added, for the bubble and
                // then for the time label, as in the goods branch.
                ll_item_message_wj_Layout.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                ll_item_message_wj_Layout.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ll_item_message_wj_Layout.addRule(finalAlignId);
                ll_item_message_wj.setLayoutParams(ll_item_message_wj_Layout);
                TextView tv_item_message_wj_time = helper.getView(R.id.tv_item_message_wj_time);
                tv_item_message_wj_time.setText(chat_time);
                RelativeLayout.LayoutParams tv_item_message_wj_time_params = (RelativeLayout.LayoutParams) tv_item_message_wj_time.getLayoutParams();
                tv_item_message_wj_time_params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                tv_item_message_wj_time_params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                tv_item_message_wj_time_params.addRule(finalAlignId);
                tv_item_message_wj_time.setLayoutParams(tv_item_message_wj_time_params);
                break;
            case 5:
                ImMessage.ExtendBean chufangExtend = item.getExtendObj();
                // The info line gets a fixed label, while the title, content, time and image come
                // from the extend object.
                helper.setText(R.id.tv_item_cf_title, chufangExtend.getTitle())
                        .setText(R.id.tv_item_cf_content, chufangExtend.getContent())
                        .setText(R.id.tv_item_message_asker_info, "领取电子处方")
                        .setText(R.id.tv_item_message_cf_time, chat_time);
                // A non-empty title makes the info2 view visible. Its text is the paid marker plus
                // a tab and ">" when the title contains that marker; otherwise it is empty,
                // leaving the view visible but blank. A null or empty title hides the view.
                if (chufangExtend.getTitle() != null && !chufangExtend.getTitle().isEmpty()) {
                    helper.setVisible(R.id.tv_item_message_asker_info2, true);
                    if (chufangExtend.getTitle().contains("已支付")) {
                        helper.setText(R.id.tv_item_message_asker_info2, "已支付\t>");
                    } else {
                        helper.setText(R.id.tv_item_message_asker_info2, "");
                    }
                } else {
                    helper.setVisible(R.id.tv_item_message_asker_info2, false);
                }
                Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(chufangExtend.getImg())).into(((ImageView) helper.getView(R.id.iv_item_cf_image)));
                break;
            case 6:
                ImMessage.ExtendBean shuomingExtend = item.getExtendObj();
                // The content goes into the title view; this type shows only content, time and
                // image.
                helper.setText(R.id.tv_item_cf_title, shuomingExtend.getContent())
                        .setText(R.id.tv_item_message_sm_time, chat_time);
                Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(shuomingExtend.getImg())).into(((ImageView) helper.getView(R.id.iv_item_cf_image)));
                break;
        }
        // Every row, whatever its type, shows the sender's avatar on its own side. The other
        // avatar is INVISIBLE, so it still takes its space.
        RoundImageView avatar_left = helper.getView(R.id.riv_item_message_left);
        RoundImageView avatar_right = helper.getView(R.id.riv_item_message_right);
        if (item.isLeft()) {
            avatar_left.setVisibility(View.VISIBLE);
            avatar_right.setVisibility(View.INVISIBLE);
            Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(item.getUser_img())).into(avatar_left);
        } else {
            avatar_left.setVisibility(View.INVISIBLE);
            avatar_right.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(item.getUser_img())).into(avatar_right);
        }
    }

    private MediaPlayer mediaPlayer;

    /**
     * Toggles voice playback for one row. The first block toggles the animation: if one is
     * running, it stops it and restores the static icon; otherwise it takes this row's anim view
     * for the message's side, sets the animated background and keeps its drawable. The second
     * block then either stops a playing MediaPlayer or starts a new playback. The animation state
     * and the playback state are checked separately.
     */
    private void playVoice(BaseViewHolder helper, ImMessage item, ImageView red) {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            // The anim view's id shows which side's static icon to restore, since that view may
            // belong to a different row from the one tapped.
            if (anim.getId() == R.id.right_id_recorder_anim) {
                anim.setBackgroundResource(R.drawable.ic_voice_right);
            } else {
                anim.setBackgroundResource(R.drawable.ic_voice_left);
            }
        } else {
            if (!item.isLeft()) {
                anim = helper.getView(R.id.right_id_recorder_anim);
                anim.setBackgroundResource(R.drawable.voice_anim);
            } else {
                anim = helper.getView(R.id.left_id_recorder_anim);
                anim.setBackgroundResource(R.drawable.voice_left_anim);
            }
            animationDrawable = (AnimationDrawable) anim.getBackground();
        }
        // A null or empty chat_note leaves the animation toggled as above and only shows a short
        // failure toast.
        if (item.getChat_note() != null && !item.getChat_note().isEmpty()) {
            String chat_note = null;
            // A note containing "http" is used as a full URL; anything else is treated as a path
            // appended to the base URL from ApiServices.
            if (item.getChat_note().contains("http")) {
                chat_note = item.getChat_note();
            } else {
                chat_note = ApiServices.INSTANCE.getBaseUrl() + item.getChat_note();
            }
            // A tap during playback stops the player and drops the reference, so the next tap
            // creates a new player.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer = null;
            } else {
                // Starting playback hides the unread dot, posts "readChat" with the message's iuid
                // through BusUtils, and keeps the player returned by MediaPlayManager.play.
                animationDrawable.start();
                red.setVisibility(View.GONE);
                BusUtils.post("readChat", item.getIuid());
                // The completion callback marks the item read, so a later bind hides the red dot.
                // It then restores the static icon on anim, which by then may belong to a row
                // tapped later.
                mediaPlayer = MediaPlayManager.play(chat_note, mp -> {
                    item.setRead_flag(1);
                    if (!item.isLeft()) {
                        anim.setBackgroundResource(R.drawable.ic_voice_right);
                    } else {
                        anim.setBackgroundResource(R.drawable.ic_voice_left);
                    }
                });
            }
        } else {
            ToastUtils.showShort("语音播放失败");
        }
    }
}
