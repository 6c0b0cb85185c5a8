/*
 * Lays out each prescription as a full-span head node, drug detail nodes and a footer node; the
 * constructor registers one provider per kind, and getItemType picks one by node class.
 */
package com.gallarix.user.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.gallarix.user.adapter.provider.PrescriptionDetailProvider;
import com.gallarix.user.adapter.provider.PrescriptionFooterProvider;
import com.gallarix.user.adapter.provider.PrescriptionTitleProvider;
import com.gallarix.user.model.PrescriptionDetail;
import com.gallarix.user.model.PrescriptionTitle;

import java.util.List;

/** My prescriptions (PrescriptionFragment): per prescription a head (doctor, state), its drugs and a footer with the actions. */
public class PrescriptionAdapter extends BaseNodeAdapter {

    public PrescriptionAdapter() {
        addFullSpanNodeProvider(new PrescriptionTitleProvider());
        addNodeProvider(new PrescriptionDetailProvider());
        addFooterNodeProvider(new PrescriptionFooterProvider());
    }

    /**
     * PrescriptionTitle maps to 0, PrescriptionDetail to 1 and any other node, the footer
     * included, to 2; the number selects the provider with that item type, so these values and the
     * providers' types must agree.
     */
    @Override
    protected int getItemType(List<? extends BaseNode> data, int position) {
        BaseNode node = data.get(position);
        if (node instanceof PrescriptionTitle) {
            return 0;
        } else if (node instanceof PrescriptionDetail) {
            return 1;
        } else {
            return 2;
        }
    }
}
