/*
 * Builds the home tab screen: a row of shortcut buttons, a disease category grid, an image banner,
 * a doctor list and a tabbed pager of item lists. initData first fills the button and disease
 * lists from string-array resources and binds their adapters. It then asks IndexViewModel for the
 * home data and swaps that data into the same lists, while HomeViewModel supplies the item types
 * that become pager tabs. Each list field is shared with its adapter, so the callbacks either
 * change it in place and notify, or replace it and build a new adapter. Clicks route through
 * ARouter paths, and banner auto-play follows onResume, onPause and onDestroyView.
 */
package com.gallarix.user.ui.fragment

import android.graphics.Color
import android.graphics.Outline
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.flyco.tablayout.SlidingTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.gallarix.user.R
import com.gallarix.user.adapter.HomeExpertAdapter
import com.gallarix.user.adapter.IndexDiseaseAdapter
import com.gallarix.user.adapter.IndexTopAdapter
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.common.ApiServices
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.Banner
import com.gallarix.user.model.Btn
import com.gallarix.user.model.Disease
import com.gallarix.user.model.IndexDoctors
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.other.HomeBannerImageLoader
import com.gallarix.user.view.CustomScrollViewPager
import com.gallarix.user.viewmodel.HomeViewModel
import com.gallarix.user.viewmodel.IndexViewModel

@BindEventBus
class MainTab1NewFragment : BaseFragment(R.layout.fragment_new_tab), View.OnClickListener {

    /**
     * Created by initTopListAdapter, called from setInitData; each lateinit adapter must be
     * assigned before any method touches it, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mIndexTopAdapter: IndexTopAdapter
    private lateinit var mIndexDiseaseAdapter: IndexDiseaseAdapter
    private lateinit var mHomeExpertAdapter: HomeExpertAdapter
    private lateinit var mPageAdapter: PageViewAdapter

    /**
     * Lazy, so this fragment-scoped ViewModel is first obtained when getUserIndex runs; mHomeVm
     * likewise on first use in initItemListAdapter.
     */
    private val mIndexVm: IndexViewModel by lazy { ViewModelProviders.of(this).get(IndexViewModel::class.java) }
    private val mHomeVm: HomeViewModel by lazy { ViewModelProviders.of(this).get(HomeViewModel::class.java) }

    /**
     * mBtn and mDisease are the same lists handed to their adapters, so getUserIndex refills them
     * in place; mExpertList and mBannerImages are instead replaced and rebound.
     */
    private var mBtn = ArrayList<Btn>()
    private var mDisease = ArrayList<Disease>()
    private var mExpertList = ArrayList<IndexDoctors>()
    private var mBannerImages = ArrayList<Banner>()
    /**
     * Pages for the item pager, kept index-aligned with the labels built in initItemListAdapter.
     */
    private val mFragmentList: ArrayList<Fragment> = ArrayList()

    /**
     * Sets the status bar colour, dark-icon switching, system-window fitting and keyboard
     * handling; none of it applies until init() is called on the configured builder.
     */
    override fun initTitle() {
        ImmersionBar.with(this)
                .run {
                    statusBarColor(R.color.colorPrimary)
                    autoStatusBarDarkModeEnable(true, 0.2f)
                    fitsSystemWindows(true)
                    keyboardEnable(true)
                }
                .init()
    }

    /**
     * Order matters: setInitData assigns the top and disease adapters that getUserIndex's callback
     * later notifies, while initItemListAdapter builds the pager on its own.
     */
    override fun initData() {
        setInitData()
        getUserIndex()
        initItemListAdapter()
    }

