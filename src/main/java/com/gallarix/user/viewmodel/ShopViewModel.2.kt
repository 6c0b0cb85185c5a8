/*
 * Exposes shop, cart, order, coupon, promotion and group-buy requests as callback-style methods,
 * and every method starts a coroutine with launch. Inside that coroutine the work goes to an
 * imported top-level function, to a loader object built for that call, or to a direct
 * ShopRepository call. Direct repository calls run inside withContext(Dispatchers.IO), and the
 * callback runs only when the result is non-null, after control returns from the IO block to the
 * launching coroutine's context. The class holds no fields, and callbacks typed with String never
 * receive null because null text is replaced with an empty string first.
 */
package com.gallarix.user.viewmodel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.jy.common.base.BaseViewModel
import com.gallarix.user.model.AvailableCommodityDto
import com.gallarix.user.model.CouponBean
import com.gallarix.user.model.CouponBean2
import com.gallarix.user.model.CouponProduct
import com.gallarix.user.model.ForStartersProduct
import com.gallarix.user.model.NewUserProduct
import com.gallarix.user.model.Product
import com.gallarix.user.model.ProductInfoModel
import com.gallarix.user.model.ProductLikeBean
import com.gallarix.user.model.PromotionModel
import com.gallarix.user.model.PuzzlePieceInfo
import com.gallarix.user.model.PuzzlePieceOrdeBean
import com.gallarix.user.model.PuzzlePieceOrderInfo
import com.gallarix.user.model.RegimentInfo
import com.gallarix.user.model.SearchProduct
import com.gallarix.user.model.SpecialInfo
import com.gallarix.user.model.SpecialProductInfo
import com.gallarix.user.model.Update
import com.gallarix.user.repository.ShopRepository
import com.gallarix.user.viewmodel.productType as fetchProductType
import com.gallarix.user.viewmodel.productLike as fetchProductLike
import com.gallarix.user.viewmodel.coupProduct as fetchCoupProduct
import com.gallarix.user.viewmodel.findShopCart as fetchShopCart
import com.gallarix.user.viewmodel.findProductByIndex as fetchProductByIndex
import com.gallarix.user.viewmodel.deleteShopCart as fetchDeleteShopCart
import com.gallarix.user.viewmodel.addOrder as fetchAddOrder
import com.gallarix.user.viewmodel.addOrderByAddress as fetchAddOrderByAddress
import com.gallarix.user.viewmodel.addOrderVip as fetchAddOrderVip
import com.gallarix.user.viewmodel.applyRefund as fetchApplyRefund
import com.gallarix.user.viewmodel.findCouponsByUser as fetchCouponsByUser
import com.gallarix.user.viewmodel.findCouponsByUser2 as fetchCouponsByUser2
import com.gallarix.user.viewmodel.findProductByCoupons as fetchProductByCoupons
import com.gallarix.user.viewmodel.promotion as fetchPromotion
import com.gallarix.user.viewmodel.forstarterspProduct as fetchForstartersProduct
import com.gallarix.user.viewmodel.getClassList as fetchClassList
import com.gallarix.user.viewmodel.getProductList as fetchProductList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShopViewModel : BaseViewModel() {

    /**
     * 商店界面参数获取成功了，方法才回调
     * @param type  ["seckill":"秒杀专区","hotSales":"热销专区","physical":"实物专区","integral":"积分专区"]
     */
    fun productType(
        type: String,
        page: Int = 1,
        limit: Int = 10,
        bigClass:String ="10",
        function: (List<Product>) -> Unit
    ) {
        // A call such as productType("hotSales", 2) { } matches both overloads. Kotlin picks the
        // candidate that leaves fewer defaulted parameters unspecified, so that call lands in the
        // 40-item overload below. Only calls that omit page, or that pass bigClass, reach this
        // one, which defaults to limit 10 and bigClass "10".
        launch {
            fetchProductType(type, page, limit,bigClass, function)
        }
    }

    /**
     * 商店界面猜你喜欢获取成功了，方法才回调
     */
    fun productLike(
        id: String,
        function: (List<ProductLikeBean>) -> Unit
    ) {
        launch {
            // The id and the callback pass straight through; this method adds no filtering or null
            // handling of its own.
            fetchProductLike(id, function)
        }
    }

    /**
     * 商店界面，秒杀专区界面参数获取成功，方法才会回调
     * @param type  ["seckill":"秒杀专区","hotSales":"热销专区","physical":"实物专区","integral":"积分专区"]
     */
    fun productType(
        type: String,
        page: Int,
        limit: Int = 40,
        function: (List<Product>) -> Unit
    ) {
        launch {
            // This overload calls the four-argument form of fetchProductType, which takes no
            // bigClass.
            fetchProductType(type, page, limit, function)
        }
    }

    fun productIuid(
        iuid: String,
        function: (JSONObject) -> Unit
    ) {
        launch {
            // A new loader is built for each request, and load() runs inside the launched
            // coroutine.
            ProductIuidLoader(iuid, function).load()
        }
    }

    fun coupProduct(
        coupid: String,
        function: (AvailableCommodityDto) -> Unit
    ) {
        launch {
            fetchCoupProduct(coupid, function)
        }
    }

    fun productInfo(
        iuid: String,
        promotionid: String,
        function: (ProductInfoModel) -> Unit
    ) {
        launch {
            // Both identifiers go to a per-call loader, which is responsible for delivering the
            // ProductInfoModel.
            ProductInfoLoader(iuid, promotionid, function).load()
        }
    }

    fun addCart(
        productid: String,
        productpoaid: String,
        the_num: Int,
        function: () -> Unit
    ) {
        launch {
            // The cart write runs on the IO dispatcher so the launching context is not blocked
            // while waiting for the repository.
            withContext(Dispatchers.IO) {
                ShopRepository.addcart(productid, productpoaid, the_num)
            }?.also {
                // The repository result is discarded, so the callback only tells the caller that a
                // non-null result came back.
                function()
            }
        }
    }

    fun findShopCart(
        function: (JSONObject) -> Unit
    ) {
        launch {
            fetchShopCart(function)
        }
    }

    fun findProductByIndex(
        function: (List<Product>) -> Unit
        ){
        launch {
            fetchProductByIndex(function)
        }
    }

    fun updateShopCart(
        list: List<Update>,
        function: (JSONObject) -> Unit
    ) {
        launch {
            // The response's data string is parsed with fastjson into a generic JSONObject after
            // the IO block returns. Parsing therefore happens on the launching context, not on IO.
            withContext(Dispatchers.IO) { ShopRepository.updateShopCart(list) }?.let { function(JSON.parseObject(it.data)) }
        }
    }

    fun deleteShopCart(
        ids: List<String>,
        function: (JSONObject) -> Unit
    ) {
        launch {
            fetchDeleteShopCart(ids, function)
        }
    }

    fun addOrder(
        head: String,
        detail: String,
        function: (String) -> Unit
    ) {
        launch {
            // The imported function reports a nullable String, and null is mapped to "" so callers
            // never need a null check.
            fetchAddOrder(head, detail) { function(it ?: "") }
        }
    }

    fun addOrderByAddress(
        addiuid:String,
        param_detali: String,
        function: (String) -> Unit
    ) {
        launch {
            // The address id and the detail text are forwarded in that order, with the same
            // null-to-empty mapping as addOrder.
            fetchAddOrderByAddress(addiuid, param_detali) { function(it ?: "") }
        }
    }
    fun updateOrderByAddress(
        addiuid:String,
        order_id: String,
        function: (String) -> Unit
    ) {
        launch {
            // There are two separate null cases: a null result skips the callback entirely, while
            // a result with null data calls it with "".
            withContext(Dispatchers.IO) { ShopRepository.updateOrderByAddress(addiuid, order_id) }?.let { function(it.data ?: "") }
        }
    }

    fun searchProduct(
        name: String,
        function: (List<SearchProduct>) -> Unit
    ) {
        launch {
            // The search name and the callback go to loadSearchProduct unchanged.
            loadSearchProduct(name, function)
        }
    }

    fun addOrderVip(
        iuid: String,
        function: (String) -> Unit
    ) {
        launch {
            // The same null-to-empty mapping applies, so a missing order reference arrives as "".
            fetchAddOrderVip(iuid) { function(it ?: "") }
        }
    }

    fun addDoctorOrder(
        patientId: String,
        timeId: String,
        function: (String) -> Unit
    ) {
        launch {
            // This follows the same pattern as updateOrderByAddress, using also instead of let;
            // the callback is skipped when the repository returns null.
            withContext(Dispatchers.IO) {
                ShopRepository.addDoctorOrder(patientId, timeId)
            }?.also {
                function(it.data ?: "")
            }
        }
    }
    fun applyRefund(
        iuid: String,
        the_memo: String,
        function: (Int,String) -> Unit
    ) {
        launch {
            // The status code passes through unchanged, while a null message becomes "". For
            // example, (code, null) reaches the caller as (code, "").
            fetchApplyRefund(iuid, the_memo) { code, msg -> function(code, msg ?: "") }
        }
    }

    fun findCouponsByUser(
        function: (List<CouponBean>) -> Unit
    ){
        launch {
            fetchCouponsByUser(function)
        }
    }

    fun findCouponsByUser2(
        function: (List<CouponBean2>) -> Unit
    ) {
        launch {
            fetchCouponsByUser2(function)
        }
    }

    fun findProductByCoupons(
        iuid: String,
        page: Int,
        size: Int,
        function: (CouponProduct) -> Unit
    ) {
        launch {
            // Page and size are forwarded positionally, so their order here must match
            // fetchProductByCoupons.
            fetchProductByCoupons(iuid,page,size,function)
        }
    }

    fun promotion(
        function: (List<PromotionModel>) -> Unit
    ) {
        launch {
            fetchPromotion(function)
        }
    }

    fun newUserProduct(
        promotionid: String,
        page : Int,
        function: (List<PromotionModel>) -> Unit
    ) {
        launch {
            // The loader receives the promotion id and page and reports the same PromotionModel
            // list type that promotion() delivers.
            NewUserProductLoader(promotionid, page, function).load()
        }
    }
    fun forstarterspProduct(
        page : Int,
        function: (List<ForStartersProduct>) -> Unit
    ) {
        launch {
            fetchForstartersProduct(page,function)
        }
    }

    fun newUserProductImage(
        function: (NewUserProduct) -> Unit
    ) {
        launch {
            // This loader takes no arguments besides the callback, so every call issues the same
            // request.
            NewUserProductImageLoader(function).load()
        }
    }

    /**
     * 获取拼团主页信息
     * @param sort_tab 类型(0:热门；1：运动；2：数码；3：饮料零食；4：家用；5：服饰；6：美妆；7：清洁；8：酒水；9：水果；10：生鲜)
     * @param page 页码
     */
    fun teamList(
        sort_tab: Int,
        desc: Int,
        page: Int,
        function: (List<PuzzlePieceInfo>) -> Unit
    ) {
        launch {
            // Per the KDoc, sort_tab ranges from 0 (hot) to 10 (fresh food). Both it and desc are
            // forwarded without range checks.
            loadTeamList(sort_tab,desc,page,function)
        }
    }
    /**
     * 获取拼团档期时间
     */
    fun teamInfo(
        product_id: String,
        promotion_id: String,
        function: (List<RegimentInfo>) -> Unit
    ) {
        launch {
            loadTeamInfo(product_id, promotion_id, function)
        }
    }

    /**
     * 获取拼团主页信息
     * @param tab 类型(0:进行中；1：待支付；2：已结束)
     */
    fun teamMe(
        tab: Int,
        page: Int,
        size:Int=10,
        function: (List<PuzzlePieceOrderInfo>) -> Unit
    ) {
        launch {
            // When size is omitted, the default of 10 is what goes to loadTeamMe.
            loadTeamMe(tab, page, size,function)
        }
    }

    /**
     * 获取拼团详情
     * @param id 拼团id
     */
    fun teamOrderInfo(
        id: String,
        function: (PuzzlePieceOrdeBean) -> Unit
    ){
        launch {
            // The data string is decoded straight into a PuzzlePieceOrdeBean by fastjson, and the
            // typed object reaches the callback only when the repository result is non-null.
            withContext(Dispatchers.IO) { ShopRepository.teamOrderInfo(id) }?.let { function(JSON.parseObject(it.data, PuzzlePieceOrdeBean::class.java)) }
        }
    }

    /**
     * 获取秒杀机洗
     * @param bigclass 1:秒杀
     * @param type 类型（0 伪装，1对接类型）
     */
    fun getClassList(
        type: String,
        bigclass: String,
        function: (List<SpecialInfo>) -> Unit
    ){
        launch {
            // Type and bigclass are passed in that order; the KDoc gives bigclass 1 as the seckill
            // category.
            fetchClassList(type,bigclass,function)
        }
    }

    /**
     * 获取秒杀商品
     * @param bigclass 1:秒杀
     * @param type 类型（0 伪装，1对接类型）
     * @param the_class 分类id
     * @param orderby 排序字段
     * @param page 当前页
     */
    fun getProductList(
        type: String,
        bigclass: String,
        the_class: String,
        the_sort: String,
        orderby: String,
        search: String,
        page: Int,
        function: (List<SpecialProductInfo>) -> Unit
    ){
        launch {
            // All seven filter arguments pass through in declaration order, so any change in that
            // order must match fetchProductList's parameter list.
            fetchProductList(type,bigclass,the_class,the_sort,orderby,search,page,function)
        }
    }
}
