/*
 * Callback with the same parameters as a node provider's onChildClick, so an outside object can
 * receive child clicks on a row.
 */
package com.gallarix.user.adapter.provider;

import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public interface TitleChildClickListener {
    void onChildClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode item, int position);
}
