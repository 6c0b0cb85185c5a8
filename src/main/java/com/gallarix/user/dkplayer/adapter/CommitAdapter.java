/*
 * Serves both comment levels with one class. The top-level adapter (isChild false) builds a child
 * CommitAdapter over each comment's replies, sets it on the row's inner RecyclerView and passes on
 * its ReplyListener. A child adapter never nests further, so lists are at most two levels deep.
 * Every row's tap reports an id to the shared listener, chosen by level.
 */
package com.gallarix.user.dkplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gallarix.user.R;
import com.gallarix.user.model.CommentInfo;
import com.gallarix.user.util.Util;

import java.util.List;

/**
 * The comments of a video: author, text and time, with the replies under each; tapping a comment replies to
 * it (ReplyListener.onReply with its id).
 */
public class CommitAdapter extends RecyclerView.Adapter<CommitAdapter.ViewHolder> {

    public interface ReplyListener {
        void onReply(String id);
    }

    private final Context mContext;
    private final List<CommentInfo> mData;
    private final boolean isChild;
    /**
     * Child adapters copy this value when their parent row binds, so setting it later reaches them
     * only after a rebind.
     */
    private ReplyListener replyListener;

    public CommitAdapter(Context context, List<CommentInfo> data, boolean isChild) {
        this.mContext = context;
        this.mData = data;
        this.isChild = isChild;
    }

    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommentInfo item = mData.get(position);
        holder.name.setText(item.getUser_name());
        holder.content.setText(item.getContent());
        holder.time.setText(item.getCreatetime());
        Glide.with(mContext).load(Util.INSTANCE.getImageUrl(item.getUser_img()))
                .error(R.drawable.ic_defaultuser).into(holder.head);
        // Replies are shown only under top-level rows with a non-empty child list; every other row
        // hides the inner list.
        if (!isChild && item.getChild() != null && !item.getChild().isEmpty()) {
            holder.child.setVisibility(View.VISIBLE);
            // A fresh child adapter is built on each bind, so a recycled row never keeps another
            // comment's replies.
            CommitAdapter childAdapter = new CommitAdapter(mContext, item.getChild(), true);
            childAdapter.setReplyListener(replyListener);
            holder.child.setAdapter(childAdapter);
        } else {
            holder.child.setVisibility(View.GONE);
        }
        // A reply to a reply goes to the same top-level comment.
        holder.itemView.setOnClickListener(v -> {
            if (replyListener != null) {
                // Top-level rows send their own id; child rows send the parent comment id, turned
                // into text by String.valueOf.
                replyListener.onReply(isChild ? String.valueOf(item.getParent_commentid()) : item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView head;
        TextView name;
        TextView content;
        TextView time;
        RecyclerView child;

        /**
         * Looks the views up once per holder, so binding only sets their contents.
         */
        ViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.iv_comment_head);
            name = itemView.findViewById(R.id.tv_comment_name);
            content = itemView.findViewById(R.id.tv_comment_content);
            time = itemView.findViewById(R.id.tv_comment_time);
            child = itemView.findViewById(R.id.rv_comment_child);
        }
    }
}
