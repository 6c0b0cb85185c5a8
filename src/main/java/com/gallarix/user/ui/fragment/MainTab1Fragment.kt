/*
 * Builds the home tab: a banner carousel, a scrolling notice strip, a fixed row of five entry
 * icons, a recommended-doctor list and a tab bar over paged item lists. initData sets up the
 * adapters first and then starts view-model requests; their callbacks fill the backing lists and
 * refresh the views. Icon, notice and doctor clicks navigate through ARouter paths, and some of
 * them pass a LoginNavigationCallback. The doctor list reloads when the bus calls onBusCome or a
 * caller calls RefreshData, while banner autoplay follows onResume and onPause.
 */
package com.gallarix.user.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.flyco.tablayout.SlidingTabLayout
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.gallarix.user.R
import com.gallarix.user.adapter.IconTopTextAdapter
import com.gallarix.user.adapter.NewsAdapter
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.adapter.ProductAdapter
import com.gallarix.user.adapter.provider.RecommendDoctorAdapter
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.Banner
import com.gallarix.user.model.Doctor
import com.gallarix.user.model.IconTopText
import com.gallarix.user.model.News
import com.gallarix.user.model.Notice
import com.gallarix.user.model.Product
import com.gallarix.user.model.ProjectClass
import com.gallarix.user.other.BannerImageLoader
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.view.CustomScrollViewPager
import com.gallarix.user.view.TipView
import com.gallarix.user.viewmodel.DoctorViewModel
import com.gallarix.user.viewmodel.HomeViewModel
import com.gallarix.user.viewmodel.MineViewModel
import com.gallarix.user.viewmodel.ShopViewModel

/**
 * 首页
 */
@BindEventBus
class MainTab1Fragment : BaseFragment(R.layout.fragment_tab1), View.OnClickListener {

    private lateinit var mIconTopTextAdapter: IconTopTextAdapter
    private lateinit var mProductAdapter: ProductAdapter
    private lateinit var mNewsAdapter: NewsAdapter
    private lateinit var recommendDoctorAdapter: RecommendDoctorAdapter

    /**
     * Each view model is created lazily on first use and scoped to this fragment.
     */
    private val mMineVm: MineViewModel by lazy { ViewModelProviders.of(this).get(MineViewModel::class.java) }
    private val mHomeVm: HomeViewModel by lazy { ViewModelProviders.of(this).get(HomeViewModel::class.java) }
    private val mDoctorVm: DoctorViewModel by lazy { ViewModelProviders.of(this).get(DoctorViewModel::class.java) }
    private val mShopVm: ShopViewModel by lazy { ViewModelProviders.of(this).get(ShopViewModel::class.java) }

    private val mProductList = ArrayList<Product>()

    private var mBannerImages: ArrayList<Banner> = ArrayList()
    private var mNotices: ArrayList<Notice> = ArrayList()
    private var mNewsList: ArrayList<News> = ArrayList()
    /**
     * recommendDoctorAdapter holds this same list, so it is emptied and refilled in place rather
     * than reassigned.
     */
    private var mDoctorList: ArrayList<Doctor> = ArrayList()

    private var mMainDoctorId: String = ""

    private lateinit var mPageAdapter: PageViewAdapter
    private val mFragmentList = ArrayList<Fragment>()
    private var mLableList = ArrayList<ProjectClass>()

    /**
     * Page selected once the item pager gets its adapter.
     */
    private var mPosition = 0

    /**
     * The doctor adapter is assigned before mainDoctorAndFav runs because that request's callback
     * notifies recommendDoctorAdapter.
     */
    override fun initData() {
        initStartHereAdapter()
        initNewsAdapter()
        initRecommendDoctorAdapter()
        initProductAdapter()
        getAllBanner()
        getBulletins()
        mainDoctorAndFav()
        initItemListAdapter()
    }

    override fun initEvent() {
        requireView().findViewById<TextView>(R.id.tv_tab1_note_more)
                .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_tab1_doctor_ask)
                .setOnClickListener(this)

