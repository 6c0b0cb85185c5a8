/*
 * Holds a product's pid, name and Sku list as a mutable bean for the spec dialogs.
 */
package com.gallarix.user.model.sku;

import java.util.ArrayList;
import java.util.List;

/**
 * A product with its specs, handed to the spec dialogs.
 */
public class ProductData {
    private String pid;
    private String name;
    /**
     * Starts empty, so getSkus returns null only after setSkus(null). The list is shared by
     * reference and never copied.
     */
    private List<Sku> skus = new ArrayList<>();

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Sku> getSkus() {
        return skus;
    }

    public void setSkus(List<Sku> skus) {
        this.skus = skus;
    }
}
