package com.gallarix.user.model.sku;

/**
 * One attribute of a spec: its group name (key, e.g. "选择项目") and the chosen value.
 */
public class SkuAttribute {
    private String key;
    private String value;

    public SkuAttribute() {
    }

    public SkuAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
