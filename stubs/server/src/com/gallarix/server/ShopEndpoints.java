// Replacement for the app's backend (a stand-in, not the real server): the shop's endpoints (shop
// tab, categories, new-user offers, product, favourites, cart, checkout, orders, payment, addresses,
// coupons). Tables: products (each with its specs in "poas"), hospitals, shop_banners (the_type
// "shop_index" for the shop tab, "nav" for its icons, else the special areas' types), shop_recommend,
// shop_classes, promotions, carts, orders, addresses, coupons, favs; record shop_settings.
// Totals are computed here from the store. Payments stay in force: WeChat Pay and Alipay answer
// unpaid; the balance ("card") pays only from the user's topped-up balance.
package com.gallarix.server;

import static com.gallarix.server.ReplacementServer.ok;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShopEndpoints {
    private ShopEndpoints() {
    }

    static void register(ReplacementServer s) {
        Store store = s.store;

        // The shop tab: banners, category icons, group-buy block and recommend tiles.
        s.route("/api/g1/shop/get_shop_index", r -> {
            JSONObject d = new JSONObject(true);
            d.put("banner", store.where("shop_banners", b -> "shop_index".equals(b.getString("the_type"))));
            d.put("nav", store.where("shop_banners", b -> "nav".equals(b.getString("the_type"))));
            JSONObject pin = new JSONObject(true);
            pin.put("title", "拼团");
            pin.put("title2", "");
            pin.put("list", TeamEndpoints.pins(store));
            d.put("pin", pin);
            JSONObject rec = new JSONObject(true);
            rec.put("left", store.where("shop_recommend", x -> "left".equals(x.getString("side"))));
            rec.put("right", store.where("shop_recommend", x -> "right".equals(x.getString("side"))));
            d.put("recommend", rec);
            return ok(d);
        });

        // Recommended hospitals (hot_flag 1).
        s.route("/index/getHospitalByHot", r -> ok(store.where("hospitals", h -> h.getIntValue("hot_flag") == 1)));

        // GET ?the_type=: the banners of one area (special areas: prodoct_shop, project_shop, vip_shop).
        s.route("/Mine/getAllBanner", r -> ok(store.where("shop_banners", b -> r.param("the_type").equals(b.getString("the_type")))));

        // New-user block of the shop tab (?Id=) and the new-user page (?promotionid=&page=).
        s.route("/api/q1/promotion", r -> ok(promotionItems(store, r.param("Id"))));
        s.route("/api/q1/promotion/new-user-list", r -> ok(page(promotionItems(store, r.param("promotionid")), r.intParam("page", 1), 10)));
        s.route("/api/q1/promotion/new-user-product", r -> {
            JSONObject p = store.find("promotion_heads", "promotionid", r.param("promotionid"));
            JSONObject d = new JSONObject(true);
            d.put("banner_img", p == null ? "" : p.getString("banner_img"));
            d.put("lable_img", p == null ? "" : p.getString("lable_img"));
            return ok(d);
        });
        // Hot products, ten a page.
        s.route("/api/q1/product/hot", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : store.where("products", p -> p.getIntValue("hot_flag") == 1)) out.add(likeItem(p));
            return ok(page(out, r.intParam("page", 1), 10));
        });

        // POST type, page, limit: the shop tab's product feed (products whose "feed" lists the type).
        s.route("/shop/findProductIndex", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : store.where("products", p -> p.getString("feed") != null
                    && p.getString("feed").contains(r.param("type")))) out.add(product(p));
            return ok(page(out, r.intParam("page", 1), r.intParam("limit", 10)));
        });
        // POST type, page, limit, big_class: products of one big class.
        s.route("/shop/findProductByType", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : store.where("products", p -> r.param("big_class").isEmpty()
                    || r.param("big_class").equals(p.getString("big_class")))) out.add(product(p));
            return ok(page(out, r.intParam("page", 1), r.intParam("limit", 10)));
        });

        // GET type (the area: 0 goods, 1 projects, 2 member offers), bigclass: the area's classes,
        // each with its child classes.
        s.route("/api/g1/shop/get_class_list", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : store.where("shop_classes", c -> c.getString("parent") == null
                    && (r.param("type").isEmpty() || r.param("type").equals(c.getString("area"))))) {
                JSONObject o = new JSONObject(true);
                o.put("IUID", c.getString("IUID"));
                o.put("name", c.getString("name"));
                o.put("active", false);
                JSONArray child = new JSONArray();
                for (JSONObject x : store.where("shop_classes", x -> c.getString("IUID").equals(x.getString("parent")))) {
                    JSONObject k = new JSONObject(true);
                    k.put("IUID", x.getString("IUID"));
                    k.put("name", x.getString("name"));
                    k.put("active", false);
                    k.put("child", new JSONArray());
                    child.add(k);
                }
                o.put("child", child);
                out.add(o);
            }
            return ok(out);
        });
        // GET type, big_class ("hot"/"shop": the whole area, else a class), the_class (a child
        // class), the_sort (sales | price), orderby (desc), search, page, size: an area's products.
        s.route("/api/g1/shop/get_product_list1", r -> {
            String type = r.param("type"), big = r.param("big_class"), cls = r.param("the_class"), q = r.param("search");
            boolean whole = big.isEmpty() || big.equals("hot") || big.equals("shop");
            List<JSONObject> rows = store.where("products", p -> (type.isEmpty() || type.equals(p.getString("area"))
                    || type.equals("2") && p.getDoubleValue("vip_moeny") > 0)
                    && (!cls.isEmpty() ? cls.equals(p.getString("the_class")) : whole || big.equals(p.getString("big_class")))
                    && (q.isEmpty() || p.getString("name").contains(q)));
            if (!r.param("the_sort").isEmpty()) {
                Comparator<JSONObject> c = "price".equals(r.param("the_sort"))
                        ? Comparator.comparingDouble(p -> poa(p, null).getDoubleValue("the_price"))
                        : Comparator.comparingInt(p -> p.getIntValue("sale_num"));
                rows.sort("desc".equals(r.param("orderby")) ? c.reversed() : c);
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : rows) {
                JSONObject o = new JSONObject(true);
                o.put("IUID", p.getString("IUID"));
                o.put("name", p.getString("name"));
                o.put("small_img", p.getString("small_img"));
                o.put("sale_num", String.valueOf(p.getIntValue("sale_num")));
                o.put("click_num", p.getIntValue("click_num"));
                o.put("the_price", poa(p, null).getDoubleValue("the_price"));
                o.put("the_price_text", "￥" + money(poa(p, null).getDoubleValue("the_price")));
                o.put("vip_money", p.getDoubleValue("vip_moeny"));
                o.put("vip_flag", p.getDoubleValue("vip_moeny") > 0 ? 1 : 0);
                out.add(o);
            }
            return ok(page(out, r.intParam("page", 1), r.intParam("size", 10)));
        });

        // GET productid, promotionid: the product page (ProductInfoModel).
        s.route("/api/g1/shop/get_product_info", r -> {
            JSONObject p = store.find("products", "IUID", r.param("productid"));
            if (p == null) throw new Request.Fail(-1, "商品不存在");
            p.put("click_num", p.getIntValue("click_num") + 1);
            JSONObject user = r.user();
            JSONObject info = new JSONObject(true);
            info.put("Id", p.getString("IUID"));
            for (String k : new String[]{"name", "small_img", "the_note", "max_num", "project_flag", "sale_num", "click_num", "vip_moeny"}) {
                info.put(k, p.get(k));
            }
            info.put("imgs", p.getJSONArray("imgs") == null ? new JSONArray() : p.getJSONArray("imgs"));
            info.put("vip_flag", p.getDoubleValue("vip_moeny") > 0 ? 1 : 0);
            info.put("the_price_name", money(poa(p, null).getDoubleValue("the_price")));
            info.put("market_price_name", money(poa(p, null).getDoubleValue("market_price")));
            JSONArray poas = new JSONArray();
            for (Object o : p.getJSONArray("poas")) {
                JSONObject x = (JSONObject) ((JSONObject) o).clone();
                x.put("max_num", p.getIntValue("max_num"));
                poas.add(x);
            }
            info.put("productPoas", poas);
            JSONObject h = store.find("hospitals", "IUID", p.getString("hospitalid"));
            JSONObject settled = new JSONObject(true);
            settled.put("id", h == null ? "" : h.getString("IUID"));
            settled.put("hospital_name", h == null ? "" : h.getString("company"));
            settled.put("hospital_logo", h == null ? "" : h.getString("photo_logo"));
            settled.put("the_level", h == null ? 0 : h.getFloatValue("the_level"));
            settled.put("hospital_project_num", store.where("products", x -> x.getString("hospitalid").equals(p.getString("hospitalid"))).size());
            settled.put("hospital_diary_num", 0);
            settled.put("hospital_booking_num", 0);
            JSONObject d = new JSONObject(true);
            d.put("fav", user != null && fav(store, user, "商品", p.getString("IUID")) != null);
            d.put("drug", p.getString("drug") == null ? "" : p.getString("drug"));
            d.put("product", info);
            d.put("settled", settled);
            d.put("team", TeamEndpoints.productTeam(store, r.param("promotionid"), info));
            return ok(d);
        });

        // "You may also like": /api/q1/product/like/{id} (other products, same hospital first) and
        // /api/q1/product/like?size=4.
        ReplacementServer.Handler like = r -> {
            String id = r.tail;
            JSONObject self = store.find("products", "IUID", id);
            List<JSONObject> rows = store.where("products", p -> !p.getString("IUID").equals(id));
            if (self != null) rows.sort(Comparator.comparingInt(p -> p.getString("hospitalid").equals(self.getString("hospitalid")) ? 0 : 1));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : rows) out.add(likeItem(p));
            return ok(out.subList(0, Math.min(out.size(), r.intParam("size", 6))));
        };
        s.route("/api/q1/product/like/*", like);
        s.route("/api/q1/product/like", like);

        // POST type, id, name, the_img: favourites of the logged-in user, any type (商品, 医生, ...).
        s.route("/user/addFav", r -> {
            JSONObject user = r.requireUser();
            if (r.param("id").isEmpty()) throw new Request.Fail(-1, "收藏对象不存在");
            if (fav(store, user, r.param("type"), r.param("id")) == null) {
                JSONObject f = new JSONObject(true);
                f.put("IUID", store.newId("fav"));
                f.put("userid", user.getString("iuid"));
                f.put("type", r.param("type"));
                f.put("id", r.param("id"));
                f.put("name", r.param("name"));
                f.put("the_img", r.param("the_img"));
                f.put("create_time", Store.now());
                store.table("favs").add(f);
            }
            return ok(null);
        });
        s.route("/user/deleteFav", r -> {
            JSONObject user = r.requireUser();
            store.table("favs").remove(fav(store, user, r.param("type"), r.param("id")));
            return ok(null);
        });

        // POST productid, productpoaid, the_num: adds to the cart (same spec adds up, up to max_num).
        s.route("/shop/addShopCart", r -> {
            JSONObject user = r.requireUser();
            JSONObject p = store.find("products", "IUID", r.param("productid"));
            if (p == null || poa(p, r.param("productpoaid")) == null) throw new Request.Fail(-1, "商品规格不存在");
            int num = r.intParam("the_num", 0);
            if (num < 1) throw new Request.Fail(-1, "请选择购买数量");
            JSONObject row = null;
            for (JSONObject c : carts(store, user)) if (c.getString("productpoaid").equals(r.param("productpoaid"))) row = c;
            int total = num + (row == null ? 0 : row.getIntValue("the_num"));
            if (p.getIntValue("max_num") > 0 && total > p.getIntValue("max_num")) {
                throw new Request.Fail(-1, "超过最大购买数量" + p.getIntValue("max_num"));
            }
            if (row == null) {
                row = new JSONObject(true);
                row.put("id", store.newId("cart"));
                row.put("userid", user.getString("iuid"));
                row.put("productid", p.getString("IUID"));
                row.put("productpoaid", r.param("productpoaid"));
                row.put("select_flag", 1);
                row.put("create_time", Store.now());
                store.table("carts").add(row);
            }
            row.put("the_num", total);
            return ok(null);
        });

        // The cart grouped by hospital; update (JSON [{id, select_flag, the_num}]) and delete
        // (JSON [ids]) answer the cart the same way.
        s.route("/api/q1/shop-cart", r -> ok(cart(store, r.requireUser())));
        s.route("/api/q1/shop-cart/update", r -> {
            JSONObject user = r.requireUser();
            for (Object o : array(r)) {
                JSONObject u = (JSONObject) o;
                for (JSONObject c : carts(store, user)) {
                    if (!c.getString("id").equals(u.getString("id"))) continue;
                    JSONObject p = store.find("products", "IUID", c.getString("productid"));
                    int num = u.getIntValue("the_num");
                    if (num < 1 || (p.getIntValue("max_num") > 0 && num > p.getIntValue("max_num"))) {
                        throw new Request.Fail(-1, "购买数量超出范围");
                    }
                    c.put("the_num", num);
                    c.put("select_flag", u.getIntValue("select_flag"));
                }
            }
            return ok(cart(store, user));
        });
        s.route("/api/q1/shop-cart/delete", r -> {
            JSONObject user = r.requireUser();
            List<Object> ids = array(r);
            store.table("carts").removeIf(c -> user.getString("iuid").equals(c.getString("userid")) && ids.contains(c.getString("id")));
            return ok(cart(store, user));
        });

        // JSON {add_iuid, detail[{productid, productpoaid, shop_cart_id, the_num}], order_iuid}: the
        // order's lines and totals, the address (given, else the default one), the balance and the
        // user's shop coupons (is_use when they apply to this order).
        s.route("/api/q1/order/Checkout", r -> {
            JSONObject user = r.requireUser();
            JSONObject body = (JSONObject) r.json;
            JSONObject order = price(store, body.getJSONArray("detail"));
            TeamEndpoints.checkout(store, order, body.getString("promotionid"));
            JSONObject add = address(store, user, body.getString("add_iuid"));
            if (add != null) {
                for (String k : new String[]{"name", "phone", "province", "city", "zone"}) order.put(k, add.getString(k));
                order.put("address", add.getString("the_add"));
            }
            JSONObject d = new JSONObject(true);
            d.put("add_iuid", add == null ? "" : add.getString("IUID"));
            d.put("order", order);
            d.put("card", card(store, user));
            d.put("coupon", coupons(store, user, order));
            d.put("vip_flag", false);
            d.put("pay_type", "");
            d.put("moneny", order.getDoubleValue("all_money"));
            return ok(d);
        });

        // JSON {add_iuid, detail[...], couponse_iuid}: places the order (unpaid), takes its lines out
        // of the cart and uses the coupon; answers the order id.
        s.route("/api/q1/order", r -> {
            JSONObject user = r.requireUser();
            JSONObject body = (JSONObject) r.json;
            JSONObject order = price(store, body.getJSONArray("detail"));
            JSONObject add = address(store, user, body.getString("add_iuid"));
            if (order.getIntValue("project_flag") == 0 && (add == null || body.getString("add_iuid") == null
                    || body.getString("add_iuid").isEmpty())) {
                throw new Request.Fail(-1, "请选择收货地址");
            }
            double coupon = 0;
            String couponId = body.getString("couponse_iuid");
            if (couponId != null && !couponId.isEmpty()) {
                JSONObject c = store.find("coupons", "id", couponId);
                if (c == null || !user.getString("iuid").equals(c.getString("userid")) || !usable(c, order)) {
                    throw new Request.Fail(-1, "优惠券不可用");
                }
                coupon = c.getDoubleValue("money");
                c.put("use_flag", 1);
                c.put("use_time", Store.now());
            }
            String id = store.newId("o");
            order.put("IUID", id);
            order.put("userid", user.getString("iuid"));
            order.put("order_no", "SO" + System.currentTimeMillis());
            order.put("create_time", Store.now());
            order.put("add_iuid", add == null ? "" : add.getString("IUID"));
            if (add != null) {
                for (String k : new String[]{"name", "phone", "province", "city", "zone"}) order.put(k, add.getString(k));
                order.put("address", add.getString("the_add"));
            }
            order.put("coupons_id", couponId == null ? "" : couponId);
            order.put("coupons_money", coupon);
            order.put("receipt_money", round(Math.max(0, order.getDoubleValue("all_money") - coupon)));
            order.put("order_flag", 0);
            order.put("pay_flag", 0);
            if (coupon > 0) order.put("coupon_id", couponId);
            store.table("orders").add(order);
            // The ordered lines leave the cart: by cart id, else the selected line of the same spec.
            List<String> cartIds = new ArrayList<>(), specs = new ArrayList<>();
            for (Object o : body.getJSONArray("detail")) {
                cartIds.add(((JSONObject) o).getString("shop_cart_id"));
                specs.add(((JSONObject) o).getString("productpoaid"));
            }
            store.table("carts").removeIf(c -> user.getString("iuid").equals(c.getString("userid")) && (cartIds.contains(c.getString("id"))
                    || c.getIntValue("select_flag") == 1 && specs.contains(c.getString("productpoaid"))));
            return ok(id);
        });

        // JSON PayModel {channel, id, type}: pays a shop order. WeChat Pay and Alipay can't be had
        // here: they answer unpaid. "card" pays from the user's balance when it covers the amount
        // due (the deposit for deposit orders). Other types belong to other areas.
        ReplacementServer.Handler pay = r -> {
            JSONObject user = r.requireUser();
            JSONObject body = (JSONObject) r.json;
            String type = body.getString("type");
            if (!"shop".equals(type) && !"order".equals(type)) throw new Request.Fail(-1, "不支持的支付类型");
            JSONObject order = store.find("orders", "IUID", body.getString("id"));
            if (order == null || !user.getString("iuid").equals(order.getString("userid"))) throw new Request.Fail(-1, "订单不存在");
            if (order.getIntValue("pay_flag") == 1) throw new Request.Fail(-1, "订单已支付");
            double due = order.getDoubleValue("first_money_all") > 0 ? order.getDoubleValue("first_money_all") : order.getDoubleValue("receipt_money");
            if (!"card".equals(body.getString("channel"))) throw new Request.Fail(-1, "订单未支付：本机不能完成微信/支付宝付款");
            WalletEndpoints.spend(store, user, BigDecimal.valueOf(due), type, order.getString("IUID"));
            order.put("pay_flag", 1);
            order.put("order_flag", 1);
            order.put("pay_time", Store.now());
            return ok(null);
        };
        s.payment("shop", pay);
        s.payment("order", pay);

        // POST tab (0 all, 1 unpaid, 2 paid, 3 shipped, 4 done): my shop orders, newest first, each
        // with its status and products (OrderGoods).
        s.route("/talkmine/getOrderByTable", r -> {
            JSONObject user = r.requireUser();
            String[] tabs = {"", "待付款", "已付款", "待收货", "已完成"};
            int tab = r.intParam("tab", 0);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : store.where("orders", o -> user.getString("iuid").equals(o.getString("userid")))) {
                String status = status(o);
                if (tab > 0 && tab < tabs.length && !tabs[tab].equals(status)) continue;
                JSONObject x = new JSONObject(true);
                for (String k : new String[]{"IUID", "order_flag", "first_money_all", "all_money", "receipt_money", "name", "phone", "create_time"}) {
                    x.put(k, o.get(k));
                }
                x.put("address", (o.getString("province") == null ? "" : o.getString("province") + o.getString("city") + o.getString("zone"))
                        + (o.getString("address") == null ? "" : o.getString("address")));
                x.put("status", status);
                x.put("otc_class_text", "");
                x.put("productList", productList(o));
                out.add(0, x);
            }
            return ok(out);
        });
        // POST iuid, the_memo: asks a refund of a paid order (it then shows 退款中).
        s.route("/shop/applyRefund", r -> {
            JSONObject user = r.requireUser();
            JSONObject o = store.find("orders", "IUID", r.param("iuid"));
            if (o == null || !user.getString("iuid").equals(o.getString("userid"))) throw new Request.Fail(-1, "订单不存在");
            if (o.getIntValue("pay_flag") != 1 || o.getIntValue("order_flag") > 2) throw new Request.Fail(-1, "该订单不能申请退款");
            if (r.param("the_memo").trim().isEmpty()) throw new Request.Fail(-1, "请填写退款原因");
            o.put("order_flag", 5);
            o.put("refund_memo", r.param("the_memo").trim());
            return ReplacementServer.envelope(1, null, "退款申请已提交");
        });

        // The user's coupons (CouponBean2); use_flag 0 unused, 1 used, 2 expired (from end_time).
        s.route("/Coupons/findCouponsByUser2", r -> {
            JSONObject user = r.requireUser();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : store.where("coupons", c -> user.getString("iuid").equals(c.getString("userid")))) {
                JSONObject o = new JSONObject(true);
                o.put("id", c.getString("id"));
                o.put("coupons_id", c.getString("id"));
                o.put("classify", c.getString("classify"));
                o.put("type_flag", c.getIntValue("type_flag"));
                o.put("title_note", c.getString("title"));
                o.put("title2_note", c.getString("title2"));
                o.put("money_note", "¥" + money(c.getDoubleValue("money")));
                o.put("use_note", c.getDoubleValue("threshold_money") > 0 ? "满" + money(c.getDoubleValue("threshold_money")) + "元可用" : "无门槛");
                o.put("time_note", c.getString("time_range"));
                o.put("use_flag", c.getIntValue("use_flag") == 1 ? 1 : c.getString("end_time").compareTo(Store.now()) > 0 ? 0 : 2);
                o.put("detail_note", c.getJSONArray("notes") == null ? new JSONArray() : c.getJSONArray("notes"));
                out.add(o);
            }
            return ok(out);
        });

        // Addresses of the logged-in user.
        s.route("/Mine/getUserAddByUserIdApp", r -> {
            JSONObject user = r.requireUser();
            return ok(store.where("addresses", a -> user.getString("iuid").equals(a.getString("userid"))));
        });
        s.route("/Mine/getUserAddByIuidApp", r -> {
            JSONObject a = address(store, r.requireUser(), r.param("iuid"));
            if (a == null) throw new Request.Fail(-1, "地址不存在");
            return ok(a);
        });
        // POST name, phone, cityPicker ("province city zone"), theAdd, defaultFlag, type (0 add, 1 change), iuid.
        s.route("/Mine/addUserAddress", r -> {
            JSONObject user = r.requireUser();
            String[] region = r.param("cityPicker").trim().split("\\s+");
            if (r.param("name").trim().isEmpty() || !r.param("phone").trim().matches("1\\d{10}")
                    || region[0].isEmpty() || r.param("theAdd").trim().isEmpty()) {
                throw new Request.Fail(-1, "请填写完整的收货信息");
            }
            JSONObject a;
            if (r.intParam("type", 0) == 1) {
                a = address(store, user, r.param("iuid"));
                if (a == null) throw new Request.Fail(-1, "地址不存在");
            } else {
                a = new JSONObject(true);
                a.put("IUID", store.newId("a"));
                a.put("userid", user.getString("iuid"));
                store.table("addresses").add(a);
            }
            boolean first = store.where("addresses", x -> user.getString("iuid").equals(x.getString("userid"))).size() == 1;
            if (r.intParam("defaultFlag", 0) == 1 || first) {
                for (JSONObject x : store.where("addresses", x -> user.getString("iuid").equals(x.getString("userid")))) x.put("default_flag", 0);
            }
            a.put("name", r.param("name").trim());
            a.put("phone", r.param("phone").trim());
            a.put("province", region[0]);
            a.put("city", region.length > 1 ? region[1] : "");
            a.put("zone", region.length > 2 ? region[2] : "");
            a.put("the_add", r.param("theAdd").trim());
            a.put("userAddress", r.param("cityPicker").trim() + " " + r.param("theAdd").trim());
            a.put("default_flag", r.intParam("defaultFlag", 0) == 1 || first ? 1 : a.getIntValue("default_flag"));
            return ReplacementServer.envelope(1, a.getString("IUID"), r.intParam("type", 0) == 1 ? "修改成功" : "保存成功");
        });
        s.route("/Mine/deteleUserAddress", r -> {
            JSONObject a = address(store, r.requireUser(), r.param("iuid"));
            if (a == null) throw new Request.Fail(-1, "地址不存在");
            store.table("addresses").remove(a);
            return ok(null);
        });

        // GET ?IUID=: one of my shop orders (OrderDetailBean): all_money is what it comes to after
        // the coupon, create_time the time it was paid (null while unpaid).
        s.route("/user/getOrderByDetailIUID", r -> {
            JSONObject o = order(store, r.requireUser(), r.param("IUID"));
            JSONObject d = new JSONObject(true);
            for (String k : new String[]{"IUID", "name", "phone", "kuaidi_price", "coupons_money", "pay_flag", "order_flag", "receipt_money", "logistics_no", "logistics_time"}) {
                d.put(k, o.get(k));
            }
            d.put("address", o.getString("province") == null ? null : o.getString("province") + o.getString("city") + o.getString("zone") + o.getString("address"));
            d.put("all_money", o.getDoubleValue("receipt_money"));
            d.put("create_time", o.getString("pay_time"));
            d.put("productList", productList(o));
            return ok(d);
        });

        // JSON {order_iuid}: what the pay page of an unpaid order shows: the balance ("card") and
        // the order {info {all_money, first_money_all}, add_ress (its address, else the default
        // one, with the express fee), result [OrderProduct]}.
        s.route("/order/getPayInfo", r -> {
            JSONObject user = r.requireUser();
            JSONObject vip = store.find("vip_cards", "id", r.param("order_iuid"));
            if (vip != null) return ok(vipPayInfo(store, user, vip));
            JSONObject o = order(store, user, r.param("order_iuid"));
            JSONObject info = new JSONObject(true);
            info.put("all_money", o.getDoubleValue("receipt_money"));
            info.put("first_money_all", o.getDoubleValue("first_money_all"));
            JSONObject add = address(store, user, o.getString("add_iuid"));
            JSONObject addr = add == null ? null : (JSONObject) add.clone();
            if (addr != null) addr.put("kuaidi_price", o.getDoubleValue("kuaidi_price"));
            JSONArray result = new JSONArray();
            for (Object x : o.getJSONArray("details")) {
                JSONObject line = (JSONObject) x, p = new JSONObject(true);
                p.put("product_first", line.getDoubleValue("first_money"));
                p.put("product_id", line.getString("productid"));
                p.put("product_img", line.getString("product_img"));
                p.put("product_name", line.getString("product_name"));
                p.put("product_number", line.getIntValue("the_num"));
                p.put("product_poa_id", line.getString("productpoaid"));
                p.put("product_poa_name", line.getString("productpoa_name"));
                p.put("product_price", line.getDoubleValue("the_price"));
                p.put("project_flag", line.getIntValue("project_flag"));
                p.put("share_id", "");
                result.add(p);
            }
            JSONObject order = new JSONObject(true);
            order.put("info", info);
            order.put("add_ress", addr);
            order.put("result", result);
            JSONObject d = new JSONObject(true);
            d.put("card", card(store, user));
            d.put("order", order);
            return ok(d);
        });

        // POST addiuid, order_id: ships an unpaid order to another of my addresses.
        s.route("/shop/updateOrderByAddress", r -> {
            JSONObject user = r.requireUser();
            JSONObject o = order(store, user, r.param("order_id"));
            JSONObject add = address(store, user, r.param("addiuid"));
            if (add == null || r.param("addiuid").isEmpty()) throw new Request.Fail(-1, "地址不存在");
            if (o.getIntValue("pay_flag") == 1) throw new Request.Fail(-1, "订单已支付，不能修改地址");
            o.put("add_iuid", add.getString("IUID"));
            for (String k : new String[]{"name", "phone", "province", "city", "zone"}) o.put(k, add.getString(k));
            o.put("address", add.getString("the_add"));
            return ok(null);
        });

        // GET coupid: the products one of my coupons is good for (its "products"), with its validity.
        s.route("/api/qu1/vip/coup_product", r -> {
            JSONObject c = coupon(store, r.requireUser(), r.param("coupid"));
            List<JSONObject> out = new ArrayList<>();
            for (Object id : c.getJSONArray("products") == null ? new JSONArray() : c.getJSONArray("products")) {
                JSONObject p = store.find("products", "IUID", String.valueOf(id));
                if (p != null) out.add(product(p));
            }
            JSONObject d = new JSONObject(true);
            d.put("start_time", c.getString("start_time"));
            d.put("end_time", c.getString("end_time"));
            d.put("list", out);
            return ok(d);
        });
    }

    /**
     * The pay page of a VIP card: its price, no lines, and the default address (else blank fields:
     * the page reads one); the card is then paid by its id (WalletEndpoints, type "vip").
     */
    private static JSONObject vipPayInfo(Store store, JSONObject user, JSONObject card) {
        JSONObject info = new JSONObject(true);
        info.put("all_money", card.getDoubleValue("money"));
        info.put("first_money_all", 0);
        JSONObject add = address(store, user, "");
        JSONObject addr = new JSONObject(true);
        for (String k : new String[]{"name", "phone", "province", "city", "zone", "the_add"}) addr.put(k, add == null ? "" : add.getString(k));
        addr.put("kuaidi_price", 0);
        JSONObject order = new JSONObject(true);
        order.put("info", info);
        order.put("add_ress", addr);
        order.put("result", new JSONArray());
        JSONObject d = new JSONObject(true);
        d.put("card", card(store, user));
        d.put("order", order);
        return d;
    }

    /** The user's coupon with that id, else a refusal. */
    static JSONObject coupon(Store store, JSONObject user, String id) {
        JSONObject c = store.find("coupons", "id", id);
        if (c == null || !user.getString("iuid").equals(c.getString("userid"))) throw new Request.Fail(-1, "优惠券不存在");
        return c;
    }

    /** An order's lines as its list and detail show them (productList). */
    private static JSONArray productList(JSONObject order) {
        JSONArray goods = new JSONArray();
        for (Object x : order.getJSONArray("details")) {
            JSONObject line = (JSONObject) x, g = new JSONObject(true);
            g.put("product_name", line.getString("product_name"));
            g.put("productpoa_name", line.getString("productpoa_name"));
            g.put("small_img", line.getString("product_img"));
            g.put("the_num", line.getIntValue("the_num"));
            g.put("the_price", line.getDoubleValue("the_price"));
            goods.add(g);
        }
        return goods;
    }

    /** The user's order with that id, else a refusal. */
    private static JSONObject order(Store store, JSONObject user, String id) {
        JSONObject o = store.find("orders", "IUID", id);
        if (o == null || !user.getString("iuid").equals(o.getString("userid"))) throw new Request.Fail(-1, "订单不存在");
        return o;
    }

    /** The items of a promotion as PromotionModel rows. */
    private static List<JSONObject> promotionItems(Store store, String promotionId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : store.where("promotions", x -> promotionId.equals(x.getString("promotionid")))) {
            JSONObject p = store.find("products", "IUID", x.getString("product_id"));
            if (p == null) continue;
            JSONObject o = (JSONObject) x.clone();
            o.put("name", p.getString("name"));
            o.put("the_img", p.getString("small_img"));
            o.put("market_price", poa(p, x.getString("product_poa_id")).getDoubleValue("market_price"));
            out.add(o);
        }
        return out;
    }

    /** A product in the feed's shape (Product). */
    static JSONObject product(JSONObject p) {
        JSONObject o = new JSONObject(true);
        for (String k : new String[]{"IUID", "name", "small_img", "hospitalid", "the_note", "project_flag", "sale_num", "click_num", "hot_flag"}) {
            o.put(k, p.get(k));
        }
        o.put("img", p.getString("small_img"));
        o.put("id", p.getString("IUID"));
        o.put("the_price", poa(p, null).getDoubleValue("the_price"));
        o.put("money", poa(p, null).getDoubleValue("the_price"));
        o.put("market_price", poa(p, null).getDoubleValue("market_price"));
        o.put("first_money", poa(p, null).getDoubleValue("first_money"));
        return o;
    }

    /** A product in the short shape of "you may also like" and hot lists. */
    private static JSONObject likeItem(JSONObject p) {
        JSONObject o = new JSONObject(true);
        o.put("id", p.getString("IUID"));
        o.put("name", p.getString("name"));
        o.put("money", money(poa(p, null).getDoubleValue("the_price")));
        o.put("note", p.getString("the_note"));
        o.put("small_img", p.getString("small_img"));
        o.put("share", "");
        return o;
    }

    /** The spec with that id, or the first (cheapest listed) one when id is null. */
    private static JSONObject poa(JSONObject p, String id) {
        JSONArray poas = p.getJSONArray("poas");
        for (Object o : poas) if (id == null || id.equals(((JSONObject) o).getString("Id"))) return (JSONObject) o;
        return null;
    }

    private static JSONObject fav(Store store, JSONObject user, String type, String id) {
        for (JSONObject f : store.table("favs")) {
            if (user.getString("iuid").equals(f.getString("userid")) && type.equals(f.getString("type")) && id.equals(f.getString("id"))) return f;
        }
        return null;
    }

    private static List<JSONObject> carts(Store store, JSONObject user) {
        return store.where("carts", c -> user.getString("iuid").equals(c.getString("userid")));
    }

    /** {cart: [{hospitalid, hospital_name, select_flag, cart: [CartGoods]}]} */
    private static JSONObject cart(Store store, JSONObject user) {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject c : carts(store, user)) {
            JSONObject p = store.find("products", "IUID", c.getString("productid"));
            JSONObject spec = p == null ? null : poa(p, c.getString("productpoaid"));
            if (spec == null) continue;
            JSONObject g = groups.computeIfAbsent(p.getString("hospitalid"), h -> {
                JSONObject x = new JSONObject(true);
                JSONObject hosp = store.find("hospitals", "IUID", h);
                x.put("hospitalid", h);
                x.put("hospital_name", hosp == null ? "" : hosp.getString("company"));
                x.put("select_flag", "1");
                x.put("cart", new JSONArray());
                return x;
            });
            JSONObject item = new JSONObject(true);
            item.put("id", c.getString("id"));
            item.put("productid", p.getString("IUID"));
            item.put("productpoaid", spec.getString("Id"));
            item.put("the_num", c.getIntValue("the_num"));
            item.put("the_price", spec.getDoubleValue("the_price"));
            item.put("productpoa_name", spec.getString("name"));
            item.put("product_name", p.getString("name"));
            item.put("product_img", p.getString("small_img"));
            item.put("total_money", round(spec.getDoubleValue("the_price") * c.getIntValue("the_num")));
            item.put("select_flag", String.valueOf(c.getIntValue("select_flag")));
            if (c.getIntValue("select_flag") == 0) g.put("select_flag", "0");
            g.getJSONArray("cart").add(item);
        }
        JSONObject d = new JSONObject(true);
        d.put("cart", new ArrayList<>(groups.values()));
        return d;
    }

    /**
     * The order's lines (ShopCart) and totals from the store: all_money = lines + express fee
     * (goods only, free from shop_settings.free_express_over), first_money_all = the deposits due
     * now when a line takes a deposit (else 0), project_flag 1 when every line is a project (no
     * address needed).
     */
    private static JSONObject price(Store store, JSONArray detail) {
        if (detail == null || detail.isEmpty()) throw new Request.Fail(-1, "请选择商品");
        JSONObject settings = store.record("shop_settings");
        JSONArray lines = new JSONArray();
        double goods = 0, first = 0;
        boolean deposit = false, allProjects = true, anyGoods = false;
        for (Object o : detail) {
            JSONObject d = (JSONObject) o;
            JSONObject p = store.find("products", "IUID", d.getString("productid"));
            JSONObject spec = p == null ? null : poa(p, d.getString("productpoaid"));
            int num = d.getIntValue("the_num");
            if (spec == null) throw new Request.Fail(-1, "商品规格不存在");
            if (num < 1 || (p.getIntValue("max_num") > 0 && num > p.getIntValue("max_num"))) throw new Request.Fail(-1, "购买数量超出范围");
            double price = spec.getDoubleValue("the_price");
            goods += price * num;
            if (spec.getDoubleValue("first_money") > 0) deposit = true;
            first += (spec.getDoubleValue("first_money") > 0 ? spec.getDoubleValue("first_money") : price) * num;
            if (p.getIntValue("project_flag") == 0) {
                allProjects = false;
                anyGoods = true;
            }
            JSONObject h = store.find("hospitals", "IUID", p.getString("hospitalid"));
            JSONObject line = new JSONObject(true);
            line.put("IUID", d.getString("shop_cart_id") == null ? "" : d.getString("shop_cart_id"));
            line.put("productid", p.getString("IUID"));
            line.put("productpoaid", spec.getString("Id"));
            line.put("product_name", p.getString("name"));
            line.put("product_img", p.getString("small_img"));
            line.put("productpoa_name", spec.getString("name"));
            line.put("the_num", num);
            line.put("the_price", price);
            line.put("first_money", spec.getDoubleValue("first_money"));
            line.put("first_money_flag", spec.getDoubleValue("first_money") > 0 ? 1 : 0);
            line.put("project_flag", p.getIntValue("project_flag"));
            line.put("hospital_name", h == null ? "" : h.getString("company"));
            line.put("big_class", p.getString("big_class"));
            lines.add(line);
        }
        double express = anyGoods && goods < settings.getDoubleValue("free_express_over") ? settings.getDoubleValue("express_price") : 0;
        JSONObject order = new JSONObject(true);
        order.put("details", lines);
        order.put("kuaidi_price", express);
        order.put("all_money", round(goods + express));
        order.put("first_money_all", deposit ? round(first) : 0.0);
        order.put("project_flag", allProjects ? 1 : 0);
        order.put("vip_money", 0.0);
        return order;
    }

    /** An order's status as the app shows it, from pay_flag and order_flag (1 paid, 2 shipped, 3 done, 5 refund). */
    private static String status(JSONObject o) {
        if (o.getIntValue("pay_flag") == 0) return "待付款";
        switch (o.getIntValue("order_flag")) {
            case 2: return "待收货";
            case 3: return "已完成";
            case 5: return "退款中";
            default: return "已付款";
        }
    }

    /** The user's address with that id, else (for an empty id) the default one, else null. */
    private static JSONObject address(Store store, JSONObject user, String id) {
        List<JSONObject> mine = store.where("addresses", a -> user.getString("iuid").equals(a.getString("userid")));
        for (JSONObject a : mine) if (a.getString("IUID").equals(id)) return a;
        if (id != null && !id.isEmpty()) return null;
        for (JSONObject a : mine) if (a.getIntValue("default_flag") == 1) return a;
        return null;
    }

    /** The wallet's balance (WalletEndpoints: paid top-ups less what it paid). */
    private static JSONObject card(Store store, JSONObject user) {
        double balance = WalletEndpoints.balance(store, user.getString("iuid")).doubleValue();
        JSONObject c = new JSONObject(true);
        c.put("balance_money", balance);
        c.put("credit_money", 0);
        c.put("total_money", balance);
        return c;
    }

    /**
     * A coupon applies to a shop order when it is a shop coupon, unused, not expired, the total reaches its
     * threshold and, when it is good only for some products, the order holds one of them.
     */
    private static boolean usable(JSONObject c, JSONObject order) {
        JSONArray only = c.getJSONArray("products");
        return "shop".equals(c.getString("classify")) && c.getIntValue("use_flag") == 0 && c.getString("end_time").compareTo(Store.now()) > 0
                && order.getDoubleValue("all_money") >= c.getDoubleValue("threshold_money")
                && (only == null || order.getJSONArray("details").stream().anyMatch(l -> only.contains(((JSONObject) l).getString("productid"))));
    }

    /** The user's unused shop coupons (CouponBean), is_use telling which apply to this order. */
    private static List<JSONObject> coupons(Store store, JSONObject user, JSONObject order) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : store.where("coupons", c -> user.getString("iuid").equals(c.getString("userid")) && c.getIntValue("use_flag") == 0
                && "shop".equals(c.getString("classify")))) {
            JSONObject o = (JSONObject) c.clone();
            o.put("is_use", usable(c, order));
            o.put("use_money", usable(c, order) ? c.getDoubleValue("money") : 0);
            out.add(o);
        }
        return out;
    }

    private static List<Object> array(Request r) {
        if (!(r.json instanceof JSONArray)) throw new Request.Fail(-1, "参数错误");
        return (JSONArray) r.json;
    }

    private static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    private static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
