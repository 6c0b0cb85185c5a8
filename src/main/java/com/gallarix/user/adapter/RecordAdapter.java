/*
 * Displays records as a collapsible node tree, with title rows drawn full width by
 * RecordTitleProvider and detail rows drawn by RecordDetailProvider.
 */
package com.gallarix.user.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.gallarix.user.adapter.provider.RecordDetailProvider;
import com.gallarix.user.adapter.provider.RecordTitleProvider;
import com.gallarix.user.model.RecordTitle;

import java.util.List;

public class RecordAdapter extends BaseNodeAdapter {

    public RecordAdapter() {
        super();
        addFullSpanNodeProvider(new RecordTitleProvider());
        addNodeProvider(new RecordDetailProvider());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> list, int i) {
        BaseNode baseNode = list.get(i);
        // Only RecordTitle nodes get type 0; any other node, whatever its class, is typed 1 and
        // handled as a detail row.
        if (baseNode instanceof RecordTitle) {
            return 0;
        }
        return 1;
    }
}
