/*
 * Binds a list of VideoDetailInfo records to full-screen video pages inflated from item_tik_tok,
 * and wires each page's follow, like, comment, avatar, goods, tag, share and back controls.
 * Binding records the holder in videoKeyHash under its video URL and queues a PreloadManager task
 * for that URL. Detaching a page removes that task again, so preloading follows the pages that are
 * attached. Follow and like taps first read the "isLogin" flag from the "YZT" SharedPreferences
 * store. When it is set they change the item in place, update the view and report to the
 * TikTokCallBack; otherwise they show a login dialog that can open PwLoginActivity.
 */
package com.gallarix.user.dkplayer.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.gallarix.user.R;
import com.gallarix.user.adapter.VideoGoodsAdapter;
import com.gallarix.user.adapter.VideoTagsAdapter;
import com.gallarix.user.dkplayer.adapter.callback.TikTokCallBack;
import com.gallarix.user.dkplayer.util.PreloadManager;
import com.gallarix.user.model.VideoDetailInfo;
import com.gallarix.user.ui.activity.PlayerVideoAcitivity;
import com.gallarix.user.ui.activity.PwLoginActivity;
import com.gallarix.user.util.Util;
import com.gallarix.user.view.BottomShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Tiktok3Adapter extends RecyclerView.Adapter<Tiktok3Adapter.ViewHolder> {

    private List<VideoDetailInfo> mVideoBeans;
    /**
     * Maps each video source URL to the holder most recently bound for it; binding the same URL
     * again replaces the entry, and nothing in this class removes entries.
     */
    private HashMap<String, ViewHolder> videoKeyHash= new HashMap<>();
    /**
     * Read only in onBindViewHolder, so a change affects only pages bound afterwards.
     */
    private Boolean isShowDown=false;
    /**
     * The comment and back handlers check this for null, but the follow and like handlers call it
     * directly, so setCallBack must run before those controls can be tapped.
     */
    private TikTokCallBack callBack;
    public Tiktok3Adapter(List<VideoDetailInfo> mVideoBeans) {
       // The list is stored as given, not copied, so the follow and like handlers write their
       // changes back into the caller's objects.
       this.mVideoBeans=mVideoBeans;
    }
    public void setCallBack(TikTokCallBack callBack) {
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tik_tok, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int mPosition) {
        Context context= holder.itemView.getContext();
        VideoDetailInfo item = mVideoBeans.get(mPosition);
        //预加载视频
        videoKeyHash.put(item.getVideo_src(), holder);
        PreloadManager.getInstance(context)
                .addPreloadTask(item.getVideo_src(), mPosition);
        holder.mTitle.setText(item.getVideo_info());
        holder.tvAuthor.setText(item.getUser_name());
        // Kept on the holder so onViewDetachedFromWindow can find the item this holder was last
        // bound to.
        holder.mPosition=mPosition;
        //设置关注
        if (item.getIsFollow() == 1) {
            holder.ivAttention.setImageResource(R.mipmap.hook_red);
        } else {
            holder.ivAttention.setImageResource(R.mipmap.add_red);
        }
        // Follow state is read at click time, so taps alternate. A state of 0 becomes 1, plays the
        // follow animation and reports true. Any other value becomes 0, plays the cancel animation
        // and reports false.
        holder.ivAttention.setOnClickListener(view -> {
            // A missing flag defaults to false, so a user with no stored login state always gets
            // the dialog.
            if(SPUtils.getInstance("YZT").getBoolean("isLogin",false)) {
                if (item.getIsFollow() == 0) {
                    item.setIsFollow(1);
                    attentionAnim(context, holder.ivAttention, holder.ivAttentionBg);
                    callBack.onFollowClick(true, item.getDoctorid());

                } else {
                    item.setIsFollow(0);
                    cancelAttentionAnim(context, holder.ivAttention, holder.ivAttentionBg);
                    callBack.onFollowClick(false, item.getDoctorid());

                }
            }else{
                // The positive button opens PwLoginActivity from the item view's context; the
                // negative button only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(holder.itemView.getContext());
                builder.setMessage("您还没登录");
                //弹出框的确定事件
                builder.setPositiveButton("去登录", (di, i) -> {
                    Intent intent=new Intent(holder.itemView.getContext(), PwLoginActivity.class);
                    holder.itemView.getContext().startActivity(intent);
                });
                //弹出框的取消按钮事件
                builder.setNegativeButton("取消", (di, i) -> {

                });
                builder.show();

            }
        });
        //设置点赞
        holder.tvLikes.setText(""+item.getZan());
        holder.likeButton.setLiked(item.getIsZan()==1);
        holder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // When logged in, the handler reports the like, sets the model to liked and adds
                // one to its count. The label is recomputed from its own current text, so "12"
                // becomes "13", independent of the model's count.
                if(SPUtils.getInstance("YZT").getBoolean("isLogin",false)) {
                        callBack.onLikeClick(true,item.getId());
                        item.setIsZan(1);
                        item.setZan(item.getZan()+1);
                        holder.tvLikes.setText(""+(Integer.parseInt(holder.tvLikes.getText().toString())+1));
                }else {
                    // liked() arrives after the tap has already toggled the button on, so it is
                    // set back to unliked before the login prompt appears.
                    holder.likeButton.setLiked(false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(holder.itemView.getContext());
                    builder.setMessage("您还没登录");
                    //弹出框的确定事件
                    builder.setPositiveButton("去登录", (di, i) -> {
                        Intent intent=new Intent(holder.itemView.getContext(), PwLoginActivity.class);
                        holder.itemView.getContext().startActivity(intent);
                    });
                    //弹出框的取消按钮事件
                    builder.setNegativeButton("取消", (di, i) -> {

                    });
                    builder.show();

                }




            }
            @Override
            public void unLiked(LikeButton likeButton) {
                // Unlike does no login check. It reports false, clears the model flag and
                // subtracts one from both the model count and the label, so "13" becomes "12".
                callBack.onLikeClick(false,item.getId());
                item.setIsZan(0);
                item.setZan(item.getZan()-1);
                holder.tvLikes.setText(""+(Integer.parseInt(holder.tvLikes.getText().toString())-1));
            }
        });
        //点击评论
        holder.tvComment.setText(""+item.getComment_num());
        // Forwards the item id so the callback can open that video's comments.
        holder.tvComment.setOnClickListener(view -> {
            if(callBack!=null) {
                callBack.callBack(item.getId());
            }
        });
        //点击下载
        holder.tvDownload.setOnClickListener(view -> {
            if(callBack!=null){

            }
        });
        //点击Head
        holder.ivHead.setOnClickListener(view -> {
            // Opens the "/app/DoctorActivity" route with the uploader's doctor id passed under the
            // key "iuid".
            ARouter.getInstance().build("/app/DoctorActivity")
                    .withString("iuid",item.getDoctorid()).navigation();

            
        });
        //加载head
        Glide.with(context)
                .load(Util.INSTANCE.getImageUrl(item.getUser_img()))
                .error(R.drawable.ic_defaultuser)
                .into( holder.ivHead);
        //显示下载控制
        if(isShowDown){
            holder.tvDownload.setVisibility(View.VISIBLE);

        }else {
            holder.tvDownload.setVisibility(View.GONE);

        }
        //video goods
        if(item.getGoods()!=null && item.getGoods().size()>0) {
            List<VideoDetailInfo.GoodsBean> goodsBeans = new ArrayList<>();
            // The click handler indexes this same copy, so row i always maps to the good displayed
            // at row i.
            goodsBeans.addAll(item.getGoods());
            VideoGoodsAdapter videoGoodsAdapter=new VideoGoodsAdapter(R.layout.item_video_goods,goodsBeans);
            holder.videoGoods.setAdapter(videoGoodsAdapter);
            // A tap on a goods row opens "/app/ProductActivity" with that good's id as "iuid".
            videoGoodsAdapter.setOnItemClickListener((adapter, view, i) -> {
                String iuid;
                iuid = goodsBeans.get(i).getId();
                ARouter.getInstance().build("/app/ProductActivity")
                        .withString("iuid", iuid).navigation();
            });
        } else {
            holder.videoGoods.setAdapter(null);
        }
        //video tags
       List<String> tagBeans = new ArrayList<>();
       // A fresh copy and adapter are built on every bind, replacing whatever tags a recycled
       // holder showed.
       tagBeans.addAll(item.getTagList());
       VideoTagsAdapter videoTagsAdapter=new VideoTagsAdapter(R.layout.item_video_tags,tagBeans);
       holder.videoTags.setAdapter(videoTagsAdapter);
       videoTagsAdapter.setOnItemClickListener((adapter, view, i) -> {
           String tag = tagBeans.get(i);
           // A tapped tag opens "/app/VideoByTagActivity" with the tag text under "Tag".
           ARouter.getInstance().build("/app/VideoByTagActivity")
                   .withString("Tag", tag).navigation();
       });

        //转载
        holder.tvReprinted.setOnClickListener(view -> new BottomShareDialog(holder.itemView.getContext(),item.getIs_fav_video()).builder().show());
        //返回
        holder.ivBack.setOnClickListener(view -> {
            // Only a callback that is a PlayerVideoAcitivity is finished; for any other callback,
            // or none, the back tap does nothing.
            if(callBack!=null&&callBack instanceof PlayerVideoAcitivity){
                 ((PlayerVideoAcitivity)callBack).finish();
            }
        });
    }
    public void setShowDown(Boolean showDown) {
        isShowDown = showDown;
    }

    /**
     * Each call loads its own pair of animator sets, so quick repeated taps run independently. The
     * first set plays on ivAttention, and its end listener swaps in the hook icon and then plays
     * the second set. The listener is added after start(), which still works because the end event
     * fires later.
     */
    private void attentionAnim(Context context, ImageView ivAttention, ImageView ivAttentionBg) {
        AnimatorSet scaleDown = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.attention);
        AnimatorSet scaleDown2 = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.attention2);
        scaleDown.setTarget(ivAttention);
        scaleDown.start();
        scaleDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ivAttention.setImageResource(R.mipmap.hook_red);
                scaleDown2.setTarget(ivAttention);
                scaleDown2.start();
            }
        });
    }
    /**
     * Mirrors attentionAnim, but when the first set ends it swaps in the add icon before playing
     * the second set.
     */
    private void cancelAttentionAnim(Context context, ImageView ivAttention, ImageView ivAttentionBg) {
        AnimatorSet scaleDown = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.attention);
        AnimatorSet scaleDown2 = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.attention2);
        scaleDown.setTarget(ivAttention);
        scaleDown.start();
        scaleDown.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ivAttention.setImageResource(R.mipmap.add_red);
                scaleDown2.setTarget(ivAttention);
                scaleDown2.start();
            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Uses the position saved at bind time, not the holder's current adapter position, to find
        // which URL's preload task to remove.
        VideoDetailInfo item = mVideoBeans.get(holder.mPosition);
        // 滑到下一个的时候到上一个的预加载记录给删掉
        PreloadManager.getInstance(holder.itemView.getContext()).removePreloadTask(item.getVideo_src());

    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items instead of failing.
        return mVideoBeans!=null ? mVideoBeans.size():0;
    }


    /**
     * Looks up each page's views once, when the holder is created; mPosition is filled in later by
     * onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;
        public FrameLayout mPlayerContainer;
        public TextView mTitle;
        public int mPosition;
        public ImageView ivHead;
        public ImageView ivAttention;
        public ImageView ivAttentionBg;
        public LikeButton likeButton;
        public TextView tvLikes;
        public TextView tvComment;
        public TextView tvAuthor;
        public RecyclerView videoGoods;
        public TextView tvDownload;
        public RecyclerView videoTags;
        public TextView tvReprinted;
        public ImageView ivBack;


        ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_title);
            tvComment=itemView.findViewById(R.id.tvComment);
            tvDownload=itemView.findViewById(R.id.mp_download);
            mPlayerContainer = itemView.findViewById(R.id.container);
            ivHead =itemView.findViewById(R.id.ivHead);
            ivAttention =itemView.findViewById(R.id.ivAttention);
            ivAttentionBg =itemView.findViewById(R.id.ivAttentionBg);
            likeButton =itemView.findViewById(R.id.btLikes);
            tvLikes=itemView.findViewById(R.id.tvLikes);
            thumbImage=itemView.findViewById(R.id.thumb_image);
            tvAuthor =itemView.findViewById(R.id.tv_author);
            tvReprinted=itemView.findViewById(R.id.tvReprinted);
            videoGoods=itemView.findViewById(R.id.rv_video_goods);
            videoTags=itemView.findViewById(R.id.rv_video_tags);
            ivBack=itemView.findViewById(R.id.iv_video_back);
            // Storing the holder as the view's tag lets code that has only the item view get this
            // holder back.
            itemView.setTag(this);
        }
    }


}
