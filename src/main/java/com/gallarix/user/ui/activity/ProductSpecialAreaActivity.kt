/*
 * Shows a product area screen with a banner carousel, a left category list and a paged product
 * list on the right that can be sorted and searched. initData picks the banner type, title and
 * default big class from mTypeid, builds both adapters, then fetches banners; that callback starts
 * the carousel and loads categories, whose callback loads the first product page. Every product
 * load goes through getProductList, which sends the shared fields mTypeid, mBigclass, mTheClass,
 * thesort, orderby, search and page. getProductData, category clicks, searches and sort clicks
 * first rewrite those fields and then reload.
 */
package com.gallarix.user.ui.activity

import android.graphics.Outline
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewOutlineProvider
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.gallarix.user.R
import com.gallarix.user.adapter.ProductAreaRightAdapter
import com.gallarix.user.adapter.SpecialareLeftAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Banner
import com.gallarix.user.model.SpecialInfo
import com.gallarix.user.model.SpecialProductInfo
import com.gallarix.user.model.SpecialareleftEventBean
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.other.SpecialAreaBannerImageLoader
import com.gallarix.user.viewmodel.MineViewModel
import com.gallarix.user.viewmodel.ShopViewModel
import kotlinx.android.synthetic.main.activity_productspecialarea_layout.*

@BindEventBus
class ProductSpecialAreaActivity : BaseActivity(R.layout.activity_productspecialarea_layout),View.OnClickListener {
    // Created on first use and scoped to this activity; both view models are only reached through
    // these lazy properties.
    private val mMineVm: MineViewModel by lazy {
        ViewModelProviders.of(this)[MineViewModel::class.java]
    } //mineViewModel
    private val mShopVm: ShopViewModel by lazy {
        ViewModelProviders.of(this)[ShopViewModel::class.java]
    } //shopViewModel
    lateinit var specialareLeftAdapter: SpecialareLeftAdapter
    lateinit var productAreaRightAdapter: ProductAreaRightAdapter
    // @JvmField makes this a plain public field with no getter or setter, so it can be assigned
    // directly from outside; initData recognizes only "0", "1" and "2".
    @JvmField
    var mTypeid: String = ""
    // Sent with every category and product request; initData fills in a default only when it is
    // still empty.
    @JvmField
    var mBigclass: String = ""
    // Subclass filter for product requests; a category click replaces it with the IUID of that
    // category's first child.
    @JvmField
    var mTheClass: String = ""
    private var mBannerImages = ArrayList<Banner>()
    // The adapter is given this same list, so changes made here only appear on screen after
    // notifyDataSetChanged.
    private val mSpecialInfoList = ArrayList<SpecialInfo>()
    private val mSpecialProductInfoList = ArrayList<SpecialProductInfo>()
    private var bannertype = "" //商品prodoct_shop 医美医疗project_shop 会员特惠vip_shop
    // Cleared by each getProductData call, then re-read from the search box in getProductList
    // while the search entry is the active category.
    private var search = ""
    private var thesort = "" //排序字段 价格price 销量sales
    private var orderby = "" //倒序desc
    // One-based; page 1 replaces the product list and higher pages append to it.
    private var page = 1
    // setStatu keeps at most one of isSales and isPrice true; a second click on the active one
    // reverses the sort direction instead of reselecting it.
    var isSales = false //是否按销量排序
    var isPrice = false //是否按价格排序
    // Index 0 is the sales arrow and index 1 the price arrow, which is the numbering setImageView
    // uses.
    private val mImageViewList = ArrayList<ImageView>()
    // Indices 0, 1 and 2 match the numbers passed to setStatu and setViewChange for the synthesis,
    // sales and price controls.
    private val mTextViewList = ArrayList<TextView>()
    override fun initTitle() {
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
        }.init()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // 字段可能被外部注入为 null
        if (mTheClass == null) {
            mTheClass = ""
        }
        // For an empty or unrecognized mTypeid, bannertype stays empty, mBigclass keeps its value
        // and the title text is left unchanged.
        if (!mTypeid.isNullOrEmpty()) {
            when (mTypeid) {
                "0" -> {
                    bannertype = "prodoct_shop"
                    if (mBigclass.isNullOrEmpty()) {
                        mBigclass = "hot"
                    }
                    tv_productclass_back.text = "商品"
                }
                "1" -> {
                    bannertype = "project_shop"
                    if (mBigclass.isNullOrEmpty()) {
                        mBigclass = "hot"
                    }
                    tv_productclass_back.text = "医美医疗"
                }
                "2" -> {
                    bannertype = "vip_shop"
                    if (mBigclass.isNullOrEmpty()) {
                        mBigclass = "shop"
                    }
                    tv_productclass_back.text = "会员特惠"
                }
            }
        }
        // Insertion order sets the indices that setViewChange and setImageView rely on, so it must
        // not change.
        mImageViewList.add(ig_sales)
        mImageViewList.add(ig_price)

