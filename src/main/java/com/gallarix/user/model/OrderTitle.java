/*
 * Expandable header node for one order. The constructor fixes the id, order type, amount and
 * status; children and footer are attached afterwards through setters. Lombok adds getters for
 * every field and setters for the fields that lack one.
 */
package com.gallarix.user.model;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.entity.node.NodeFooterImp;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrderTitle extends BaseExpandNode implements NodeFooterImp {
    private String iuid;
    private int order_flag;    // 订单类型 1 优惠卷，2，药 3，加号 4，问诊 5，咨询 6，续费
    private double first_money_all;  //支付价格
    /**
     * Null until setChildNode is called, so getChildNode returns null for a header with no
     * children attached.
     */
    private List<BaseNode> childNode;
    /**
     * Null means the header has no footer row.
     */
    private BaseNode footerNode;
    private String status;
    public OrderTitle(String iuid,int order_flag,double first_money_all,String status){
        this.iuid = iuid;
        this.order_flag = order_flag;
        this.first_money_all = first_money_all;
        this.status = status;

    }

    /**
     * Accepts a list of any BaseNode subtype, for example List<CartGoods>, and keeps the same list
     * object through an unchecked cast. A node added through getChildNode therefore lands in the
     * caller's typed list.
     */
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
