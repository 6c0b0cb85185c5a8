package com.gallarix.user.model;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.entity.node.NodeFooterImp;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One question of a doctor's questionnaire (WZActivity): its options or text answer are the
 * child nodes (WzDetail); status is the kind shown ("单选", "多选", "填空").
 */
@Getter
@Setter
public class WzTitle extends BaseExpandNode implements NodeFooterImp {
    private String id;
    private String title;
    private String status;
    private String type;
    private int must_flag;
    private List<BaseNode> childNode;
    private BaseNode footerNode;

    public void setChildNode(List<? extends BaseNode> childNode) {
        this.childNode = childNode == null ? null : new ArrayList<>(childNode);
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
