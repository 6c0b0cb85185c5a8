package com.gallarix.user.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.model.IndexStreamInfo;
import com.gallarix.user.util.Util;
import com.gallarix.user.view.RoundImageView;
import com.gallarix.user.view.ShowScaleImage;

import java.util.List;

/**
 * Feeds a mixed home stream in which each IndexStreamInfo picks one of four layouts by its item
 * type: article, community post, product or video. convert switches on the holder's view type and
 * fills that layout's views. It loads pictures through Glide or the ShowScaleImage helper after
 * turning stored paths into URLs with Util. Community posts also build a nested three-column image
 * grid on every bind.
 */
public class HomeListAdapter extends BaseMultiItemQuickAdapter<IndexStreamInfo, BaseViewHolder> {

    public HomeListAdapter(List<IndexStreamInfo> data) {
        super(data);
        // These numbers must match the item types that the IndexStreamInfo entries report, because
        // a type without a registered layout has nothing to inflate.
        addItemType(0, R.layout.item_homelist_articles);
        addItemType(1, R.layout.item_homelist_community);
        addItemType(2, R.layout.item_homelist_product);
        addItemType(3, R.layout.item_homelist_video);

    }




    @Override
    protected void convert(BaseViewHolder holder, IndexStreamInfo infos) {
        // Cases 0 and 3 send the main image through ShowScaleImage, while cases 1 and 2 load it
        // straight into the view with Glide.
        switch (holder.getItemViewType()) {
            case 0:
                ShowScaleImage(getContext(), Util.INSTANCE.getImageUrl(infos.getImg()), holder.getView(R.id.ig_articles));
                holder.setText(R.id.tv_news_title, infos.getTitle() );
                holder.setText(R.id.tv_news_note, infos.getNote() );
                break;
            case 1:

                // Each field is set only when it is present, so a null field leaves the view
                // showing whatever the recycled row held before.
                if (infos.getHead_img() != null) {
                    Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(infos.getHead_img())).into((ImageView) holder.getView(R.id.iv_the_imgs));
                }
                if (infos.getNote() != null) {
                    holder.setText(R.id.tv_name, infos.getNote() );
                }

                if (infos.getTitle() != null) {
                    holder.setText(R.id.tv_title, infos.getTitle() );

                }
                if (infos.getInfo() != null) {
                    if (infos.getInfo().getBig_class() != null) {

                        // The hospital text is cleared first because only the branch for labels
                        // other than 亲身经历 fills it, and a recycled row would otherwise keep an old
                        // hospital.
                        holder.setText(R.id.tv_hospital, "");
                        // A post labelled 亲身经历 gets the blue shape and the primary colour; any
                        // other label gets the yellow shape and colour, plus the hospital if one
                        // is set.
                        if (infos.getInfo().getBig_class().equals("亲身经历")) {
                            holder.getView(R.id.tv_big_class).setBackground(getContext().getResources().getDrawable(R.drawable.shape_blue_radius3, null));
                            holder.setTextColor(R.id.tv_big_class, getContext().getResources().getColor(R.color.colorPrimary));
                        } else {
                            holder.getView(R.id.tv_big_class).setBackground(getContext().getResources().getDrawable(R.drawable.shape_yellow_radius3, null));
                            holder.setTextColor(R.id.tv_big_class, getContext().getResources().getColor(R.color.colorYellow1));
                            if (infos.getInfo().getHospital() != null) {
                                holder.setText(R.id.tv_hospital,infos.getInfo().getHospital() );
                            }
                        }
                        holder.setText(R.id.tv_big_class,infos.getInfo().getBig_class() );
                    }

                    if (infos.getInfo().getThe_note() != null) {
                        holder.setText(R.id.tv_the_note,infos.getInfo().getThe_note() );
                    }

                    if (infos.getInfo().getCreatetime() != null) {
                        holder.setText(R.id.tv_createtime,infos.getInfo().getCreatetime() );
                    }

                    // The counts are joined to an empty string to make text. tv_good_num shows
                    // click_num and tv_heart shows good_num.
                    holder.setText(R.id.tv_good_num, infos.getInfo().getClick_num() + "");
                    holder.setText(R.id.tv_heart, infos.getInfo().getGood_num() + "");
                    holder.setText(R.id.tv_comment_num, infos.getInfo().getComment_num() + "");
                }

                // A new ListItemImageAdapter and layout manager are made on every bind, and they
                // lay the images out in three vertical staggered columns.
                if (infos.getImgs() != null) {
                    RecyclerView recyclerView =  holder.getView(R.id.rv_grid_list_image);
                    recyclerView.setVisibility(View.VISIBLE);
                    ListItemImageAdapter adapter = new ListItemImageAdapter(getContext(), R.layout.item_grid_img, infos.getImgs());
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL));
                    recyclerView.setAdapter(adapter);
                } else {
                    // Without images the grid is set to GONE, so it takes no space.
                    holder.getView(R.id.rv_grid_list_image).setVisibility(View.GONE);
                }
                break;
            case 2:
                Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(infos.getImg())).into((ImageView)  holder.getView(R.id.ig_home_product));
                holder.setText(R.id.tv_title, infos.getTitle() );
                holder.setText(R.id.tv_note,infos.getNote() );
                // Product rows read getInfo() without a null check, so this case expects every
                // product entry to carry info. The count is shown after the 已购: label.
                holder.setText(R.id.tv_purchased, "已购:" + infos.getInfo().getNum());
                holder.setText(R.id.tv_moeny, infos.getInfo().getMoeny());
                TextView textView = holder.getView(R.id.tv_market_price);
                // The market price is shown with a strike-through when it is present and hidden
                // otherwise. The flag is OR'd into the paint's existing flags, so its other
                // settings are kept.
                if (infos.getInfo().getMarket_price() != null) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(infos.getInfo().getMarket_price());
                    //设置中线
                    textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    textView.setVisibility(View.GONE);
                }
                break;
            case 3:
                ShowScaleImage(getContext(), Util.INSTANCE.getImageUrl(infos.getImg()),holder.getView(R.id.ig_video_img));
                // The head image goes into the RoundImageView with no null check on its path,
                // unlike case 1.
                Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(infos.getHead_img())).into((RoundImageView)  holder.getView(R.id.riv_doctor_head));

                holder.setText(R.id.tv_title, infos.getTitle() );
                holder.setText(R.id.tv_note, infos.getNote() );
                break;
        }
    }


    /**
     * Only constructs a ShowScaleImage from the context, the URL, the value 180 and the target
     * view. The object is not kept, so any loading has to start from that constructor.
     */
    public void ShowScaleImage(Context context, String urlID, ImageView imageView) {
        new ShowScaleImage(context, urlID, 180, imageView);
    }
}