        requireView().findViewById<TipView>(R.id.tv_tab1_notices)
            .setOnClickItemListener(object : TipView.OnClickItemListener {
                override fun clickItem(position: Int) {
                    // The position maps onto mNotices because getBulletins appends notices in the
                    // same order as the titles it hands to the TipView.
                    val item = mNotices[position]

                    // The notice title is sent as both Type_title and title, and its theNote text
                    // is sent as content with type 1.
                    ARouter.getInstance()
                            .build("/app/WebActivity")
                            .withString("Type_title",item.title)
                            .withString("title", item.title)
                            .withString("content", item.theNote)
                            .withInt("type", 1)
                            .navigation()
                }

            })
    }

    /**
     * Post the toExpert bus event for the more link, or open the doctor page with mMainDoctorId as
     * iuid.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_tab1_note_more -> {
                BusUtils.post("toExpert")
            }
            R.id.tv_tab1_doctor_ask -> {
                ARouter.getInstance()
                        .build("/app/DoctorActivity")
                        .withString("iuid", mMainDoctorId)
                        .navigation()
            }
        }

    }


    /**
     * Called only after banner data arrives, so the carousel starts with the loaded images and
     * changes slides every 3500 ms.
     */
    private fun initBanner() {
        requireView().findViewById<com.youth.banner.Banner>(R.id.banner_tab1_images)
                .setImageLoader(BannerImageLoader())
                .setImages(mBannerImages)
                .setBannerAnimation(Transformer.Default)
                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .isAutoPlay(true)
                .setDelayTime(3500)
                .start()
    }

    private fun initStartHereAdapter() {
        // Title i is paired with drawable i, so start_here must have at most five entries. For
        // example, index 0 becomes the first title with ic_zjwz.
        val item = resources.getStringArray(R.array.start_here)
        val imgs = arrayOf(
            R.drawable.ic_zjwz,
            R.drawable.ic_kswz,
            R.drawable.ic_cfny,
            R.drawable.ic_jggs,
            R.drawable.ic_pfjc
        )

        val items = ArrayList<IconTopText>().apply {
            for (i in item.indices) {
                add(IconTopText(imgs[i], item[i]))
            }
        }

        mIconTopTextAdapter = IconTopTextAdapter(R.layout.item_tab1_item1, items)
        requireView().findViewById<RecyclerView>(R.id.rv_tab1_list1)
                .apply { adapter = mIconTopTextAdapter }
        // Positions 1, 2 and 4 open with LoginNavigationCallback. Positions 1 and 2 open the same
        // screen, and 2 also sets isPrescription to true.
        mIconTopTextAdapter.setOnItemClickListener { _, _, position ->

            when (position) {
                0 -> ARouter.getInstance().build("/app/ExpertActivity").navigation()
                1 -> ARouter.getInstance().build("/app/InterrogationActivity")
                        .navigation(activity, LoginNavigationCallback())
                2 -> ARouter.getInstance().build("/app/InterrogationActivity")
                        .withBoolean("isPrescription", true)
                        .navigation(activity, LoginNavigationCallback())
                3 -> ARouter.getInstance().build("/app/TollNoticesActivity").navigation()
                4 -> ARouter.getInstance().build("/app/AiActivity").navigation(activity, LoginNavigationCallback())
            }
        }
    }

    private fun initItemListAdapter() {
        val listTitles:ArrayList<String> = ArrayList()

        //热门
        val fragment0 = ARouter.getInstance()
                .build("/app/HomeItemsListFragment")
                .withString("the_class", "")
                .navigation() as HomeItemsListFragment

        mFragmentList.add(fragment0)
        listTitles.add("热门")
        mHomeVm.findItemType("0"){
            for(hic in it){
                val fragment = ARouter.getInstance()
                    .build("/app/HomeItemsListFragment")
                    .withString("the_class", hic.iuid)
                    .navigation() as HomeItemsListFragment

                mFragmentList.add(fragment)
                listTitles.add(hic.name)
            }
            // The pager gets its adapter only inside this callback, so it shows no pages until the
            // item types arrive. The tab layout is bound after the adapter is set so it can read
            // the titles.
            mPageAdapter = PageViewAdapter(
                childFragmentManager,
                mFragmentList,
                listTitles
            )
            requireView().findViewById<CustomScrollViewPager>(R.id.home_item_data).adapter = mPageAdapter
            requireView().findViewById<CustomScrollViewPager>(R.id.home_item_data).setScanScroll(true)
            requireView().findViewById<SlidingTabLayout>(R.id.home_item_tab).setViewPager(requireView().findViewById<CustomScrollViewPager>(R.id.home_item_data))
            requireView().findViewById<CustomScrollViewPager>(R.id.home_item_data).currentItem = mPosition
        }

    }

    private fun initProductAdapter() {
    }

    private fun initNewsAdapter() {
    }

    private fun initRecommendDoctorAdapter() {
        recommendDoctorAdapter =
                RecommendDoctorAdapter(R.layout.item_tab1_doctor_layout, mDoctorList)
        requireView().findViewById<RecyclerView>(R.id.rv_tab1_list3).apply { adapter = recommendDoctorAdapter }

        // Uses the clicked doctor's IUID from mDoctorList, the list the adapter displays.
        recommendDoctorAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance()
                    .build("/app/DoctorActivity")
                    .withString("iuid", mDoctorList[position].IUID)
                    .navigation()
        }
    }

    /**
     * Appends results to mProductList and then refreshes mProductAdapter, so repeated calls add to
     * the list rather than replace it.
     */
    private fun findProductByIndex() {
        mShopVm.findProductByIndex {
            mProductList.addAll(it)
            mProductAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Banner data is appended, and the carousel is configured only after the data arrives.
     */
    private fun getAllBanner() {
        mMineVm.getAllBanner {
            mBannerImages.addAll(it)
            initBanner()
        }
    }

    private fun getBulletins() {
        // Each notice is kept for click lookup, and only its title is shown in the strip.
        mMineVm.getBulletin {
            mNotices.addAll(it)
            val tips = ArrayList<String>()
            for (item in it) {
                tips.add(item.title)
            }
            requireView().findViewById<TipView>(R.id.tv_tab1_notices).setTipList(tips)
        }
    }

    private fun findNews() {
        // Results accumulate in mNewsList before mNewsAdapter is refreshed.
        mHomeVm.findNews {
            mNewsList.addAll(it)
            mNewsAdapter.notifyDataSetChanged()
        }
    }

    fun onBusCome(){
        mainDoctorAndFav()
    }

    fun RefreshData(){
        mainDoctorAndFav()
    }

    /**
     * Replaces the doctor list with the latest result, so repeated calls from initData, onBusCome
     * or RefreshData never duplicate entries.
     */
    private fun mainDoctorAndFav() {
        mDoctorVm.mainDoctorAndFav {
            if (mDoctorList.size > 0) {
                // Removing the list from itself empties it before the new doctors are added.
                mDoctorList.removeAll(mDoctorList)
            }
            mDoctorList.addAll(it)
            recommendDoctorAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Autoplay restarts each time the fragment becomes visible again.
     */
    override fun onResume() {
        super.onResume()

        //开始轮播
        requireView().findViewById<com.youth.banner.Banner>(R.id.banner_tab1_images).startAutoPlay()
    }

    /**
     * Autoplay stops while the fragment is not in the foreground.
     */
    override fun onPause() {
        super.onPause()

        //结束轮播
        requireView().findViewById<com.youth.banner.Banner>(R.id.banner_tab1_images).stopAutoPlay()
    }

    override fun onDestroyView() {
        // The banner is released before super runs. The safe call skips this when the view is
        // already gone.
        view?.findViewById<com.youth.banner.Banner>(R.id.banner_tab1_images)?.releaseBanner()
        super.onDestroyView()
    }

    override fun initTitle() {
    }
}
