/*
 * Shows a group-buy product page. initData starts two loads through ShopViewModel: product info,
 * and a recommended list. The info callback fills the banner, prices, team stats, detail text and
 * images and the hospital card. It also sets mProductName, mProductImgPath, mProductThePrice,
 * mProductData and hospitalId, which click handlers read later and guard with isInitialized or
 * emptiness checks, since clicks may come before the data. In the SKU dialog, confirming opens the
 * group-buy payment screen with one cart entry, and adding to cart goes through ShopViewModel; the
 * favorite toggle goes through UserViewModel.
 */
package com.gallarix.user.ui.activity

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.gallarix.user.R
import com.gallarix.user.adapter.ProductLikeAdapter
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.ProductInfoModel
import com.gallarix.user.model.ProductLikeBean
import com.gallarix.user.model.SearchProduct
import com.gallarix.user.model.ShopCart
import com.gallarix.user.model.sku.ProductData
import com.gallarix.user.model.sku.Sku
import com.gallarix.user.model.sku.SkuAttribute
import com.gallarix.user.other.BannerImageLoader
import com.gallarix.user.util.MatcherUtil
import com.gallarix.user.util.UserUtil
import com.gallarix.user.util.Util
import com.gallarix.user.view.ViewUtil
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.view.sku.ProductSkuDialog as PuzzProductSkuDialog
import com.gallarix.user.viewmodel.ShopViewModel
import com.gallarix.user.viewmodel.UserViewModel
import kotlinx.android.synthetic.main.activity_puzzlepieceproduct.*

/**
 * 拼团商品界面
 */
class PuzzlePieceProductActivity : BaseActivity(R.layout.activity_puzzlepieceproduct), View.OnClickListener {
    // Product id from the route extra, left empty if the extra is absent; used for the info load,
    // the recommended list path, favorites, the team list route and the service message.
    @Autowired(name = "iuid")
    @JvmField
    var mIuid: String = ""

    // Promotion id from the route; it becomes null when the extra is missing, so initData passes
    // an empty string in that case, while the team list and payment routes pass it as is.
    @Autowired(name = "promotionid")
    @JvmField
    var mPromotionid: String? = ""

    // Built only when the info response has a product, holding one SKU per spec; click handlers
    // check isInitialized before opening the SKU dialog.
    lateinit var mProductData: ProductData

    // Both view models are fetched lazily from this activity's ViewModel store on first use.
    private val mShopVm: ShopViewModel by lazy {
        ViewModelProviders.of(this).get(ShopViewModel::class.java)
    }
    private val mUserVm: UserViewModel by lazy {
        ViewModelProviders.of(this).get(UserViewModel::class.java)
    }
    private lateinit var mProductLikeAdapter: ProductLikeAdapter
    private val mProductList = ArrayList<ProductLikeBean>()
    // Set from the info response; onAdded reads it without a check, which holds because
    // mProductData, needed to open the dialog, is only built after this is set.
    private lateinit var mProductName: String
    // First banner image, set only when the image list is non-empty, so the service click checks
    // isInitialized before reading it.
    private lateinit var mProductImgPath: String
    // Price of the first spec, 0.0 until the info response has specs.
    private var mProductThePrice: Double = 0.0

