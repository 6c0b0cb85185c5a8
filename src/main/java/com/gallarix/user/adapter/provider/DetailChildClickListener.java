package com.gallarix.user.adapter.provider;

import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the child clicks that CartDetailProvider has registered, after the provider's own base
 * handling has run.
 */
public interface DetailChildClickListener {
    /**
     * 子项内部控件点击监听
     *
     * @param holder   viewHolder对象
     * @param view     点击的子项内部View
     * @param data     数据实体
     * @param position 位置
     */
    void onChildClick(@NotNull BaseViewHolder holder, @NotNull View view, BaseNode data, int position);
}
