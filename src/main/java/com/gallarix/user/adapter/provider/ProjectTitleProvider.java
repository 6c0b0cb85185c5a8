/*
 * Binds a title row (view type 0) in a dialog list by showing the node's title in a single text
 * view; ProjectDetailProvider supplies the type 1 rows beneath it.
 */
package com.gallarix.user.adapter.provider;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.model.ProjectTitle;

import org.jetbrains.annotations.NotNull;

public class ProjectTitleProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dialog_right_title;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode item) {
        ProjectTitle node = (ProjectTitle) item;
        helper.setText(R.id.tv_item_dialog_title,node.getTitle());
    }
}
