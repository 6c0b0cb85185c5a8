/*
 * Builds a shop home tab from view model callbacks: a banner, category navigation, top
 * recommendation slots, a group-buy strip, promotions, hot hospitals and a paged two-column
 * product grid. initData starts every load once. Each callback copies its results into a backing
 * list that an adapter holds, then notifies the adapter or toggles the section's visibility. Taps
 * open screens through ARouter paths with string extras. onRefrshDara repeats the loads and
 * restarts product paging at page 1, while the refresh view's load-more listener moves to the next
 * page.
 */
package com.gallarix.user.ui.fragment

import android.graphics.Outline
import android.net.Uri
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.gallarix.user.R
import com.gallarix.user.adapter.HospitalRecommendationAdapter
import com.gallarix.user.adapter.PinTuanAdapter
import com.gallarix.user.adapter.ProductAdapter
import com.gallarix.user.adapter.PromotionAdapter
import com.gallarix.user.adapter.ShopNavAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.Banner
import com.gallarix.user.model.HospitalBean
import com.gallarix.user.model.PinBean
import com.gallarix.user.model.Product
import com.gallarix.user.model.PromotionModel
import com.gallarix.user.model.RecommendBean
import com.gallarix.user.other.BannerImageLoader
import com.gallarix.user.util.Util
import com.gallarix.user.viewmodel.IndexViewModel
import com.gallarix.user.viewmodel.MineViewModel
import com.gallarix.user.viewmodel.ShopViewModel
import kotlinx.android.synthetic.main.fragment_tab2.*

class MainTab2Fragment : BaseFragment(R.layout.fragment_tab2), View.OnClickListener {

    override fun initTitle() {
    }

    // Each view model is created lazily on first access and scoped to this fragment, so
    // getAllBannerMall and mainDoctorAndFav share one IndexViewModel instance.
    private val mIndexVm by lazy { ViewModelProviders.of(this).get(IndexViewModel::class.java) }

    private val mMineVm by lazy { ViewModelProviders.of(this).get(MineViewModel::class.java) }

    private val mShopVm: ShopViewModel by lazy { ViewModelProviders.of(this).get(ShopViewModel::class.java) }


    // Next product page to request: starts at 1, is incremented before each load-more request and
    // is reset to 1 by onRefrshDara.
    private var page: Int = 1

    // Set true by onRefrshDara and cleared once the first product page after it has been appended.
    private var isFirst: Boolean = true


    private lateinit var mProductAdapter: ProductAdapter

    private val mProductList = ArrayList<Product>()

    private val mTopProductList = ArrayList<Product>()

    // Top recommendation entries in display order: the first left entry, then up to two right
    // entries. Index i here must match index i in mImageViewList, mTextView1List and
    // mTextView2List.
    private val mTopList = ArrayList<RecommendBean>()

    private var mBannerImages = ArrayList<Banner>()

    // Slot views for the top recommendations, rebuilt on each shop index response so they line up
    // with mTopList.
    private var mImageViewList = ArrayList<ImageView>()

    private var mTextView1List = ArrayList<TextView>()

    private var mTextView2List = ArrayList<TextView>()

    private var mHospitalBeanList = ArrayList<HospitalBean>()

    private var mPromotionList = ArrayList<PromotionModel>()

    private lateinit var mPromotionAdapter: PromotionAdapter

    private lateinit var mPinTuanAdapter: PinTuanAdapter

    private var mPinTuanList = ArrayList<PinBean>()

    private lateinit var mShopNavAdapter: ShopNavAdapter

    private val mNavList = ArrayList<Banner>()

    // The navigation, hospital and product adapters are created before their requests return,
    // because those callbacks only notify existing adapters. The promotion and group-buy adapters
    // are created inside their callbacks instead.
    override fun initData() {
        getAllBannerMall()
        initRecommendDoctorAdapter()
        initNavAdapter()
        initAdapter()
        mainDoctorAndFav()
        promotion()
        // Requests product type "3", first page, 10 items per page.
        productType("3", page, 10)
    }

