/*
 * Wraps the shop, cart, order, coupon, promotion and group-buy endpoints as suspend calls. Each
 * call gathers its inputs, passes them to httpRequest, and turns the RequestResult into the
 * response data on Success or null on Failure. Inputs travel in one of four ways: a ParamsBuilder
 * map, a local HashMap in productIuid, a query string built into the URL, or a JSON body for the
 * cart update and delete calls. The object has no fields of its own, and the calls that use
 * ParamsBuilder start from clearParams() before adding their keys. Callers only ever see null on
 * failure, with no error detail; deleteShopCart alone also shows a toast.
 */
package com.gallarix.user.repository

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.gallarix.user.http.RequestResult
import com.gallarix.user.http.httpRequest
import com.gallarix.user.http.retrofit.ParamsBuilder
import com.gallarix.user.model.HttpResponse
import com.gallarix.user.model.Update
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 商城
 */
object ShopRepository {

    /**
     * 根据 商品分类 大分类 查询商品
     * @param type
     * @param page
     * @param bigClass
     */
    suspend fun productType(
        type: String,
        page: Int,
        limit: Int,
        bigClass: String
    ): HttpResponse? {
        // This is the four-argument overload; Kotlin picks it over the three-argument productType
        // by argument count. It adds big_class and targets /shop/findProductByType instead of
        // /shop/findProductIndex.
        val map = ParamsBuilder.clearParams()
            .addParams("type", type)
            .addParams("page", page)
            .addParams("limit", limit)
            .addParams("big_class", bigClass)
            .build()
        // This when has no else branch, so it covers exactly Success and Failure. A new
        // RequestResult subtype would stop this and every similar when in the object from
        // compiling.
        return when (val result =
            httpRequest(methodUrl = "/shop/findProductByType", params = map)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    //喜欢的商品接口
    suspend fun productLike(id: String): HttpResponse? {
        // The id is appended straight onto the path with no separator or query key, so id "7"
        // produces "/api/q1/product/like7".
        return when (val result =
            httpRequest(methodUrl = "/api/q1/product/like$id", requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 系统中的套卡或系统优惠券，对商城商品的促销优惠接口
     *
     */
    suspend fun coupProduct(
        coupid: String
    ): HttpResponse? {
        // Only the coupon id is sent, under the lower-case key coupid.
        val map = ParamsBuilder.clearParams()
            .addParams("coupid", coupid)
            .build()
        // Together with teamOrderInfo, this is one of only two calls here that pass isShowLoading
        // = true. The promotion calls pass false, and the rest leave httpRequest's default.
        return when (val result =
            httpRequest(isShowLoading = true, methodUrl = "/api/qu1/vip/coup_product", params = map, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 根据 商品分类 查询商品
     *
     */
    suspend fun productType(
        type: String,
        page: Int,
        limit: Int
    ): HttpResponse? {
        // This is the three-argument overload: the same type/page/limit keys as the four-argument
        // one, but without big_class and against /shop/findProductIndex.
        val map = ParamsBuilder.clearParams()
            .addParams("type", type)
            .addParams("page", page)
            .addParams("limit", limit)
            .build()
        return when (val result =
            httpRequest(methodUrl = "/shop/findProductIndex", params = map)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 获取产品详细 （商品 标准信息）
     */
    suspend fun productIuid(iuid: String): HttpResponse? {
        // Unlike its neighbours, this call fills a fresh local HashMap rather than going through
        // ParamsBuilder. That map is emptied in both branches below, whatever the result.
        val map: HashMap<String, Any> = HashMap()
        map["iuid"] = iuid
        return when (val result =
            httpRequest(methodUrl = "/shop/getProductByIUID", params = map)) {
            is RequestResult.Success -> {
                map.clear()
                result.data
            }
            is RequestResult.Failure -> {
                map.clear()
                null
            }
        }
    }

    /**
     * 商品信息
     */
    suspend fun productInfo(iuid: String, promotionid: String): HttpResponse? {
        // The iuid argument is sent under the query key productid. For iuid "A1" and promotionid
        // "P2", the URL becomes "/api/g1/shop/get_product_info?productid=A1&promotionid=P2".
        val url = "/api/g1/shop/get_product_info?productid=$iuid&promotionid=$promotionid"
        return when (val result = httpRequest(methodUrl = url, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 加入购物车
     */
    suspend fun addcart(productid: String, productpoaid: String, the_num: Int): HttpResponse? {
        // The quantity goes in as an Int under the_num, alongside the product id and the
        // productpoaid value.
        val map = ParamsBuilder.clearParams()
            .addParams("productid", productid)
            .addParams("productpoaid", productpoaid)
            .addParams("the_num", the_num)
            .build()
        return when (val result =
            httpRequest(methodUrl = "/shop/addShopCart", params = map)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 查询购物车
     */
    suspend fun findShopCart(): HttpResponse? {
        // Calls under /api pass requestMode = 1, while the /shop and /Coupons calls use the default
        // mode; keep that pairing when adding a call.
        return when (val result = httpRequest(methodUrl = "/api/q1/shop-cart", requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 默认首页列表（系统推荐商品）
     */
    suspend fun findProductByIndex(): HttpResponse? {
        // No parameters are sent; the endpoint alone selects the list.
        return when (val result = httpRequest(methodUrl = "/shop/findProductByIndex")) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 更新购物车中商品数量或规格
     */
    suspend fun updateShopCart(list: List<Update>): HttpResponse? {
        // The cart update list is sent as a JSON array in the request body rather than as form
        // parameters. requestMode = 5 is the value paired with a raw body here, as in deleteShopCart. An
        // empty list is still sent, as [].
        val body = JSON.toJSONString(list).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        return when (val result = httpRequest(methodUrl = "/api/q1/shop-cart/update", requestMode = 5, body = body)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 删除购物车
     */
    suspend fun deleteShopCart(ids:List<String>): HttpResponse? {
        // The ids go as a bare JSON array of strings, so ["a","b"] for two ids. An empty list
        // still sends [].
        val body = JSON.toJSONString(ids).toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        return when (val result = httpRequest(methodUrl = "/api/q1/shop-cart/delete", requestMode = 5, body = body)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> {
                // This is the only call in the object that reports a failure to the user itself
                // before returning null like the others.
                ToastUtils.showShort("删除订单失败")
                null
            }
        }
    }

    /**
     * 商品下单
     */
    suspend fun addOrder(head: String, detail: String): HttpResponse? {
        // Both values are passed through as the strings given. The detail goes under param_detali,
        // the same key that addOrderByAddress sends.
        val map = ParamsBuilder.clearParams()
            .addParams("param_head", head)
            .addParams("param_detali", detail)
            .build()
        return when (val result =
            httpRequest(methodUrl = "/shop/addOrder", params = map)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 添加商城订单 并指定收货信息
     */
    suspend fun addOrderByAddress(addiuid: String, param_detali: String): HttpResponse? {
        // This call sends the address id addiuid plus the same param_detali key as addOrder,
        // against a separate endpoint.
        val map = ParamsBuilder.clearParams()
            .addParams("addiuid", addiuid)
            .addParams("param_detali", param_detali)
            .build()
        return when (val result =
            httpRequest(methodUrl = "/shop/addOrderByAddress", params = map)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 更新订单中的收货信息
     */
    suspend fun updateOrderByAddress(addiuid: String, order_id: String): HttpResponse? {
        // This call pairs an address id with an existing order_id, so it applies to an order that
        // has already been created.
        val map = ParamsBuilder.clearParams()
            .addParams("addiuid", addiuid)
            .addParams("order_id", order_id)
            .build()
        return when (val result =
            httpRequest(methodUrl = "/shop/updateOrderByAddress", params = map)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 根据商品名称来查询商品
     * @param name 名称
     */
    suspend fun searchProduct(name: String): HttpResponse? {
        val builder = ParamsBuilder.clearParams()
        // An empty name leaves the key out entirely. For name "" the map holds only pageNum=1 and
        // pageSize=40; for "tea" it also holds name=tea.
        if (name.isNotEmpty()) builder.addParams("name", name)
        builder
            .addParams("pageNum", 1)
            .addParams("pageSize", 40)
        val map = builder.build()
        return when (val result = httpRequest(methodUrl = "/shop/searchProduct", params = map)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 添加会员订单
     * @param iuid 唯一标示
     */
    suspend fun addOrderVip(iuid: String): HttpResponse? {
        // Only the membership item's iuid is sent; nothing about quantity or address goes with it.
        val map = ParamsBuilder.clearParams()
            .addParams("iuid", iuid)
            .build()
        return when (val result = httpRequest(methodUrl = "/shop/addOrderVip", params = map)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }


    /**
     * 添加商城订单并与医生订单关联
     * @param patientId 就诊人id
     * @param timeId 预约id
     */
    suspend fun addDoctorOrder(patientId: String, timeId: String): HttpResponse? {
        // The keys are patientID and timeID, in mixed case, which differs from the snake_case keys
        // used by the other /shop calls.
        val map = ParamsBuilder.clearParams()
            .addParams("patientID", patientId)
            .addParams("timeID", timeId)
            .build()
        return when (val result = httpRequest(methodUrl = "/shop/addDoctorOrder", params = map)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 申请退款
     * @param iuid 唯一标示
     * @param the_memo 备注
     *
     */
    suspend fun applyRefund(iuid: String, the_memo: String): HttpResponse? {
        // The refund request carries the order iuid and a free-text the_memo. An empty memo is
        // still sent, since no check is made here.
        val map = ParamsBuilder.clearParams()
            .addParams("iuid", iuid)
            .addParams("the_memo", the_memo)
            .build()
        return when (val result = httpRequest(methodUrl = "/shop/applyRefund", params = map)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 查询优惠券
     */
    suspend fun findCouponsByUser(): HttpResponse? {
        // This call takes no parameters and uses the default request mode like the other /Coupons
        // calls.
        return when (val result = httpRequest(methodUrl = "/Coupons/findCouponsByUser")) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 查询优惠券
     */
    suspend fun findCouponsByUser2(): HttpResponse? {
        // This call is identical to findCouponsByUser except for the path suffix 2.
        return when (val result = httpRequest(methodUrl = "/Coupons/findCouponsByUser2")) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }


    /** 根据套卡或者优惠券查询套卡中的商品
     * @param page 页码
     * @param size 每页条数
     * @param iuid 套卡或优惠券 唯一标示
     */
    suspend fun productCoupon(iuid: String?, page: Int, size: Int): HttpResponse? {
        // iuid may be null; addParams then leaves IUID out. The key here is the upper-case
        // IUID, unlike the lower-case iuid used by the /shop calls.
        val map = ParamsBuilder.clearParams()
            .addParams("IUID", iuid)
            .addParams("page", page)
            .addParams("size", size)
            .build()
        // Paging here uses page and size, whereas both productType overloads use page and limit.
        return when (val result = httpRequest(methodUrl = "/Coupons/getProdutByCoupons", params = map)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }


    /**
     * 专属商品
     */
    suspend fun promotion(): HttpResponse? {
        // The promotion Id is a fixed literal. newUserProductImage sends the same value as
        // promotionid.
        val url: String = "/api/q1/promotion?Id=F7825CC4-D64D-8AB1-93C2-39FB56A040C6"
        return when (val result = httpRequest(isShowLoading = false, methodUrl = url, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 专属商品
     *
     */
    suspend fun newUserProduct(promotionid: String, page: Int): HttpResponse? {
        // The query string is assembled first and the path is prefixed after. promotionid "P1"
        // with page 2 gives "/api/q1/promotion/new-user-list?promotionid=P1&page=2".
        var url = "promotionid=$promotionid&page=$page"
        url = "/api/q1/promotion/new-user-list?$url"
        return when (val result = httpRequest(isShowLoading = false, methodUrl = url, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 专属商品
     * /product/hot
     */
    suspend fun forstarterspProduct(page: Int): HttpResponse? {
        // The page number is the only input and goes into the query string, so page 3 ends the URL
        // with "?page=3".
        val url = "api/q1/product/hot?page=$page"
        return when (val result = httpRequest(isShowLoading = false, methodUrl = url, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 专属商品
     *
     */
    suspend fun newUserProductImage(): HttpResponse? {
        // Both the promotion id and page=1 are fixed, so this always fetches the same first page.
        val url =
            "/api/q1/promotion/new-user-product?promotionid=F7825CC4-D64D-8AB1-93C2-39FB56A040C6&page=1"
        return when (val result = httpRequest(isShowLoading = false, methodUrl = url, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 团列表
     * @param sort_tab 排序类型
     * @param desc 排序方向
     * @param page 页面
     */
    suspend fun teamList(sort_tab: Int, desc: Int, page:Int): HttpResponse? {
        // The sort column, direction and page go as map parameters under requestMode 1, rather
        // than being built into the URL as the promotion calls do.
        val map = ParamsBuilder.clearParams()
            .addParams("sort_tab", sort_tab)
            .addParams("desc", desc)
            .addParams("page", page)
            .build()
        return when (val result = httpRequest(methodUrl = "/api/q1/team/list", params = map, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 检测商品是否参团
     * @param product_id 系统商品id
     * @param promotion_id 专属商品id
     */
    suspend fun teamInfo(product_id: String, promotion_id: String): HttpResponse? {
        // The system product id and the promotion id are both sent, under product_id and
        // promotion_id.
        val map = ParamsBuilder.clearParams()
            .addParams("product_id", product_id)
            .addParams("promotion_id", promotion_id)
            .build()
        return when (val result = httpRequest(methodUrl = "/api/q1/team/info", params = map, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 我的团
     * @param tab
     * @param page 页面
     * @param size 条数
     */
    suspend fun teamMe(tab:Int,page:Int,size:Int): HttpResponse? {
        // The tab, page and size are all supplied by the caller, unlike getProductList, which
        // fixes the page size.
        val map = ParamsBuilder.clearParams()
            .addParams("tab", tab)
            .addParams("page", page)
            .addParams("size", size)
            .build()
        return when (val result = httpRequest(methodUrl = "/api/q1/team/me", params = map, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 二级分类（第一次传 type=0  bigclass=0 以后 二级分类传bigclass  三级分类传class）
     */
    suspend fun getClassList(type: String, bigclass: String): HttpResponse? {
        // The key here is bigclass with no underscore, while getProductList and productType send
        // big_class.
        val map = ParamsBuilder.clearParams()
            .addParams("type", type)
            .addParams("bigclass", bigclass)
            .build()
        return when (val result = httpRequest(methodUrl = "/api/g1/shop/get_class_list", params = map, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 商品筛选
     * @param type
     * @param bigclass 大分类
     * @param the_class 二级分类
     * @param the_sort
     * @param orderby 排序
     * @param search 搜索
     * @param page 页面
     */
    suspend fun getProductList(
        type: String,
        bigclass: String,
        the_class: String,
        the_sort: String,
        orderby: String,
        search:String,
        page: Int
    ): HttpResponse? {
        // The size is fixed at 10 per page whatever the caller passes. Every filter key is added
        // even when its value is an empty string.
        val map = ParamsBuilder.clearParams()
            .addParams("type", type)
            .addParams("big_class", bigclass)
            .addParams("the_class", the_class)
            .addParams("the_sort", the_sort)
            .addParams("orderby", orderby)
            .addParams("search", search)
            .addParams("page", page)
            .addParams("size", 10)
            .build()
        // All seven caller values plus the fixed size go in one map under requestMode 1.
        return when (val result = httpRequest(methodUrl = "/api/g1/shop/get_product_list1", params = map, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }

    /**
     * 团订单信息
     * @param id 团id
     */
    suspend fun teamOrderInfo(id:String): HttpResponse? {
        // The team id becomes a path segment, so id "T9" gives "/api/q1/team/T9/order_info".
        val url = "/api/q1/team/$id/order_info"
        return when (val result = httpRequest(isShowLoading = true, methodUrl = url, requestMode = 1)) {
            is RequestResult.Success -> result.data
            is RequestResult.Failure -> null
        }
    }
}
