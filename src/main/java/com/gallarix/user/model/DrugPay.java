/*
 * Holds the data for paying for a prescription: an address id, two int flags and the prescription
 * id. Each field sits behind a plain getter and setter.
 */
package com.gallarix.user.model;

public class DrugPay {
    private String add_iuid;
    /**
     * An int with no range check; 0 until set, and any value set is returned unchanged.
     */
    private int express_fast_flag;

    private String askdrugheadid;  // 处方签ID
    /**
     * Nothing here limits the value to 0 or 1; any int is stored as given.
     */
    private int fry_flag;    // 是否代煎 0 否 1 是

    public String getAskdrugheadid() {
        return askdrugheadid;
    }

    public void setAskdrugheadid(String askdrugheadid) {
        this.askdrugheadid = askdrugheadid;
    }

    public int getFry_flag() {
        return fry_flag;
    }

    public void setFry_flag(int fry_flag) {
        this.fry_flag = fry_flag;
    }

    public String getAdd_iuid() {
        return add_iuid;
    }

    public void setAdd_iuid(String add_iuid) {
        this.add_iuid = add_iuid;
    }

    public int getExpress_fast_flag() {
        return express_fast_flag;
    }

    public void setExpress_fast_flag(int express_fast_flag) {
        this.express_fast_flag = express_fast_flag;
    }
}