    override fun initEvent() {
        et_tab2_search.setOnClickListener { ARouter.getInstance().build("/app/SearchActivity").navigation() }
        tv_tab1_note_more.setOnClickListener(this)
        tv_more_promotion.setOnClickListener(this)
        item_left_one.setOnClickListener(this)
        tv_more_pin.setOnClickListener(this)
        // Each load-more pull advances page before requesting, so the first pull asks for page 2;
        // the response callback ends the load-more state.
        rv_tab2_refresh.setOnLoadMoreListener {
            page++
            productType("3", page, 10)
        }
    }


    override fun onClick(v: View) {
        // Clicks are dropped whenever Util.isFastClick returns false.
        if (!Util.isFastClick()) return
        when (v.id) {
            R.id.item_left_one -> {
                ARouter.getInstance().build("/app/ProductSpecialAreaActivity").navigation()
            }
            R.id.tv_more_pin -> {
                ARouter.getInstance().build("/app/PuzzlePieceActivity").navigation()
            }
            R.id.tv_more_promotion -> {
                // Passes a fixed promotion id as the promotionid extra.
                ARouter.getInstance().build("/app/ForStartersActivity").withString("promotionid", "F7825CC4-D64D-8AB1-93C2-39FB56A040C6").navigation()
            }
            R.id.tv_tab1_note_more -> {
                ARouter.getInstance().build("/app/SearchHospitalActivity").navigation()
            }
        }
    }

