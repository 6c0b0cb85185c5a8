package com.gallarix.user.model;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One product row of an order. The order-level fields (IUID, name, phone, address, status, num, totalPrice) are
 * copied onto each row by the order list.
 */
@Getter
@Setter
public class OrderGoods extends BaseNode {
    private String IUID;
    private String name;
    private String phone;
    private String address;
    private String status;
    private String product_name;
    private String productpoa_name;  // 规格
    private String small_img;
    private Integer the_num;
    private double the_price;
    private int num;                 // 订单内累计数量
    private double totalPrice;       // 订单总价

    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
