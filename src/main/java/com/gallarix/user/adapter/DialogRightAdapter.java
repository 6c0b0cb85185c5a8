/*
 * Renders a two-level project list: ProjectTitle nodes get type 0 and a full-span title provider,
 * and every other node gets type 1 and the detail provider.
 */
package com.gallarix.user.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.gallarix.user.adapter.provider.ProjectDetailProvider;
import com.gallarix.user.adapter.provider.ProjectTitleProvider;
import com.gallarix.user.model.ProjectTitle;

import java.util.List;

public class DialogRightAdapter extends BaseNodeAdapter {

    public DialogRightAdapter() {
        super();

        addFullSpanNodeProvider(new ProjectTitleProvider());
        addNodeProvider(new ProjectDetailProvider());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        // Only the class is checked, so any node that is not a title is drawn as a detail row.
        if (node instanceof ProjectTitle) {
            return 0;
        } else {
            return 1;
        }
    }
}