    private fun initBanner() {
        // Clips the banner to its padded bounds with 4dp rounded corners; the clipping takes
        // effect only because clipToOutline is set right after.
        banner_tab2_images.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) { //  外轮廓构造规则
                outline.setRoundRect(
                    view.paddingLeft,
                    view.paddingTop,
                    view.width - view.paddingRight,
                    view.height - view.paddingBottom,
                    SizeUtils.dp2px(4f).toFloat()
                )
            }
        }
        banner_tab2_images.clipToOutline = true
        // Runs again on every non-empty banner response, rebinding the same list and restarting
        // playback; autoplay switches pages every 3500 ms.
        banner_tab2_images
            .setImageLoader(BannerImageLoader())
            .setImages(mBannerImages)
            .setBannerAnimation(Transformer.Default)
            .setBannerStyle(BannerConfig.CIRCLE_INDICATOR).isAutoPlay(true).setDelayTime(3500)
            .start()
    }

    private fun initNavAdapter() {
        mShopNavAdapter =
            ShopNavAdapter(R.layout.item_shopnav_layout, mNavList)
        rv_tab2_navlist.adapter = mShopNavAdapter
        // Each nav item's theUrl is parsed as a URI, and its big_class, typeid and the_class query
        // parameters are forwarded; a missing parameter becomes a null extra.
        mShopNavAdapter.setOnItemClickListener { _, _, i ->
            ARouter.getInstance().build("/app/ProductSpecialAreaActivity")
                .withString("bigclass", Uri.parse(mNavList[i].theUrl).getQueryParameter("big_class"))
                .withString("typeid", Uri.parse(mNavList[i].theUrl).getQueryParameter("typeid"))
                .withString("theclass", Uri.parse(mNavList[i].theUrl).getQueryParameter("the_class"))
                .navigation()
        }
    }

    private fun initAdapter() {
        mProductAdapter = ProductAdapter(R.layout.item_goodslist_project, mProductList)
        // Two columns, scrolling vertically, with items of differing heights.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rv_tab2_productlist.layoutManager = layoutManager
        rv_tab2_productlist.adapter = mProductAdapter
        rv_tab2_productlist.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 防止瀑布流滑动时出现空白
                layoutManager.invalidateSpanAssignments()
            }
        })
        // Position i indexes mProductList directly, the same list the adapter displays, so the two
        // stay in step.
        mProductAdapter.setOnItemClickListener { _, _, i -> ARouter.getInstance().build("/app/ProductActivity").withString("iuid", mProductList[i].iUID).navigation() }
    }

    private fun promotion() {
        mShopVm.promotion {
            // An empty result hides the section. A non-empty one builds a fresh PromotionAdapter
            // on every response and then refills the list that adapter shares.
            if (it.isNotEmpty()) {
                initmPromotionAdapter()
                mPromotionList.clear()
                mPromotionList.addAll(it)
                ll_for_starters.visibility = View.VISIBLE
            } else {
                ll_for_starters.visibility = View.GONE
            }
        }
    }

    private fun initmPromotionAdapter() {
        mPromotionAdapter = PromotionAdapter(R.layout.item_for_starters_layout, mPromotionList)
        rv_for_starters.adapter = mPromotionAdapter
        mPromotionAdapter.setOnItemClickListener { _, _, i ->
            ARouter.getInstance().build("/app/ProductActivity")
                .withString("iuid", mPromotionList[i].product_id)
                .withString("promotionid", mPromotionList[i].promotionid)
                .navigation()
        }
    }

    // Called from getAllBannerMall only the first time group-buy data arrives; later responses
    // reuse this adapter.
    private fun initmPinTuanAdapter() {
        mPinTuanAdapter = PinTuanAdapter(R.layout.item_pintuan_layout, mPinTuanList)
        rv_pintuan.adapter = mPinTuanAdapter
        mPinTuanAdapter.setOnItemClickListener { _, _, i ->
            ARouter.getInstance().build("/app/PuzzlePieceProductActivity")
                .withString("iuid", mPinTuanList[i].product_id)
                .withString("promotionid", mPinTuanList[i].promotionid)
                .navigation()
        }
    }

    private fun productType(type: String, page: Int, limit: Int) {

        // The callback appends to mProductList rather than replacing it, so a refresh must clear
        // the list before requesting page 1. notifyDataSetChanged then redraws the whole grid.
        mShopVm.productType(type, page, limit) {
            rv_tab2_refresh.finishLoadMore(true)
            if (isFirst) {
                mProductList.addAll(it)
                isFirst = false
            } else {
                mProductList.addAll(it)
            }
            mProductAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 顶部推荐位布局
     */
    private fun setProductTopLayout() {
        // mTopList holds at most three entries, and entry i is bound to the image, title and
        // subtitle views at index i. A null title or title2 leaves the view's previous text in
        // place.
        if (!mTopList.isEmpty()) {
            val size = mTopList.size
            for (i in 0 until size) {
                if (context != null) {
                    Glide.with(context!!).load(Util.getImageUrl(mTopList[i].img)).into(mImageViewList[i])
                    if (mTopList[i].title != null) {
                        mTextView1List[i].text = mTopList[i].title
                    }
                    if (mTopList[i].title2 != null) {
                        mTextView2List[i].text = mTopList[i].title2
                    }
                    // Tapping a slot opens the special area with the typeid query parameter taken
                    // from that entry's url.
                    mImageViewList[i].setOnClickListener { ARouter.getInstance().build("/app/ProductSpecialAreaActivity").withString("typeid", Uri.parse(mTopList[i].url).getQueryParameter("typeid")).navigation() }
                }
            }
        }
    }

    // Sets iv's layout params to the product's width and height, which layout params read as
    // pixels.
    fun setImageLayoutParams(iv: ImageView, item: Product) {
        val layoutParams = iv.layoutParams
        layoutParams.height = item.height
        layoutParams.width = item.width
        iv.layoutParams = layoutParams
    }

    private fun getAllBannerMall() {
        mIndexVm.getShopIndex {
            // The banner is rebuilt only for a non-null, non-empty list; otherwise the previous
            // images stay on screen.
            if (!(it.banner == null || it.banner!!.size <= 0)) {
                if (mBannerImages.size > 0) {
                    mBannerImages.clear()
                }
                mBannerImages.addAll(it.banner!!)
                initBanner()
            }
            // A null or empty nav list likewise leaves the previously shown items untouched.
            if (!(it.nav == null || it.nav!!.size <= 0)) {
                if (mNavList.size > 0) {
                    mNavList.clear()
                }
                mNavList.addAll(it.nav!!)
                mShopNavAdapter.notifyDataSetChanged()

            }
            // Non-empty group-buy data sets both titles, replaces the list and creates the adapter
            // on first use; anything else hides the whole strip.
            if (it.pin != null && !it.pin.list.isEmpty()) {
                tv_pin_title1.text = it.pin.title
                tv_pin_title2.text = it.pin.title2
                if (mPinTuanList.size > 0) {
                    mPinTuanList.clear()
                }
                mPinTuanList.addAll(it.pin.list)
                if (this::mPinTuanAdapter.isInitialized) {
                    mPinTuanAdapter.notifyDataSetChanged()
                } else {
                    initmPinTuanAdapter()
                    mPinTuanAdapter.notifyDataSetChanged()
                }
                view_pintuan.visibility = View.VISIBLE
            } else {
                view_pintuan.visibility = View.GONE
            }
            // Example: with one left entry and three right entries, mTopList gets left[0],
            // right[0] and right[1], and each view list gets the left slot plus two right slots.
            // Without a left entry, index 0 maps to item_ig_right_one instead. setProductTopLayout
            // loops only over mTopList.size, so unused right slots are skipped.
            if (it.recommend != null) {
                mTopList.clear()
                mImageViewList.clear()
                mTextView1List.clear()
                mTextView2List.clear()
                val left = it.recommend.left
                if (!left.isNullOrEmpty()) {
                    mTopList.add(left!![0])
                }
                val right = it.recommend.right
                if (!right.isNullOrEmpty()) {
                    mTopList.add(right!![0])
                    // Adds a second right entry only when it exists and is non-null.
                    if (right.size > 1 && right[1] != null)
                        mTopList.add(right[1])
                }
                // The view lists follow the same order as mTopList: left slot first when there is a
                // left entry, then the two right slots.
                if (!left.isNullOrEmpty()) mImageViewList.add(item_left_one)
                mImageViewList.add(item_ig_right_one)
                mImageViewList.add(item_ig_right2_two)

                if (!left.isNullOrEmpty()) mTextView1List.add(tv_title_left_one)
                mTextView1List.add(item_tv_right_one)
                mTextView1List.add(item_tv_right2_one)
                if (!left.isNullOrEmpty()) mTextView2List.add(tv_title_left_two)
                mTextView2List.add(item_tv_right_two)
                mTextView2List.add(item_tv_right2_two)
                view_shop.visibility = View.VISIBLE
                setProductTopLayout()
            } else {
                view_shop.visibility = View.GONE
            }
        }
    }

    private lateinit var hospitalRecommendationAdapter: HospitalRecommendationAdapter

    private fun initRecommendDoctorAdapter() {
        // The adapter keeps mHospitalBeanList itself, so mainDoctorAndFav refills that same list
        // instead of swapping it.
        hospitalRecommendationAdapter = HospitalRecommendationAdapter(R.layout.item_tab2_hospital_layout, mHospitalBeanList)
        rv_tab2_list1.adapter = hospitalRecommendationAdapter
        hospitalRecommendationAdapter.setOnItemClickListener { _, _, i ->
            ARouter.getInstance().build("/app/HospitalDetailsActivity").withString("IUID", mHospitalBeanList[i].IUID).navigation()
        }
    }

    private fun mainDoctorAndFav() {
        mIndexVm.getHospitalByHot { it ->
            if (it.isNotEmpty()) {
                ll_hospital.visibility = View.VISIBLE
                // Empties the shared list in place so the adapter keeps the same reference, then
                // refills it from the response.
                mHospitalBeanList.removeAll(mHospitalBeanList)
                mHospitalBeanList.addAll(it)
                hospitalRecommendationAdapter.notifyDataSetChanged()
            } else {
                ll_hospital.visibility = View.GONE
            }

        }
    }
    /**
     * 刷新数据
     */
    fun onRefrshDara() {
        getAllBannerMall()
        mainDoctorAndFav()
        promotion()
        // Reset before the request so page 1 lands in an emptied list instead of being appended
        // after the old pages. The other sections clear their own lists in their callbacks.
        isFirst = true
        page = 1
        mTopProductList.clear()
        mProductList.clear()
        productType("3", page, 10)
    }

    override fun onResume() {
        super.onResume()
        // Autoplay runs only while the fragment is resumed; onPause stops it again.
        banner_tab2_images.startAutoPlay()
    }


    override fun onPause() {
        super.onPause()
        banner_tab2_images.stopAutoPlay()
    }

    override fun onDestroyView() {

        // Released in onDestroyView, while the synthetic view lookup still finds the banner.
        banner_tab2_images?.releaseBanner()
        super.onDestroyView()
    }


}
