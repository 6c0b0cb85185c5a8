/*
 * Binds a question title row (view type 0) with its title and status text, and shows the required
 * marker only when must_flag is 1; a value of 0 or 2 hides it.
 */
package com.gallarix.user.adapter.provider;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.model.WzTitle;

import org.jetbrains.annotations.NotNull;

public class WzTitleProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_wz_title;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode item) {
        WzTitle node=(WzTitle)item;
        helper.setText(R.id.tv_item_wz_title,node.getTitle())
                .setText(R.id.tv_item_wz_status,node.getStatus())
                .setGone(R.id.iv_item_wz_must,node.getMust_flag()!=1);
    }
}
