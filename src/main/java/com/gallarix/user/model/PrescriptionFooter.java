/*
 * A footer node for a node-based list from BaseRecyclerViewAdapterHelper, carrying an order's
 * total price, iuid, state text, OTC class text and int flags for refund, finish and pay status.
 */
package com.gallarix.user.model;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

/**
 * Extends BaseNode so it can sit in the same node list as other entries. Its int flags default to
 * 0 and its strings to null.
 */
public class PrescriptionFooter extends BaseNode {
    private double totalPrice;
    private String iuid;
    private int refund_flag;
    private String state;
    private int finish_flag;
    private int pay_flag;
    private String otc_class_text;

    public String getOtc_class_text() {
        return otc_class_text;
    }

    public void setOtc_class_text(String otc_class_text) {
        this.otc_class_text = otc_class_text;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getRefund_flag() {
        return refund_flag;
    }

    public void setRefund_flag(int refund_flag) {
        this.refund_flag =refund_flag;
    }

    public String getIuid() {
        return iuid;
    }

    public void setIuid(String iuid) {
        this.iuid = iuid;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getFinish_flag() {
        return finish_flag;
    }

    public void setFinish_flag(int finish_flag) {
        this.finish_flag = finish_flag;
    }

    public int getPay_flag() {
        return pay_flag;
    }

    public void setPay_flag(int pay_flag) {
        this.pay_flag = pay_flag;
    }

    /**
     * Returns null, which the node adapter treats as having no child nodes. The footer therefore
     * stays a leaf that is never expanded.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }

}