    // Hospital id from the settled block; stays empty when there is none, and the hospital row
    // click then does nothing.
    private var hospitalId: String = ""

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
        }.init()
    }

    override fun initTitle() {
        vs_statusbar_left.inflate()
        tv_status_title.text = resources.getString(R.string.product_detail)
        vs_statusbar_right_icon.inflate()
        iv_statusbar_right.setImageResource(R.drawable.ic_cart)
        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)
    }

    // The adapter must exist before productType runs, because that callback calls
    // notifyDataSetChanged on it.
    override fun initData(savedInstanceState: Bundle?) {
        initProductAdapter()
        productIuid(mIuid, mPromotionid ?: "")
        productType("0", 3)
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener(this)
        tv_product_select.setOnClickListener(this)
        tv_product_service.setOnClickListener(this)
        ll_product_favorite.setOnClickListener(this)
        tv_product_addcart.setOnClickListener(this)
        tv_product_buy.setOnClickListener(this)
        iv_statusbar_right.setOnClickListener(this)
        li_product_hospital.setOnClickListener(this)
        tv_product_ntroduction.setOnClickListener(this)
        tv_durg_explain.setOnClickListener(this)
        tv_pintuan_more.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_statusbar_left -> finish()
            R.id.iv_statusbar_right -> {
                ARouter.getInstance().build("/app/ShopCartActivity")
                        .navigation(this, LoginNavigationCallback())
            }
            R.id.ll_product_favorite -> {
                if (UserUtil.isLogin()) {
                    addLike()
                } else {
                    ARouter.getInstance().build("/app/MessageLoginActivity").navigation()
                }
            }
            // Select and add-to-cart both build the dialog with true, buy with false; clicks that
            // come before the info load has built mProductData are ignored.
            R.id.tv_product_select -> {
                if (this::mProductData.isInitialized) {
                    showSkuDialog(mProductData, true)
                }
            }
            R.id.tv_product_addcart -> {
                if (this::mProductData.isInitialized) {
                    showSkuDialog(mProductData, true)
                }
            }
            R.id.tv_product_buy -> {
                if (this::mProductData.isInitialized) {
                    showSkuDialog(mProductData, false)
                }
            }
            // The introduction and drug explanation tabs swap visibility of the two info
            // containers, so one is shown and the other gone.
            R.id.tv_product_ntroduction -> {
                ll_product_info1.visibility = View.GONE
                ll_product_info2.visibility = View.VISIBLE
            }
            R.id.tv_pintuan_more -> {
                ARouter.getInstance().build("/app/RegimentsListsActivity")
                        .withString("iuid", mIuid)
                        .withString("promotionid", mPromotionid)
                        .navigation()
            }
            R.id.tv_durg_explain -> {
                ll_product_info2.visibility = View.GONE
                ll_product_info1.visibility = View.VISIBLE
            }
            R.id.li_product_hospital -> {
                if (hospitalId.isNotEmpty()) {
                    ARouter.getInstance().build("/app/HospitalDetailsActivity")
                            .withString("IUID", hospitalId)
                            .navigation()
                }
            }
            // Attaches the product as JSON goods only when the name has loaded and
            // Util.getProductSavaInfo(mIuid) returns true; otherwise the goods extra is an empty
            // string. The image falls back to an empty string when no banner image was set.
            R.id.tv_product_service -> {
                val searchProduct: SearchProduct?
                if (this::mProductName.isInitialized && Util.getProductSavaInfo(mIuid)) {
                    searchProduct = SearchProduct(iUID = mIuid, name = mProductName,
                            smallImg = if (this::mProductImgPath.isInitialized) mProductImgPath else "",
                            thePrice = mProductThePrice)
                } else {
                    searchProduct = null
                }

                ARouter.getInstance().build("/app/IMActivity")
                        .withString("toUserName", "皮小度客服")
                        .withString("toUserId", "100001")
                        .withString("patientId", "")
                        .withString("session_id", "new_kefu")
                        .withString("goods", if (searchProduct != null) JSON.toJSONString(searchProduct) else "")
                        .navigation()
            }
        }
    }

    // Recommended list adapter over mProductList, which productType fills in place; tapping an
    // item opens ProductActivity for that item's id and closes this page.
    private fun initProductAdapter() {
        mProductLikeAdapter = ProductLikeAdapter(R.layout.item_product_like, mProductList)
        rv_product_like.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.colorTransparent)
                        .sizeResId(R.dimen.height_10).build()
        )
        rv_product_like.adapter = mProductLikeAdapter
        mProductLikeAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/app/ProductActivity")
                    .withString("iuid", mProductList[position].id)
                    .navigation()
            finish()
        }
    }

    // onAdded requires login and sends a one-entry ShopCart list plus the promotion id to the
    // payment route. onAddCart posts to the cart through addCart. The other two callbacks do
    // nothing.
    private fun showSkuDialog(productData: ProductData, type: Boolean) {
        var sku = PuzzProductSkuDialog(this, type)
        sku.setData(productData, object : PuzzProductSkuDialog.Callback {
            override fun onAdded(sku: Sku, quantity: Int) {
                if (UserUtil.isLogin()) {
                    val shopCartModels = ArrayList<ShopCart>()
                    val shopCart = ShopCart()
                    shopCart.productName = mProductName
                    // The SKU's sid fills both iUID and productpoaid.
                    shopCart.iUID = sku.sid
                    shopCart.productid = sku.productId
                    shopCart.productImg = sku.pictureUrl
                    // Each SKU built in productIuid carries exactly one attribute, the spec name,
                    // so index 0 is that name.
                    shopCart.productpoaName = sku.attributes[0].value
                    shopCart.productpoaid = sku.sid
                    shopCart.projectFlag = sku.projectFlag
                    shopCart.thePrice = sku.price
                    shopCart.firstMoney = sku.frist_money
                    shopCart.theNum = quantity
                    shopCart.isSlelect = true
                    shopCartModels.add(shopCart)
                    ARouter.getInstance().build("/app/PuzzlePiecePayActivity")
                            .withString("list", JSON.toJSONString(shopCartModels))
                            .withString("promotionid", mPromotionid)
                            .navigation()
                } else {
                    ARouter.getInstance().build("/app/MessageLoginActivity").navigation()
                }
            }

            override fun onSelect(selected: String) {}
            override fun onAddCart(sku: Sku, quantity: Int) {
                addCart(sku.productId, sku.sid, quantity)
            }

            override fun reUnSelect() {}
        })
        sku.show()
    }

    // Product fields are applied only when product is non-null; favorite state and the hospital
    // card are applied either way, each from its own part of the response.
    private fun productIuid(iuid: String, promotionid: String) {
        mShopVm.productInfo(iuid, promotionid) {
            if (it.product != null) {
                val product = it.product
                initBanner(product.imgs)
                setTeamData(it)
                mProductName = product.name
                tv_product_name.text = mProductName
                showInfo(product.theNote, it.drug ?: "")
                mProductData = ProductData()
                mProductData.setName(mProductName)
                mProductData.setPid(product.Id)
                mProductData.setSkus(ArrayList())
                val specifications = product.productPoas
                if (specifications != null && specifications.size > 0) {
                    // Shows the first spec's formatted price with promotion_name appended when it
                    // is non-empty; e.g. a price of 99.0 and name X gives the formatted 99
                    // directly followed by X.
                    tv_product_price.text = if (product.promotion_name.isEmpty())
                        "¥ ${Util.getFormartPrice(specifications[0].the_price)}"
                    else
                        "¥ ${Util.getFormartPrice(specifications[0].the_price)}${product.promotion_name}"
                    mProductThePrice = specifications[0].the_price
                    tv_product_old.text = "原价: ¥ ${product.market_price_name}"
                    // ORs strike-through into the existing paint flags instead of replacing them.
                    tv_product_old.paintFlags = tv_product_old.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    // Each spec becomes one SKU: sid is the spec id, productId the product id, and
                    // the single attribute holds the spec name. Stock is fixed at 9999 for every
                    // SKU.
                    for (productPoas in specifications) {
                        var elementSku = Sku()
                        val attributes = ArrayList<SkuAttribute>()
                        attributes.add(SkuAttribute("选择项目", productPoas.name))
                        elementSku.setSid(productPoas.Id)
                        elementSku.setProductId(mProductData.pid)
                        elementSku.setPrice(productPoas.the_price)
                        elementSku.setFrist_money(productPoas.first_money)
                        elementSku.setPictureUrl(productPoas.the_img)
                        elementSku.setStockQuantity(9999)
                        elementSku.setAttributes(attributes)
                        mProductData.skus.add(elementSku)
                    }
                }
            }
            setLike(it.fav)
            if (it.settled != null) {
                val settled = it.settled
                Glide.with(this).load(Util.getImageUrl(settled.hospital_logo))
                        .into(iv_product_hostpital_image)
                hospitalId = settled.id
                tv_product_hostpital_name.text = settled.hospital_name
                srb_product_hostpital_rating.rating = settled.the_level
                srb_product_hostpital_rating.setIndicator(true)
                tv_product_hostpital_other.text = "项目数量: ${settled.hospital_project_num} " +
                        "     笔记数量: ${settled.hospital_diary_num}"
            }
        }
    }

    // str2 is HTML shown as text in ll_product_info1. Image URLs pulled from str1 get image views
    // in ll_product_info2 in list order, each filled when its load finishes.
    private fun showInfo(str1: String, str2: String) {
        var textView = TextView(this)
        textView.text = Html.fromHtml(str2)
        textView.setTextColor(ColorUtils.getColor(R.color.text_black3))
        textView.textSize = 14f
        textView.setBackgroundColor(Color.WHITE)
        textView.setLineSpacing(SizeUtils.dp2px(3f).toFloat(), 1f)
        textView.setPadding(SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(10f), 0)
        ll_product_info1.addView(textView)
        // Image URLs come from MatcherUtil.getImgStr on str1. Each view is added before its load
        // starts, so on-screen order follows the list even if loads finish out of order.
        val imgStr = MatcherUtil.getImgStr(str1)
        for (element in imgStr) {
            val imageView = ImageView(this@PuzzlePieceProductActivity)
            ll_product_info2.addView(imageView)
            Glide.with(this).load(Util.getImageUrl(element))
                    .into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            // Scales the image to screen width and keeps its aspect ratio with
                            // integer math: a 750x1500 image on a 1080 px wide screen gets height
                            // 1080*1500/750 = 2160.
                            val width = resource.intrinsicWidth
                            val height = resource.intrinsicHeight
                            val imageWidth = ScreenUtils.getScreenWidth()
                            val imageHeight = imageWidth * height / width
                            var layoutParams = LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                            layoutParams.height = imageHeight
                            layoutParams.width = imageWidth
                            imageView.layoutParams = layoutParams
                            imageView.setImageDrawable(resource)
                        }
                    })
        }
    }

    // Starts the auto-playing circle-indicator banner over all images, switching every 3500 ms; an
    // empty list still starts the banner but leaves mProductImgPath unset.
    private fun initBanner(bannerStr: ArrayList<String>) {
        if (!bannerStr.isEmpty()) {
            mProductImgPath = bannerStr.get(0)
        }
        banner_product_images.setImageLoader(BannerImageLoader())
                .setImages(bannerStr)
                .setBannerAnimation(Transformer.Default).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .isAutoPlay(true).setDelayTime(3500).start()
    }

    // Loads recommended products; the path argument is the current id with a slash in front.
    // Results are appended to mProductList, so a second call would add to the earlier items.
    private fun productType(type: String, limit: Int) {
        mShopVm.productLike("/$mIuid") {
            mProductList.addAll(it)
            mProductLikeAdapter.notifyDataSetChanged()
        }
    }

    // Team fields fill only when team is non-null. The team size, remaining count and avatar row
    // are set only when the member list is non-empty.
    private fun setTeamData(info: ProductInfoModel) {
        if (info.product != null) {
            tv_product_buy.text = "立即参团${info.product.the_price_name}元"
            tv_the_price_name.text = info.product.the_price_name
            tv_market_price_name.text = info.product.market_price_name
            tv_market_price_name.paint.flags = tv_market_price_name.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        if (info.team != null) {
            tv_pintuan_number.text = info.team!!.total.toString()
            tv_pintuan_all_count.text = "已团${info.team!!.all_count}件"
            tv_pin_delivery_number.text = "${info.team!!.product_count}人"
            tv_bunched_up_number.text = "${info.team!!.total}人"
            tv_nopin_delivery_number.text = "${info.team!!.red_count}人"
            tv_credit_money.text = "¥${info.team!!.red}"
            if (info.team!!.list.isNotEmpty()) {
                tv_team_number.text = "${info.team!!.list.size}人在拼团，可直接参与"
                // Remaining count is total minus current members; e.g. total 5 with 2 members
                // shows 3人.
                tv_notquite_number.text = "${info.team!!.total - info.team!!.list.size}人"
                ViewUtil().setPuzzlePieceItemIamge(this, info.team!!.list, ll_head_imgs, 20)
            }
        }
    }

    private fun addCart(productId: String, sid: String, quantity: Int) {
        mShopVm.addCart(productId, sid, quantity) {
            ToastUtils.showShort(resources.getString(R.string.add_success))
        }
    }

    private fun addLike() {
        // Passes the current selected state so the view model can choose add or delete; on success
        // the icon flips and the label follows the new state.
        mUserVm.addOrDeleteFav(mIuid, "商品", iv_product_favorite.isSelected) {
            iv_product_favorite.isSelected = !iv_product_favorite.isSelected
            tv_product_favorite.text=if (iv_product_favorite.isSelected) resources.getString(R.string.favorite_yes) else resources.getString(R.string.favorite)
        }
    }

    // Sets favorite state from the info response without a server call.
    private fun setLike(fav: Boolean) {
        iv_product_favorite.isSelected = fav
        tv_product_favorite.text = if (iv_product_favorite.isSelected)
            resources.getString(R.string.favorite_yes) else resources.getString(R.string.favorite)
    }

    override fun onResume() {
        super.onResume()
        // Auto play runs only while the activity is resumed and stops again in onPause.
        banner_product_images.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        banner_product_images.stopAutoPlay()
    }

    override fun onDestroy() {
        // Releases the banner before the base class tears the activity down.
        if (banner_product_images != null) {
            banner_product_images.releaseBanner()
        }
        super.onDestroy()
    }
}
