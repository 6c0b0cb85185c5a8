package com.gallarix.user.model;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/** The footer under one of my shop orders (OrderFooterProvider): what its action buttons need. */
@Getter
@Setter
public class OrderFooter extends BaseNode {
    private String iuid;
    private int order_flag;
    private double first_money_all;
    private double receipt_money;
    private String status;
    private String otc_class_text;

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
