/*
 * Renders one record row, with a date and score, beneath a record title. It rounds the row's
 * corners and shows the divider according to the row's index and group length, so the rows of a
 * group read as one card. Tapping the row opens the test detail screen for that record.
 */
package com.gallarix.user.adapter.provider;

import android.graphics.Color;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.model.RecordDetail;

import org.jetbrains.annotations.NotNull;

public class RecordDetailProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_record_content;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode item) {
        RecordDetail node = (RecordDetail) item;
        helper.setText(R.id.tv_item_record_content_time, node.getDate())
                .setText(R.id.tv_item_record_content_score, node.getScore()==null?"0":node.getScore());
        // For a group of 3: index 0 gets a rounded top with a divider, index 1 a plain white
        // background with a divider, and index 2 a rounded bottom with no divider. A group of 1 is
        // fully rounded with no divider.
        if (node.getLength() == 1) {
            helper.setBackgroundResource(R.id.ll_item_record_content_root,R.drawable.shape_white_radius10).setVisible(R.id.tv_item_record_line,false);
        }else {
            if (node.getIndex() == 0){
                helper.setBackgroundResource(R.id.ll_item_record_content_root,R.drawable.shape_white_radius10_top).setVisible(R.id.tv_item_record_line,true);
            }else if (node.getIndex() < node.getLength() - 1){
                helper.setBackgroundColor(R.id.ll_item_record_content_root,Color.WHITE).setVisible(R.id.tv_item_record_line,true);
            }else if (node.getIndex() == node.getLength() - 1){
                helper.setBackgroundResource(R.id.ll_item_record_content_root,R.drawable.shape_white_radius10_bottom).setVisible(R.id.tv_item_record_line,false);
            }
        }
    }

    @Override
    public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, BaseNode item, int position) {
        // Only a click reported on the root view navigates; any other view id is ignored.
        switch (view.getId()){
            case R.id.ll_item_record_content_root:
                RecordDetail node = (RecordDetail) item;
                ARouter.getInstance().build("/app/TestDetailActivity")
                        .withString("iuid",node.getIuid())
                        .navigation();
                break;
            default:
                break;
        }
    }
}
