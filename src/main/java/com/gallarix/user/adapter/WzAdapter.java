/*
 * Shows a node tree of title, detail and footer rows, choosing each row's provider by the node's
 * class. The detail provider is kept in a field so that a click handler for its child views can be
 * attached after the adapter is built.
 */
package com.gallarix.user.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.gallarix.user.adapter.provider.CartFooterProvider;
import com.gallarix.user.adapter.provider.DetailChildClickListener;
import com.gallarix.user.adapter.provider.WzDetailProvider;
import com.gallarix.user.adapter.provider.WzTitleProvider;
import com.gallarix.user.model.WzDetail;
import com.gallarix.user.model.WzTitle;

import java.util.List;

public class WzAdapter extends BaseNodeAdapter {

    /**
     * Held in a field because setOnDetailChildClickListener has to reach this same instance that
     * was registered in the constructor.
     */
    WzDetailProvider provider;

    public WzAdapter() {
        super();

        addFullSpanNodeProvider(new WzTitleProvider());

        provider = new WzDetailProvider();
        addNodeProvider(provider);

        // The footer provider is registered last; any node that is neither a WzTitle nor a
        // WzDetail is typed 2 and handed to it.
        addFooterNodeProvider(new CartFooterProvider());
    }

    @Override
    protected int getItemType(List<? extends BaseNode> list, int i) {
        BaseNode baseNode = list.get(i);
        // Types are decided by class checks in order: WzTitle gives 0, WzDetail gives 1, and
        // everything else, including footer nodes, gives 2.
        if (baseNode instanceof WzTitle) {
            return 0;
        } else if (baseNode instanceof WzDetail) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Forwards the callback to the detail provider, which takes care of delivering child-view
     * clicks on detail rows.
     */
    public void setOnDetailChildClickListener(DetailChildClickListener callback) {
        provider.setOnChildClickListener(callback);
    }
}