        mTextViewList.add(tv_synthesis)
        mTextViewList.add(tv_sales)
        mTextViewList.add(tv_price)

        // The adapters are lateinit and are used by the banner, category and product callbacks, so
        // they must exist before getAllBannerMall runs.
        initSpecialareLeftAdapter()

        initProductAreaRightAdapter()

        //获取轮播图
        getAllBannerMall()
    }

    override fun initEvent() {
        // Only the search IME action is consumed; with empty text it is still consumed but nothing
        // reloads.
        productclass_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    when {
                        v?.text.toString().isNotEmpty() -> {
                            // The search entry is inserted at the head only once and reused by
                            // later searches, so repeated searches do not add more entries.
                            if(mSpecialInfoList.isEmpty() || mSpecialInfoList[0].name != "搜索"){
                                val specialInfo1 = SpecialInfo(active = true, name = "搜索")
                                mSpecialInfoList.add(0,specialInfo1)
                            }
                            // Makes the search entry the only active category, which is what
                            // getProductList checks before reading the box text.
                            mSpecialInfoList.forEachIndexed { index, specialInfo ->
                                if(index == 0){
                                    specialInfo.active = true
                                }else{
                                    specialInfo.active = false
                                }
                            }
                            specialareLeftAdapter.notifyDataSetChanged()
                            // Resets paging so the search results replace the current list instead
                            // of appending.
                            page = 1
                            getProductList()
                        }
                    }
                    return true
                }
                return false
            }
        })

        // Pull-to-refresh is off; only load-more is used, and it requests the next page with the
        // current filters.
        srl_area_refresh.setEnableRefresh(false)
        srl_area_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                getProductList()
            }
        })
        ll_back.setOnClickListener(this)
        tv_synthesis.setOnClickListener(this)
        ll_sales.setOnClickListener(this)
        ll_price.setOnClickListener(this)
    }

    // The ids map to setStatu numbers 0, 1 and 2, matching the text view indices.
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_back -> finish()
            R.id.tv_synthesis -> setStatu(0)
            R.id.ll_sales -> setStatu(1)
            R.id.ll_price -> setStatu(2)
        }
    }

    /**
     * 设置轮播图
     */
    private fun initBanner() {
        // Rounds the banner corners with a 30-pixel radius; clipToOutline below is what makes the
        // outline actually clip the images.
        productclass_images.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                outline?.setRoundRect(0, 0, view!!.width, view.height, 30f)
            }
        }
        productclass_images.clipToOutline = true
        // Called only after the banners have been added to mBannerImages, so the carousel starts
        // with the fetched data.
        productclass_images.setImageLoader(SpecialAreaBannerImageLoader())
            .setImages(mBannerImages) //banner数据集合
            .setBannerAnimation(Transformer.Default)//设置默认的切换动画
            .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)  //设置banner的样式
            .isAutoPlay(true)//设置是否自动播放
            .setDelayTime(3500)//设置轮播的时间间隔
            .start()
    }

    /**
     * 设置左侧列表
     */
    private fun initSpecialareLeftAdapter() {
        specialareLeftAdapter = SpecialareLeftAdapter(
            R.layout.item_specialarea_left_layout,
            mSpecialInfoList
        ).apply {
            rv_productsper_left.adapter = this
            // Marks only the tapped category active; every other entry is cleared in the same
            // pass.
            setOnItemClickListener { _, _, position ->
                if (mSpecialInfoList.size > 0) {
                    mSpecialInfoList.forEachIndexed { index, specialInfo ->

                        if (position == index) {
                            specialInfo.active = true
                            // A category with children selects its first child and sends that
                            // child's IUID as mTheClass; without children mTheClass keeps its
                            // previous value.
                            if(specialInfo.child.isNotEmpty()){
                                mTheClass = specialInfo.child[0].IUID
                                specialInfo.child.forEachIndexed { ind, it -> it.active = ind == 0 }
                            }
                            // The search entry reruns the current box text with page 1 and the
                            // current sort; any other entry becomes the big class with the current
                            // sort, an empty search and page 1.
                            if (specialInfo.name == "搜索") {
                                page = 1
                                getProductList()
                            }else{
                                getProductData(specialInfo.IUID, mTheClass, thesort, orderby, "", 1)
                            }
                        } else {
                            specialInfo.active = false
                        }
                    }
                    specialareLeftAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * 设置右侧数据列表
     */
    private fun initProductAreaRightAdapter() {
        productAreaRightAdapter = ProductAreaRightAdapter(
            R.layout.item_sepcialarea_right_layout,
            mSpecialProductInfoList
        ).apply {
            rv_productsper_right.adapter = this
            // Opens the product route with the IUID of the tapped row as the "iuid" extra.
            setOnItemClickListener { _, _, position ->
                ARouter.getInstance()
                    .build("/app/ProductActivity")
                    .withString("iuid", mSpecialProductInfoList[position].IUID)
                    .navigation()
            }
        }
    }

    //获取轮播图
    private fun getAllBannerMall() {
        // Categories are only requested from inside this callback, so the category list and the
        // first product page wait for the banner call to return.
        mMineVm.getAllBannerMall(bannertype) {
            mBannerImages.addAll(it)
            initBanner()
            getClassList()
        }
    }

    /**
     * 获取分类列表
     */
    private fun getClassList() {
        mShopVm.getClassList(
            mTypeid,
            mBigclass
        ) {
            // An empty category result leaves the left list unchanged and requests no products.
            if (it.isNotEmpty()) {
                // The first category is preselected only when the big class is "hot".
                if (mBigclass == "hot") {
                    it[0].active = true
                }
                mSpecialInfoList.addAll(it)
                getProductList()
                specialareLeftAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 商品列表
     */
    private fun getProductList() {
        // When the active category is the search entry, the box text is used even after a sort
        // click, because getProductData clears search first and this check then sets it again.
        if (mSpecialInfoList.isNotEmpty()){
            if (mSpecialInfoList[0].name == "搜索" && mSpecialInfoList[0].active ){
                search = productclass_search.text.toString()
            }
        }

        mShopVm.getProductList(
            mTypeid,
            mBigclass,
            mTheClass,
            thesort,
            orderby,
            search,
            page
        ) {
        // Example: page 1 with results clears and refills the list; page 3 with results appends;
        // an empty page 1 shows the no-data view, and an empty later page leaves the list as it
        // is.
        if (it.isNotEmpty()) {
            if (page == 1) {
                mSpecialProductInfoList.clear()
            }
            mSpecialProductInfoList.addAll(it)
            productAreaRightAdapter.notifyDataSetChanged()
            ll_nodata.visibility = View.GONE
            srl_area_refresh.visibility = View.VISIBLE
        } else {
            if (page == 1) {
                ll_nodata.visibility = View.VISIBLE
                srl_area_refresh.visibility = View.GONE
            }
        }
        // Runs for every response, empty or not, so the load-more indicator always stops.
        srl_area_refresh.finishLoadMore(true)
    }

    }

    // Switches to the event's big class and subclass, clears sorting and search, and starts again
    // from page 1.
    fun getThclassData(eventBean: SpecialareleftEventBean) {
        getProductData(eventBean.bigclass, eventBean.theclass, "", "", "", 1)
    }

    /**
     * 获取商品列表
     */
    private fun getProductData(
        mBigclass: String,
        mTheclass: String,
        thesort: String,
        orderby: String,
        search: String,
        mPage: Int
    ) {
        // The parameters shadow the fields, so this. is needed; every field is written before
        // getProductList because that call reads them.
        this.mBigclass = mBigclass
        this.search = search
        this.thesort = thesort
        this.orderby = orderby
        this.page = mPage
        this.mTheClass = mTheclass
        getProductList()
    }

    // 0 clears the sort back to the default order; 1 and 2 apply a descending sort the first time,
    // and a repeat click is handled by setImageView.
    private fun setStatu(number: Int) {
        when (number) {
            0 -> {
                isSales = false
                isPrice = false
                getProductData(mBigclass, mTheClass, "", "", "", 1)
                setViewChange(number)
            }
            1 -> {
                if (isSales) {
                    setImageView(0)
                } else {
                    isSales = true
                    isPrice = false
                    setViewChange(number)
                    getProductData(mBigclass, mTheClass, "sales", "desc", "", 1)
                }
            }
            2 -> {
                if (isPrice) {
                    setImageView(1)
                } else {
                    isSales = false
                    isPrice = true
                    setViewChange(number)
                    getProductData(mBigclass, mTheClass, "price", "desc", "", 1)
                }
            }
        }
    }

    // Only the selected text is dark; number 0 greys both arrows, and 1 or 2 points that control's
    // arrow down and greys the other one.
    private fun setViewChange(number: Int) {
        mTextViewList.forEachIndexed { index, textView ->
            if (number == index) {
                textView.setTextColor(resources.getColor(R.color.color_4D4D4D, null))
            } else {
                textView.setTextColor(resources.getColor(R.color.color_9FA0A0, null))
            }
        }
        when (number) {
            0 -> {
                mImageViewList.forEach {
                    it.setImageDrawable(resources.getDrawable(R.drawable.image_pintuan_sanjiao_gray, null))
                }
            }
            1 -> {
                mImageViewList[0].setImageDrawable(resources.getDrawable(R.drawable.image_pintuan_sanjiao_bottom, null))
                mImageViewList[1].setImageDrawable(resources.getDrawable(R.drawable.image_pintuan_sanjiao_gray, null))
            }
            2 -> {
                mImageViewList[0].setImageDrawable(resources.getDrawable(R.drawable.image_pintuan_sanjiao_gray, null))
                mImageViewList[1].setImageDrawable(resources.getDrawable(R.drawable.image_pintuan_sanjiao_bottom, null))
            }
        }
    }

    // The current arrow is found by comparing drawable constant states. Example: if price shows
    // the down arrow, it flips to up and reloads with "price" and an empty orderby; otherwise it
    // flips to down with "desc".
    private fun setImageView(number: Int) {
        if (mImageViewList[number].drawable.current.constantState == resources.getDrawable(R.drawable.image_pintuan_sanjiao_bottom).constantState
        ) {
            mImageViewList[number].setImageDrawable(resources.getDrawable(R.drawable.image_pintuan_sanjiao_top))
            if (number == 0) {
                getProductData(mBigclass, mTheClass, "sales", "", "", 1)
            } else {
                getProductData(mBigclass, mTheClass, "price", "", "", 1)
            }
        } else {
            mImageViewList[number].setImageDrawable(resources.getDrawable(R.drawable.image_pintuan_sanjiao_bottom))
            if (number == 1) {
                getProductData(mBigclass, mTheClass, "price", "desc", "", 1)
            } else {
                getProductData(mBigclass, mTheClass, "sales", "desc", "", 1)
            }
        }
    }

    // Auto-play runs only while the activity is resumed and is stopped again in onPause.
    override fun onResume() {
        super.onResume()
        //开始轮播
        productclass_images.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        //结束轮播
        productclass_images.stopAutoPlay()
    }

    override fun onDestroy() {
        // Releases the banner before the base class is destroyed.
        productclass_images?.releaseBanner()
        super.onDestroy()
    }
}
