/*
 * Carries one spec's ids, prices, picture, stock, limit, projectFlag and attribute pairs as a
 * mutable bean, with one getter and setter for each field.
 */
package com.gallarix.user.model.sku;

import java.util.ArrayList;
import java.util.List;

/**
 * One buyable spec of a product, as the spec dialog shows it. sid is the spec id, productId the
 * product's. max_num 0 means no per-order limit besides stockQuantity.
 */
public class Sku {
    private String sid;
    private String productId;
    /**
     * Money is kept as double, so summing prices can show binary rounding: 0.1 + 0.2 gives
     * 0.30000000000000004. Round before display or comparison.
     */
    private double price;
    private double frist_money;
    private String pictureUrl;
    private int stockQuantity;
    private int max_num;
    private int projectFlag;
    /**
     * Starts empty. Each SkuAttribute is one key/value pair, and getAttributes hands out this same
     * list, so edits made through it change the Sku.
     */
    private List<SkuAttribute> attributes = new ArrayList<>();

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getFrist_money() {
        return frist_money;
    }

    public void setFrist_money(double frist_money) {
        this.frist_money = frist_money;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(int stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public int getMax_num() {
        return max_num;
    }

    public void setMax_num(int max_num) {
        this.max_num = max_num;
    }

    public int getProjectFlag() {
        return projectFlag;
    }

    public void setProjectFlag(int projectFlag) {
        this.projectFlag = projectFlag;
    }

    public List<SkuAttribute> getAttributes() {
        return attributes;
    }

    /**
     * Replaces the reference without copying; null here makes getAttributes return null.
     */
    public void setAttributes(List<SkuAttribute> attributes) {
        this.attributes = attributes;
    }
}
