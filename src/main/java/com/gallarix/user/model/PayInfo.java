/*
 * Holds the data for one payment request: a nested order record with delivery address, amounts and
 * cart lines, a card record with balance and credit amounts, and the pay type, an amount, a VIP
 * flag and a coupon list. Nothing is computed or checked here. Each setter stores exactly what it
 * receives, and each getter hands back the stored reference, so a list passed in stays shared with
 * the caller. The two nested classes are static, so they can be built and filled on their own
 * before being attached with setOrder and setCard.
 */
package com.gallarix.user.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level holder. Its object fields stay null and its primitives stay at 0 or false until the
 * matching setter is called.
 */
public class PayInfo {
    private UserAddMVBean order;
    private String add_iuid;
    private CardBean card;
    private String pay_type;
    /**
     * A primitive double, so it reads as 0.0 rather than null when never set.
     */
    private double moneny;
    private boolean vip_flag;
    /**
     * Null until set. Both getCoupon and getCouponse return this same field.
     */
    private List<CouponBean> coupon;

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public boolean isVip_flag() {
        return vip_flag;
    }

    public void setVip_flag(boolean vip_flag) {
        this.vip_flag = vip_flag;
    }

    public UserAddMVBean getOrder() {
        return order;
    }

    public void setOrder(UserAddMVBean order) {
        this.order = order;
    }

    public List<CouponBean> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<CouponBean> coupon) {
        this.coupon = coupon;
    }

    public String getAdd_iuid() {
        return add_iuid;
    }

    public void setAdd_iuid(String add_iuid) {
        this.add_iuid = add_iuid;
    }

    public CardBean getCard() {
        return card;
    }

    public void setCard(CardBean card) {
        this.card = card;
    }

    public double getMoneny() {
        return moneny;
    }

    public void setMoneny(double moneny) {
        this.moneny = moneny;
    }

    /**
     * A second accessor pair over the same coupon field. A list set through setCoupon is returned
     * here, and a list set here replaces the one set there.
     */
    public List<CouponBean> getCouponse() {
        return coupon;
    }

    public void setCouponse(List<CouponBean> coupons) {
        this.coupon = coupons;
    }




    /**
     * Order and delivery record, including the cart lines and money fields. It has no link back to
     * the enclosing PayInfo.
     */
    public static class UserAddMVBean {
        private String Id;
        /**
         * Address, city, province and zone start as empty strings, so their getters return
         * non-null until a caller sets null. Name, phone and userAddress start as null.
         */
        private String address="";
        private String name;
        private String city ="";
        private String province="";
        private String zone="";
        private String phone;
        private String userAddress;//详细
        private String coupons_id;
        /**
         * An int, so it holds only whole amounts, unlike the boxed Double amount fields below.
         */
        private int coupons_money;//优惠券的金额
        /**
         * These boxed Doubles are null until set. Unboxing one unset, for example getAll_money() +
         * 1, throws a NullPointerException.
         */
        private Double first_money_all;
        private Double all_money;
        private Double receipt_money;

        /**
         * The three int flags default to 0. Their codes are set and read elsewhere.
         */
        private int order_flag;
        private int pay_flag;
        private int project_flag;
        private Double vip_money; //会员费
        private Double kuaidi_price;//快递费
        /**
         * Cart lines for the order. The field is null until setDetails is called, and the setter
         * keeps the caller's list rather than copying it.
         */
        private ArrayList<ShopCart> details;

        public Double getVip_money() {
            return vip_money;
        }

        public void setVip_money(Double vip_money) {
            this.vip_money = vip_money;
        }

        public String getId() {
            return Id;
        }

        /**
         * Writes the capitalised field Id. The parameter name differs in case, so no this
         * qualifier is needed.
         */
        public void setId(String id) {
            Id = id;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Double getAll_money() {
            return all_money;
        }

        public void setAll_money(Double all_money) {
            this.all_money = all_money;
        }

        public Double getFirst_money_all() {
            return first_money_all;
        }

        public void setFirst_money_all(Double first_money_all) {
            this.first_money_all = first_money_all;
        }

        public Double getReceipt_money() {
            return receipt_money;
        }

        public void setReceipt_money(Double receipt_money) {
            this.receipt_money = receipt_money;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCoupons_id() {
            return coupons_id;
        }

        public void setCoupons_id(String coupons_id) {
            this.coupons_id = coupons_id;
        }

        public int getCoupons_money() {
            return coupons_money;
        }

        public void setCoupons_money(int coupons_money) {
            this.coupons_money = coupons_money;
        }

        public int getOrder_flag() {
            return order_flag;
        }

        public void setOrder_flag(int order_flag) {
            this.order_flag = order_flag;
        }

        public int getPay_flag() {
            return pay_flag;
        }

        public void setPay_flag(int pay_flag) {
            this.pay_flag = pay_flag;
        }

        public int getProject_flag() {
            return project_flag;
        }

        public void setProject_flag(int project_flag) {
            this.project_flag = project_flag;
        }
        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }
        public String getZone() {
            return zone;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }
        public String getUserAddress() {
            return userAddress;
        }

        public void setUserAddress(String userAddress) {
            this.userAddress = userAddress;
        }
        public Double getKuaidi_price() {
            return kuaidi_price;
        }

        public void setKuaidi_price(Double kuaidi_price) {
            this.kuaidi_price = kuaidi_price;
        }

        public ArrayList<ShopCart> getDetails() {
            return details;
        }

        public void setDetails(ArrayList<ShopCart> details) {
            this.details = details;
        }
    }

    /**
     * Card amounts for the payer. Credit is held as an int while balance and total are doubles, so
     * only whole credit amounts fit.
     */
    public static class CardBean {
        private double balance_money;
        private int credit_money;
        private double total_money;

        public double getBalance_money() {
            return balance_money;
        }

        public void setBalance_money(double balance_money) {
            this.balance_money = balance_money;
        }

        public int getCredit_money() {
            return credit_money;
        }

        public void setCredit_money(int credit_money) {
            this.credit_money = credit_money;
        }

        public double getTotal_money() {
            return total_money;
        }

        public void setTotal_money(double total_money) {
            this.total_money = total_money;
        }
    }
}
