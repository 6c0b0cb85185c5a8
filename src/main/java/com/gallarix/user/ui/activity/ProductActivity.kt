/*
 * Shows one product's detail page: an image banner, name and prices, an HTML description with
 * detail images, a seller card, a favourite toggle and a list of related products. initData starts
 * two requests through ShopViewModel, one for the product by mIuid and promotion id and one for
 * the related list, and their callbacks fill the views and the lateinit fields. mProductData is
 * built from the product's option list and is what the spec dialog reads. The click handler checks
 * that mProductData is initialized, so taps before the load finishes do nothing. The dialog's
 * callbacks either add a spec to the server cart or send a one-item order to the confirm screen,
 * and buying and favourites need the user to be logged in.
 */
package com.gallarix.user.ui.activity

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.gallarix.user.R
import com.gallarix.user.adapter.ProductLikeAdapter
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseActivity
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
import com.gallarix.user.view.RoundImageView
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.view.sku.ProductSkuDialog
import com.gallarix.user.viewmodel.ShopViewModel
import com.gallarix.user.viewmodel.UserViewModel
import kotlinx.android.synthetic.main.activity_product.*

@Route(path = "/app/ProductActivity")
class ProductActivity : BaseActivity(R.layout.activity_product), View.OnClickListener {

    // Product id from the "iuid" extra; it keeps the empty default when the extra is absent, and
    // productIuid then returns without a request.
    @JvmField
    @Autowired(name = "iuid")
    var mIuid = ""

    // Nullable because it is assigned straight from the "promotionid" extra, which may be missing;
    // initData passes "" in that case.
    @JvmField
    @Autowired(name = "promotionid")
    var mPromotionid: String? = ""

    // Set only when the response carries a non-null product; read by the service click and by the
    // dialog's buy callback.
    private lateinit var mProductName: String
    // First banner image, assigned only when the image list is non-empty, so readers check
    // isInitialized first.
    private lateinit var mProductImgPath: String
    // Price of the first option; it stays 0.0 until a product with at least one option loads, and
    // it is sent in the service product card.
    private var mProductThePrice: Double = 0.0
    // Spec data for the dialog, assigned only inside the product callback; until then the
    // isInitialized checks in onClick block the dialog.
    internal lateinit var mProductData: ProductData

    private val mShopVm by lazy {
        ViewModelProviders.of(this).get(ShopViewModel::class.java)
    }
    private val mUserVm by lazy {
        ViewModelProviders.of(this).get(UserViewModel::class.java)
    }
    // Backing list shared with mProductLikeAdapter; it is only appended to, and the adapter is
    // told to refresh afterwards.
    private val mProductList = ArrayList<ProductLikeBean>()

    private lateinit var mProductLikeAdapter: ProductLikeAdapter

