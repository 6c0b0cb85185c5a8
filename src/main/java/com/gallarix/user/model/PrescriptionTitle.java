package com.gallarix.user.model;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.entity.node.NodeFooterImp;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * Head of one prescription in my prescriptions (PrescriptionFragment): the doctor and the state, its
 * drugs (PrescriptionDetail) as children and a PrescriptionFooter with the total and the actions.
 */
@Getter
@Setter
public class PrescriptionTitle extends BaseExpandNode implements NodeFooterImp {
    private String iuid;
    private String name;
    private String level;
    private String url;
    private int finish_flag;
    private int pay_flag;
    private int refund_flag;
    private String state;
    private List<BaseNode> childNode;
    private BaseNode footerNode;

    @SuppressWarnings("unchecked")
    public void setChildNode(List<? extends BaseNode> childNode) {
        this.childNode = (List<BaseNode>) childNode;
    }

    public void setFooterNode(BaseNode footerNode) {
        this.footerNode = footerNode;
    }

    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }

    @Override
    public BaseNode getFooterNode() {
        return footerNode;
    }
}
