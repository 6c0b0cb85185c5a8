/*
 * Renders a two-level appointment list: AppointmentTitle nodes get view type 0 and are drawn
 * full-span by the title provider, and every other node gets type 1 and goes to the detail
 * provider.
 */
package com.gallarix.user.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.gallarix.user.adapter.provider.AppointmentDetailProvider;
import com.gallarix.user.adapter.provider.AppointmentTitleProvider;
import com.gallarix.user.model.AppointmentTitle;

import java.util.List;

public class AppointmentAdapter extends BaseNodeAdapter {

    public AppointmentAdapter() {
        super();

        addFullSpanNodeProvider(new AppointmentTitleProvider());
        addNodeProvider(new AppointmentDetailProvider());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        // Only the class is checked, so any node that is not a title falls to type 1.
        if (node instanceof AppointmentTitle) {
            return 0;
        } else {
            return 1;
        }
    }
}
