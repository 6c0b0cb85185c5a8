/*
 * Shows one hospital's details: a header from the hospital record, an image banner, and three
 * tabbed pages for products, doctors and an introduction. The injected IUID goes to the index view
 * model in initData. Its callback fills the header through setData, adds banner images, turns
 * products and doctors into JSON strings, and only then builds the pages. Banner autoplay follows
 * onResume and onPause, and the banner is released on destroy.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.youth.banner.Transformer
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Hospital
import com.gallarix.user.other.BannerImageLoader
import com.gallarix.user.ui.fragment.BuyAmericanFragment
import com.gallarix.user.ui.fragment.DoctorLsitFragment
import com.gallarix.user.ui.fragment.HospitalIntroductionFragment
import com.gallarix.user.viewmodel.IndexViewModel
import kotlinx.android.synthetic.main.activity_hospitaldetails_layout.*

/**
 * 医院详情
 */
class HospitalDetailsActivity : BaseActivity(R.layout.activity_hospitaldetails_layout) {
    // filled by HospitalDetailsActivity$$ARouter$$Autowired
    @JvmField
    var IUID: String = ""

    // Created on first use; ViewModelProviders returns the same instance for this activity on
    // later calls.
    private val mIndexVm by lazy { ViewModelProviders.of(this).get(IndexViewModel::class.java) }
    private lateinit var mPageAdapter: PageViewAdapter

    // Tab selected once the pages exist; nothing changes it, so the first tab opens.
    private var mPosition = 0 //跳转定位标签
    private var mBannerImages: ArrayList<String> = arrayListOf()
    private val mFragmentList: ArrayList<Fragment> = arrayListOf()

    // These strings are handed to the fragments as route arguments, and each stays empty unless
    // the response fills it.
    var ProductList = "" // 美购
    var mDoctorListdata = "" //医生列表
    var mIntroduction = "" //医院简介


    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
            init()
        }
    }

    override fun initTitle() {
        vs_statusbar_left.inflate()
        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)

    }

    override fun initData(savedInstanceState: Bundle?) {
        getHospitalByIUID(IUID)
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener { finish() }
    }

    // Pages are added in the same order as their titles, so index 0 is products, 1 is doctors and
    // 2 is the introduction. Each fragment reads its field as this runs, so setData and the JSON
    // steps must finish first.
    private fun initAdapter() {
        val list = arrayListOf<String>()
        list.add("美购")
        list.add("医师")
        list.add("医院简介")
        mFragmentList.add(ARouter.getInstance().build("/app/BuyAmericanFragment").withString("ProductList", ProductList).navigation() as BuyAmericanFragment)
        mFragmentList.add(ARouter.getInstance().build("/app/DoctorLsitFragment").withString("mDoctorListdata", mDoctorListdata).navigation() as DoctorLsitFragment)
        mFragmentList.add(ARouter.getInstance().build("/app/HospitalIntroductionFragment").withString("mIntroduction", mIntroduction).navigation() as HospitalIntroductionFragment)
        mPageAdapter = PageViewAdapter(supportFragmentManager, mFragmentList, list)
        hospitaldetails_pages.adapter = mPageAdapter
        hospitaldetails_pages.setScanScroll(true)
        hospitaldetails_lable.setViewPager(hospitaldetails_pages)
        hospitaldetails_pages.currentItem = mPosition
    }

    // 初始化banner
    private fun initBanner() {
        // Uses the images gathered from the response and switches every 3500 ms while autoplay is
        // on.
        hospitaldetails_images.setImageLoader(BannerImageLoader())
            .setImages(mBannerImages)
            .setBannerAnimation(Transformer.Default)
            .setBannerStyle(2)
            .isAutoPlay(true)
            .setDelayTime(3500)
            .start()
    }

    //获取详情
    private fun getHospitalByIUID(iuid: String) {
        // This callback is the only caller of initAdapter, so no tabs appear until the response
        // arrives.
        mIndexVm.getHospitalByIUID(iuid) {
            setData(it.hospital)
            // The lists are appended rather than replaced, so a second call would add the images
            // and pages again.
            mBannerImages.addAll(it.banner)
            initBanner()
            // Empty lists leave the string empty instead of "[]". For example, a hospital with no
            // doctors gives the doctor page an empty argument.
            if (it.hospital_product.size > 0) {
                val s = Gson().toJson(it.hospital_product)
                ProductList = s
            }
            if (it.doctors.size > 0) {
                val s = Gson().toJson(it.doctors)
                mDoctorListdata = s
            }
            initAdapter()
        }

    }


    // A note that is null or empty leaves mIntroduction empty, and the introduction page then
    // receives an empty string.
    private fun setData(hospital: Hospital) {
        tv_status_title.text = hospital.company
        tv_company.text = hospital.company
        srb_hostpital_rating.setRating(hospital.the_level)
        // For example, effect 4.8, environment 5 and service 4.9 produce "效果：4.8    环境：5    服务:
        // 4.9".
        tv_appraisals.text = "效果：${hospital.effect}    环境：${hospital.environment}    服务: ${hospital.service}"
        tv_introduction.text = "${hospital.buss}  | ${hospital.project_num}项目  ${hospital.doc_count}医师"
        tv_hospital_address.text = hospital.address
        if (hospital.theNote != null && hospital.theNote.isNotEmpty()){
            mIntroduction = hospital.theNote
        }
    }

    override fun onResume() {
        super.onResume()
        //开始轮播
        hospitaldetails_images.startAutoPlay()
    }

    // Autoplay stops while the screen is hidden and restarts in onResume.
    override fun onPause() {
        super.onPause()
        //结束轮播
        hospitaldetails_images.stopAutoPlay()
    }

    override fun onDestroy() {
        // The banner is released before the superclass finishes destroying the activity.
        if (hospitaldetails_images != null) {
            hospitaldetails_images.releaseBanner()
        }
        super.onDestroy()
    }


}
