/*
 * Plain holder for one top-up option with three String and six int fields. Each field has a getter
 * and setter that store and return the value unchanged.
 */
package com.gallarix.user.model;

public class BalanceTopupModel {

    private String name;
    private String IUID;
    private String coupon_note;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIUID() {
        return IUID;
    }

    public void setIUID(String IUID) {
        this.IUID = IUID;
    }

    public String getCoupon_note() {
        return coupon_note;
    }

    public void setCoupon_note(String coupon_note) {
        this.coupon_note = coupon_note;
    }

    public int getCoupon_num() {
        return coupon_num;
    }

    public void setCoupon_num(int coupon_num) {
        this.coupon_num = coupon_num;
    }

    public int getCredit_money() {
        return credit_money;
    }

    public void setCredit_money(int credit_money) {
        this.credit_money = credit_money;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * money is an int, so it holds only whole values; whatever is set is returned as is.
     */
    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getRebate() {
        return rebate;
    }

    public void setRebate(int rebate) {
        this.rebate = rebate;
    }

    /**
     * These fields are declared below the accessors, which Java allows. Each int reads 0 until its
     * setter is called.
     */
    private int coupon_num;
    private int credit_money;
    private int level;
    private int money;
    private String note;
    private int rebate;
}