    // Seller id; it is empty until the response carries seller info, and the seller row ignores
    // taps while it is empty.
    private var hospitalId = ""

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init()
    }

    override fun initTitle() {
        // Both stubs must be inflated before the findViewById calls below, because the back icon,
        // title and cart icon views live inside them.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
                .also { findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.product_detail) }

        findViewById<ViewStub>(R.id.vs_statusbar_right_icon).inflate()

        findViewById<AppCompatImageView>(R.id.iv_statusbar_right).setImageResource(R.drawable.ic_cart)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The adapter must exist before productType's callback calls notifyDataSetChanged on it.
        initProductAdapter()
        productIuid(mIuid, mPromotionid ?: "")
        productType("0", 3)
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_product_select).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_product_service).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_product_favorite).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_product_addcart).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_product_buy).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_right).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.li_product_hospital).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_product_ntroduction).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_durg_explain).setOnClickListener(this)
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_statusbar_left -> finish()
            // The select row and the add-to-cart button both open the dialog with true, and the
            // buy button opens it with false; before the product has loaded the tap is ignored.
            R.id.tv_product_select, R.id.tv_product_addcart -> if (::mProductData.isInitialized) showSkuDialog(mProductData, true) //选择规格
            R.id.tv_product_buy -> if (::mProductData.isInitialized) showSkuDialog(mProductData, false)
            // The two tabs swap which section is visible: this one shows ll_product_info1, which
            // holds the HTML text from showInfo, and hides the image section.
            R.id.tv_durg_explain -> {
                ll_product_info2.visibility = View.GONE
                ll_product_info1.visibility = View.VISIBLE
            }
            // Shows the detail images in ll_product_info2 and hides the HTML text.
            R.id.tv_product_ntroduction -> {
                ll_product_info1.visibility = View.GONE
                ll_product_info2.visibility = View.VISIBLE
            }
            R.id.li_product_hospital -> {
                if (!hospitalId.isEmpty())
                    ARouter.getInstance()
                            .build("/app/HospitalDetailsActivity")
                            .withString("IUID", hospitalId)
                            .navigation()
            }

            R.id.tv_product_service -> { //客服
                var productStr = ""
                // The product card is attached only once the product has loaded and
                // Util.getProductSavaInfo(mIuid) returns true. Otherwise "goods" is sent as "".
                if (this::mProductName.isInitialized && Util.getProductSavaInfo(mIuid)) { //收藏 商品信息
                    val search = SearchProduct(iUID = mIuid,
                            name = mProductName,
                            smallImg = if (this::mProductImgPath.isInitialized) mProductImgPath else "",
                            thePrice = mProductThePrice)
                    productStr = JSON.toJSONString(search)
                }

                // The session extras are fixed values; only "goods" changes with the loaded
                // product.
                ARouter.getInstance()
                        .build("/app/IMActivity")
                        .withString("toUserName", "皮小度客服")
                        .withString("toUserId", "100001")
                        .withString("patientId", "")
                        .withString("session_id", "new_kefu")
                        .withString("goods", productStr)
                        .navigation()
            }

            R.id.ll_product_favorite -> {
                // A logged-out user goes to the login screen instead of toggling the favourite.
                if (UserUtil.isLogin()) addLike() else ARouter.getInstance().build("/app/MessageLoginActivity").navigation() //收藏or取消
            }
            R.id.iv_statusbar_right -> ARouter.getInstance().build("/app/ShopCartActivity").navigation(this, LoginNavigationCallback())
        }
    }


    // Sets up the related-products list with a transparent divider of height_10 between items.
    private fun initProductAdapter() {
        mProductLikeAdapter = ProductLikeAdapter(R.layout.item_product_like, mProductList)
        val itemDecoration = HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.colorTransparent).sizeResId(R.dimen.height_10).build()

        findViewById<RecyclerView>(R.id.rv_product_like).addItemDecoration(itemDecoration)
        findViewById<RecyclerView>(R.id.rv_product_like).adapter = mProductLikeAdapter
        // Opening a related product starts a new ProductActivity for that id and finishes this
        // one, so repeated taps replace the page instead of stacking copies.
        mProductLikeAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/app/ProductActivity")
                    .withString("iuid", mProductList[position].id)
                    .navigation()
            finish()
        })
    }

    /**
     * 弹出商品规格dialog
     */
    private fun showSkuDialog(productData: ProductData, select: Boolean) {
        // A new dialog is built on each tap, and the select flag is passed through unchanged.
        val productSkuDialog = ProductSkuDialog(this, select)
        productSkuDialog.setData(productData, object : ProductSkuDialog.Callback {
            override fun onSelect(selected: String) {}

            override fun reUnSelect() {}

            // Builds a one-item cart list from the chosen spec and quantity and hands it to
            // ConfirmActivity as JSON, without touching the server cart. attributes[0] exists for
            // every sku built in productIuid, because each one gets exactly one attribute; iUID
            // and productpoaid both take the spec id.
            override fun onAdded(sku: Sku, num: Int) { //添加城购买
                if (UserUtil.isLogin()) {
                    val list = ArrayList<ShopCart>()
                    val cart = ShopCart()
                    cart.productName = mProductName
                    cart.iUID = sku.sid
                    cart.productid = sku.productId
                    cart.productImg = sku.pictureUrl
                    cart.productpoaName = sku.attributes[0].value
                    cart.productpoaid = sku.sid
                    cart.projectFlag = sku.projectFlag
                    cart.thePrice = sku.price
                    cart.firstMoney = sku.frist_money
                    cart.theNum = num
                    cart.isSlelect = true
                    list.add(cart)

                    ARouter.getInstance()
                            .build("/app/ConfirmActivity")
                            .withString("list", JSON.toJSONString(list))
                            .navigation()
                } else ARouter.getInstance().build("/app/MessageLoginActivity").navigation()
            }

            // Unlike onAdded, there is no login check here; the request goes straight to addCart.
            override fun onAddCart(sku: Sku, num: Int) {
                addCart(sku.productId, sku.sid, num)
            }
        })

        productSkuDialog.show()
    }


    /**
     * 获取商品详情
     */
    private fun productIuid(iuid: String, promotionid: String) {
        // An empty id means no request is made, so every view keeps its layout defaults.
        if (iuid.isNullOrEmpty()) return

        // Everything below runs in the response callback. The favourite flag and seller info are
        // applied even when product is null, but mProductData stays uninitialized in that case.
        mShopVm.productInfo(iuid, promotionid) {

            if (it.product != null) {
                val product = it.product

                //轮播图
                initBanner(product.imgs)

                //药品名称
                mProductName = product.name
                tv_product_name.text = mProductName

                //商品详情
                showInfo(product.theNote, it.drug ?: "")

                //规格Sku
                mProductData = ProductData()
                // mProductData is assigned before the options are checked, so the dialog can still
                // open when the sku list ends up empty.
                mProductData.name = mProductName
                mProductData.pid = product.Id
                mProductData.skus = java.util.ArrayList<Sku>()

                // Prices and skus are filled only when the option list is non-null and non-empty;
                // otherwise the price views keep their defaults.
                if (product.productPoas != null) {
                    if (product.productPoas.size > 0) {
                        val productPoas = product.productPoas

                        //商品价格
                        tv_product_price.text = "￥" + product.the_price_name
                        // The member price row stays hidden unless vip_moeny is positive.
                        if (product.vip_moeny > 0) {
                            tv_product_vip_price.visibility = View.VISIBLE
                            tv_product_vip_price.text = "会员￥" + Util.getDoubleTwoDigits(product.vip_moeny)
                        }
                        // The stored price comes from the first option, while the shown price uses
                        // the_price_name from the product itself.
                        mProductThePrice = productPoas[0].the_price
                        tv_product_old.text = "原价: ¥ " + product.market_price_name
                        tv_product_old.paintFlags = tv_product_old.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG //中划线

                        // Each option becomes one Sku with a single attribute holding the option
                        // name, the product id shared by all skus, a stock quantity of 9999 and
                        // the product's max_num. For example, two options give two skus, both with
                        // productId equal to mProductData.pid.
                        for (bean in productPoas) {
                            val sku = Sku()    //具体的一个规格
                            val skuAttributes = ArrayList<SkuAttribute>()
                            skuAttributes.add(SkuAttribute("选择项目", bean.name))

                            sku.sid = bean.Id
                            sku.productId = mProductData.pid
                            sku.price = bean.the_price //商品价格
                            sku.frist_money = bean.first_money
                            sku.pictureUrl = bean.the_img //规格图片
                            sku.stockQuantity = 9999 //规格库存
                            sku.attributes = skuAttributes
                            sku.max_num = product.max_num //最大购买数

                            mProductData.skus.add(sku)
                        }
                    }
                }
            }
            //收藏
            setLike(it.fav)

            //商家
            if (it.settled != null) {
                val settled = it.settled

                Glide.with(this)
                        .load(Util.getImageUrl(settled.hospital_logo))
                        .into(findViewById<RoundImageView>(R.id.iv_product_hostpital_image))

                // Storing the id turns on the seller row's click.
                hospitalId = settled.id
                tv_product_hostpital_name.text = settled.hospital_name
                srb_product_hostpital_rating.rating = settled.the_level
                srb_product_hostpital_rating.setIndicator(true)
                tv_product_hostpital_other.text = "项目数量: " + settled.hospital_project_num + "      笔记数量: " + settled.hospital_diary_num
            }
        }
    }

    /**
     * 展示商品富文本说明与详情图片
     */
    private fun showInfo(str1: String, str2: String) {
        //富文本
        val tv = TextView(this)
        // The HTML from the drug field goes into ll_product_info1; str1 is only scanned for image
        // URLs.
        tv.text = Html.fromHtml(str2)
        tv.setTextColor(ColorUtils.getColor(R.color.text_black3))
        tv.textSize = 14f
        tv.setBackgroundColor(Color.WHITE)
        tv.setLineSpacing(SizeUtils.dp2px(3f).toFloat(), 1f)
        tv.setPadding(SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(10f), 0)
        ll_product_info1.addView(tv)


        //详情图片
        val arrayList = MatcherUtil.getImgStr(str1)
        // Loads are asynchronous. Each image view is added in list order and filled when its own load finishes.
        arrayList.forEach { url ->
            val imageView = ImageView(this@ProductActivity)
            ll_product_info2.addView(imageView)
            Glide.with(this).load(Util.getImageUrl(url)).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                    val width = drawable.intrinsicWidth
                    val height = drawable.intrinsicHeight
                    // The height keeps the image's aspect ratio at full screen width, using
                    // integer maths: a 750x1500 drawable on a 1080px-wide screen gets
                    // 1080*1500/750 = 2160px.
                    val mHeight = ScreenUtils.getScreenWidth() * height / width
                    // The WRAP_CONTENT height is replaced at once by the computed one.
                    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.height = mHeight
                    layoutParams.width = ScreenUtils.getScreenWidth()
                    imageView.layoutParams = layoutParams
                    imageView.setImageDrawable(drawable)
                }
            })
        }
    }

    /**
     * 初始化轮播图
     */
    private fun initBanner(bannerStr: ArrayList<String>) {
        // Only the first image is kept as the card thumbnail; an empty list leaves mProductImgPath
        // uninitialized but the banner still starts.
        if (!bannerStr.isEmpty()) {
            mProductImgPath = bannerStr[0]
        }

        banner_product_images.setImageLoader(BannerImageLoader())
                .setImages(bannerStr)
                .setBannerAnimation(Transformer.Default)
                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .isAutoPlay(true)
                .setDelayTime(3500)
                .start()
    }

    /**
     * 获取猜你喜欢
     */
    private fun productType(type: String, limit: Int) {
        // The request path is mIuid with a leading slash, and results are appended to whatever the
        // list already holds.
        mShopVm.productLike("/" + mIuid) {
            mProductList.addAll(it)
            mProductLikeAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 加入购物车
     */
    private fun addCart(productId: String, iuid: String, theNum: Int) {
        // Only the success callback is handled, and it shows a toast.
        mShopVm.addCart(productId, iuid, theNum) {
            ToastUtils.showShort(resources.getString(R.string.add_success))
        }
    }

    /**
     * 商品收藏
     */
    private fun addLike() {
        // The current selected state is passed as the third argument; the icon and label flip only
        // when the callback runs, so they follow the request result.
        mUserVm.addOrDeleteFav(mIuid, "商品", iv_product_favorite.isSelected) {
            iv_product_favorite.isSelected = !iv_product_favorite.isSelected
            tv_product_favorite.text = if (iv_product_favorite.isSelected) resources.getString(R.string.favorite_yes) else resources.getString(R.string.favorite)
        }
    }

    // Applies the server's favourite flag directly, using the same label rule as addLike.
    private fun setLike(fav: Boolean) {
        iv_product_favorite.isSelected = fav
        tv_product_favorite.text = if (iv_product_favorite.isSelected) resources.getString(R.string.favorite_yes) else resources.getString(R.string.favorite)
    }

    // Autoplay restarts on each onResume and stops in onPause.
    override fun onResume() {
        super.onResume()
        //开始轮播
        banner_product_images.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        //结束轮播
        banner_product_images.stopAutoPlay()
    }

    override fun onDestroy() {
        // The banner is released before super.onDestroy, and the ?. skips the release if the
        // lookup returns null.
        findViewById<Banner>(R.id.banner_product_images)?.releaseBanner()
        super.onDestroy()
    }


}
