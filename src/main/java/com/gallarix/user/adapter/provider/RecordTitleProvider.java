/*
 * Binds a record title row (view type 0) by setting its single text view to the node's title;
 * RecordDetailProvider renders the type 1 rows under it.
 */
package com.gallarix.user.adapter.provider;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.model.RecordTitle;

import org.jetbrains.annotations.NotNull;

public class RecordTitleProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_record_title;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode item) {
        RecordTitle node = (RecordTitle) item;
        helper.setText(R.id.tv_item_record_title,node.getTitle());
    }
}
