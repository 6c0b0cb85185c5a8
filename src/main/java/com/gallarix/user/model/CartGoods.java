/*
 * Leaf tree node for one cart line, holding product details, quantity, prices and a selection
 * state. Selection is kept twice, as the boolean isSelect and the string selectFlag. The two
 * setters keep them in step in different ways: setSelect always rewrites the flag, while
 * setSelectFlag can only turn the boolean on.
 */
package com.gallarix.user.model;

import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class CartGoods extends BaseNode {
    private String productpoaid;
    private String productid;   // 商品ID
    private int the_num;         // 商品数量
    private double the_price;    //单价
    private String productpoa_name; // 商品规格
    private String product_name;   //商品名字
    private String product_img;    //商品图标
    /**
     * Stored on its own with no link to the_num or the_price; nothing here recomputes it, so a
     * caller that changes either must update it too.
     */
    private double total_money;     //总价
    private String id;
    private boolean isSelect;
    private String selectFlag;

    public String getProductpoaid() {
        return productpoaid;
    }

    public void setProductpoaid(String productpoaid) {
        this.productpoaid = productpoaid;
    }

    public String getSelectFlag() {
        return selectFlag;
    }

    public void setSelectFlag(String selectFlag) {
        this.selectFlag = selectFlag;
        // Any non-null value other than "0", for example "1" or "2", sets isSelect to true. "0" or
        // null leaves isSelect as it was, so an item already selected stays selected.
        if (selectFlag != null && !selectFlag.equals("0")) {
            isSelect = true;
        }
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public int getThe_num() {
        return the_num;
    }

    public void setThe_num(int the_num) {
        this.the_num = the_num;
    }

    public double getThe_price() {
        return the_price;
    }

    public void setThe_price(double the_price) {
        this.the_price = the_price;
    }

    public String getProductpoa_name() {
        return productpoa_name;
    }

    public void setProductpoa_name(String productpoa_name) {
        this.productpoa_name = productpoa_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_img() {
        return product_img;
    }

    public void setProduct_img(String product_img) {
        this.product_img = product_img;
    }

    public double getTotal_money() {
        return total_money;
    }

    public void setTotal_money(double total_money) {
        this.total_money = total_money;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        // Writes "1" for true and "0" for false, so getSelectFlag then matches this boolean.
        isSelect = select;
        selectFlag = select ? "1" : "0";
    }

    /**
     * Returning null makes this a leaf in the node tree.
     */
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