    /**
     * Each registered view routes to onClick; an id with no branch there produces no action.
     */
    override fun initEvent() {
        requireView().findViewById<LinearLayout>(R.id.linear_home_search).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_tab1_note_more).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_new_tab_messages).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_focus_the_skin).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_saoma).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Opens a chat with a fixed customer-service user; this form of navigation passes the
            // route through LoginNavigationCallback.
            R.id.iv_new_tab_messages -> {
                ARouter.getInstance()
                        .build("/app/IMActivity")
                        .withString("toUserName", "悦康客服")
                        .withString("toUserId", "100001")
                        .withString("patientId", "")
                        .withString("session_id", "new_kefu")
                        .navigation(activity, LoginNavigationCallback())
            }
            // Opens a fixed bulletin page under the API base URL in the web activity, with type 0.
            R.id.tv_tab1_note_more -> {
                ARouter
                        .getInstance()
                        .build("/app/Web1Activity")
                        .withString("url", ApiServices.baseUrl + "/h5/bulletin/bulletin.html?IUID=a69d27d9-2450-4dda-8d94-4cfceacbecc7&app=1")
                        .withString("Type_title", "悦康互联网医院介绍")
                        .withInt("type", 0)
                        .navigation()
            }
            R.id.linear_home_search -> {
                ARouter.getInstance().build("/app/SearchActivity").navigation()
            }
            R.id.tv_focus_the_skin -> {
                ARouter.getInstance()
                        .build("/app/ExpertActivity")
                        .navigation()
            }
        }
    }

    /**
     * Placeholder entries carry only a name from the string arrays, so the lists show at once; a
     * three-item start_home_top, for example, yields three Btn objects with a null id.
     */
    private fun setInitData() {
        resources.getStringArray(R.array.start_home_top).forEach {
            mBtn.add(Btn().apply {
                name = it
            })
        }
        initTopListAdapter()

        resources.getStringArray(R.array.start_disease_item).forEach {
            mDisease.add(Disease().apply {
                name = it
            })
        }
        initDiseaseListAdapter()
    }

    /**
     * Each section of the response is applied only when non-null, so a missing field leaves the
     * placeholders or the earlier content in place.
     */
    private fun getUserIndex() {
        mIndexVm.userIndex {
            if (it.btn != null) {
                mBtn.clear()
                // Refilled rather than reassigned because the adapter keeps a reference to mBtn;
                // assigning a new list would leave the adapter showing the old one.
                mBtn.addAll(it.btn)
                mIndexTopAdapter.notifyDataSetChanged()
            }

            if (it.disease != null) {
                mDisease.clear()
                mDisease.addAll(it.disease)
                mIndexDiseaseAdapter.notifyDataSetChanged()
            }

            if (it.banner != null) {
                // Reassigned here, so initBanner reads the new list from the field and restarts
                // the banner with it.
                mBannerImages = it.banner
                initBanner()
            }

            if (it.doctors != null) {
                LogUtils.e(JSON.toJSONString(it.doctors))
                // A new list reference, so a new adapter is built over it instead of calling
                // notifyDataSetChanged.
                mExpertList = it.doctors
                initDoctorsListAdapter()
            }
        }
    }

    private fun initTopListAdapter() {
        mIndexTopAdapter = IndexTopAdapter(R.layout.item_newindextop_layout, mBtn)
        requireView().findViewById<RecyclerView>(R.id.rv_new_tab_tot_list).let {
            it.adapter = mIndexTopAdapter
        }
        mIndexTopAdapter.setOnItemClickListener { _, _, position ->
            // Placeholder buttons from resources have no id yet
            if (mBtn[position].id?.isNotEmpty() == true) {
                // Ids with no matching branch fall through with no action; "skin" asks for
                // confirmation via showDialog before leaving the app.
                when (mBtn[position].id) {
                    "drug_upload" -> ARouter.getInstance().build("/app/InterrogationActivity")
                            .withBoolean("isPrescription", true)
                            .navigation(
                                    activity,
                                    LoginNavigationCallback()
                            )
                    "ask" -> ARouter.getInstance().build("/app/ExpertActivity").navigation()
                    "guahao" -> ARouter.getInstance().build("/app/SearchAppointmentActivity").navigation()
                    "skin" ->
                        //跳转小程序
                        showDialog()
                    "fast_ask" -> ARouter.getInstance().build("/app/QuickConsultActivity").navigation(activity, LoginNavigationCallback())
                }
            }
        }
    }

    private fun initDiseaseListAdapter() {
        mIndexDiseaseAdapter = IndexDiseaseAdapter(R.layout.item_disease_layout, mDisease)
        requireView().findViewById<RecyclerView>(R.id.rv_new_disease_list).let {
            it.adapter = mIndexDiseaseAdapter
        }
        // Entries with a non-empty id open their community category by that id; placeholders,
        // whose id is null, and entries with an empty id open the expert list instead.
        mIndexDiseaseAdapter.setOnItemClickListener { _, _, position ->
            if (mDisease[position].id?.isNotEmpty() == true) {
                ARouter
                        .getInstance()
                        .build("/app/CommunityCategoryActivity")
                        .withString("iuid", mDisease[position].id)
                        .navigation()
            } else {
                ARouter
                        .getInstance()
                        .build("/app/ExpertActivity")
                        .navigation()
            }
        }
    }

    /**
     * Runs only after banner data arrives, and it is here that the banner is made visible.
     */
    private fun initBanner() {
        requireView().findViewById<com.youth.banner.Banner>(R.id.banner_tab1_images).visibility = View.VISIBLE
        requireView().findViewById<com.youth.banner.Banner>(R.id.banner_tab1_images).outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                // Rounded corners for the banner
                outline.setRoundRect(0, 0, view.width, view.height, 10f)
            }
        }
        // Without clipToOutline the rounded outline would shape only the shadow, not the drawn
        // images.
        requireView().findViewById<com.youth.banner.Banner>(R.id.banner_tab1_images).clipToOutline = true
        requireView().findViewById<com.youth.banner.Banner>(R.id.banner_tab1_images)
                .setImageLoader(HomeBannerImageLoader()) //设置图片加载器
                .setImages(mBannerImages)
                .setBannerAnimation(Transformer.Default) //设置banner动画效果
                .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                .isAutoPlay(true) //设置自动轮播
                .setDelayTime(3500) //设置轮播时间
                .start()

        requireView().findViewById<com.youth.banner.Banner>(R.id.banner_tab1_images)
                .setOnBannerListener(object : OnBannerListener {
                    override fun OnBannerClick(position: Int) {
                        // Only banners whose urlFlag equals 1 open their theUrl in the web
                        // activity; any other flag makes the tap do nothing.
                        if (null != mBannerImages[position] && mBannerImages[position].urlFlag == 1) {
                            ARouter.getInstance()
                                    .build("/app/Web1Activity")
                                    .withString("url", mBannerImages[position].theUrl)
                                    .navigation()
                        }
                    }
                })
    }

    /**
     * Rebuilt on every doctors response so the adapter wraps the current mExpertList; a tap opens
     * DoctorActivity with that row's id.
     */
    private fun initDoctorsListAdapter() {
        mHomeExpertAdapter = HomeExpertAdapter(R.layout.item_home_doctors_layout, mExpertList)
        requireView().findViewById<RecyclerView>(R.id.rv_tab_doctors_list).let {
            it.adapter = mHomeExpertAdapter
        }
        mHomeExpertAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance()
                    .build("/app/DoctorActivity")
                    .withString("iuid", mExpertList[position].id)
                    .navigation()

        }

    }

    /**
     * The first page is created at once with an empty the_class and a fixed label, then one page
     * per fetched item type is appended; the pager and tab strip are wired only inside the
     * callback, once all pages exist.
     */
    private fun initItemListAdapter() {
        val lables = ArrayList<String>()

        ARouter.getInstance()
                .build("/app/HomeItemsListFragment")
                .withString("the_class", "")
                .navigation().let {
                    // navigation() returns Any?, so this cast needs the route to resolve to a
                    // HomeItemsListFragment; otherwise it throws ClassCastException.
                    mFragmentList.add(it as HomeItemsListFragment)
                }
        lables.add("全部")
        mHomeVm.findItemType("0") {
            it.forEach { hic ->
                ARouter.getInstance()
                        .build("/app/HomeItemsListFragment")
                        .withString("the_class", hic.iuid)
                        .navigation().let {
                            mFragmentList.add(it as HomeItemsListFragment)
                        }

                // Each label is added right after its page, so label i names page i; two item
                // types give three pages and three tabs.
                lables.add(hic.name)
            }

            mPageAdapter = PageViewAdapter(childFragmentManager, mFragmentList, lables)
            requireView().findViewById<CustomScrollViewPager>(R.id.csvg_home_item_data).adapter = mPageAdapter
            requireView().findViewById<CustomScrollViewPager>(R.id.csvg_home_item_data).setScanScroll(true)
            // The tab strip reads its titles and count from the pager's adapter, so setViewPager
            // has to follow the adapter assignment above.
            requireView().findViewById<SlidingTabLayout>(R.id.st_home_item_tab).setViewPager(requireView().findViewById<CustomScrollViewPager>(R.id.csvg_home_item_data))
            // mPosition starts at 0, which selects the first page.
            requireView().findViewById<CustomScrollViewPager>(R.id.csvg_home_item_data).currentItem = mPosition
        }
    }

    private fun jumpAroundSkintest() {
        // Builds a WeChat API client from the fragment context, and a launch request for the mini
        // program named by userName.
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ID"//这是原始ID
        req.miniprogramType = 0 //可选打开 开发版，体验版和正式版
        // Without WeChat the mini program can't open: the app's own skin test instead
        if (!api.sendReq(req)) ARouter.getInstance().build("/app/AiActivity").navigation(activity, LoginNavigationCallback())
    }

    /**
     * Index of the pager page selected once the pager is set up.
     */
    private var mPosition = 0

    /**
     * Shows a titleless confirmation dialog at 80% of the screen width before the mini program is
     * launched.
     */
    private fun showDialog() {
        val dialog = NormalDialog(activity)
        dialog.isTitleShow(false)
                .cornerRadius(5f).content("即将打开“悦康测肤”小程序").contentTextSize(15f)
                .contentGravity(Gravity.CENTER).contentTextColor(ColorUtils.getColor(R.color.text_black3))
                .dividerColor(ColorUtils.getColor(R.color.line_color)).btnTextSize(14f, 14f).btnText("取消", "允许")
                .btnTextColor(ColorUtils.getColor(R.color.text_black9), Color.parseColor("#20B4BC")).widthScale(0.8f)
                .show()
        // The left button only dismisses; the right one dismisses and then calls
        // jumpAroundSkintest.
        dialog.setOnBtnClickL(btn@ {
            dialog.dismiss()
            return@btn
        }, OnBtnClickL { dialog.dismiss()
            jumpAroundSkintest()
        })
    }


    /**
     * Restarts banner auto-play when the tab resumes; requireView works here because the view
     * exists between onCreateView and onDestroyView.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<com.youth.banner.Banner>(R.id.banner_tab1_images).startAutoPlay()
    }

    /**
     * Stops auto-play so the banner does not keep cycling while the tab is not resumed.
     */
    override fun onPause() {
        super.onPause()
        requireView().findViewById<com.youth.banner.Banner>(R.id.banner_tab1_images).stopAutoPlay()
    }

    override fun onDestroyView() {
        // The banner is released before super.onDestroyView so its auto-play is torn down while
        // the view still exists.
        view?.findViewById<com.youth.banner.Banner>(R.id.banner_tab1_images)?.releaseBanner()
        super.onDestroyView()
    }
}
