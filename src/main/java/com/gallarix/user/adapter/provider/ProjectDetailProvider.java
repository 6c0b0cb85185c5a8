/*
 * Binds a detail row (view type 1) in a dialog list by showing the node's name in a single text
 * view; it sits beside the title provider, which uses type 0.
 */
package com.gallarix.user.adapter.provider;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.model.ProjectDetail;

import org.jetbrains.annotations.NotNull;

public class ProjectDetailProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dialog_right_detail;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode item) {
        ProjectDetail node = (ProjectDetail) item;
        helper.setText(R.id.tv_item_dialog_detail,node.getName());
    }
}
