/*
 * Shows a new-user promotion screen with a banner, a paged list of promoted products and, once
 * that list runs out, a second paged list of other products. initData sets up the top adapter and
 * asks the view model for the banner and label images, and that callback then requests the first
 * promotion page. One load-more listener serves both lists, and isTag chooses which one.
 * promotion() sets isTag to false when a page comes back empty or with fewer than 10 items, then
 * reveals the second list and fetches its first page. Each list is shared with its adapter, so new
 * pages are appended in place and followed by notifyDataSetChanged.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.gallarix.user.R
import com.gallarix.user.adapter.ForStartersBottomAdapter
import com.gallarix.user.adapter.ForStartersTopAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.ForStartersProduct
import com.gallarix.user.model.PromotionModel
import com.gallarix.user.other.BannerImageLoader
import com.gallarix.user.viewmodel.ShopViewModel
import kotlinx.android.synthetic.main.activity_forstarters_layout.*

class ForStartersActivity : BaseActivity(R.layout.activity_forstarters_layout),
    View.OnClickListener {
    // @JvmField makes this a plain field so the ARouter injector can write the "promotionid" extra
    // into it. It stays "" when the extra is absent.
    @JvmField
    var mPromotionid: String = ""
    // Lazy, so the view model is only obtained on first use, once the activity exists.
    private val mShopVm by lazy { ViewModelProviders.of(this).get(ShopViewModel::class.java) }
    private lateinit var mForStartersTopAdapter: ForStartersTopAdapter
    private lateinit var mForStartersBottomAdapter: ForStartersBottomAdapter
    private var mBannerImages = arrayListOf<String>()
    private var mPromotionList = arrayListOf<PromotionModel>()
    private var mForStartersProductList = arrayListOf<ForStartersProduct>()
    // Both page counters start at 1, are incremented just before each load-more request and are
    // never reset.
    private var pageTop: Int = 1
    private var pageBottom: Int = 1
    // True while promotion pages may remain. Once false it never returns to true.
    private var isTag: Boolean = true
    // Label image taken from newUserProductImage and copied onto every promotion item. It stays ""
    // if the server value is empty.
    private var lable_img: String = ""

    override fun initTitle() {
        vs_statusbar_left.inflate()
        tv_status_title.text = resources.getString(R.string.forstarters_title)
    }

    override fun initData(savedInstanceState: Bundle?) {
        /**
         * 初始化推广产品列表数据适配器
         */
        initmPromotionTodAdapter()
        /**
         * 获取小白推广数据，包括加载图
         */
        newUserProductImage()
    }

    override fun initEvent() {
        /**
         * 返回事件
         */
        iv_statusbar_left.setOnClickListener(this)
        // Pull-to-refresh is off, so this layout is used only for load-more.
        rv_frostartes_refresh1.setEnableRefresh(false)
        // Example: after promotion page 1 has loaded, a load-more raises pageTop to 2 and fetches
        // page 2. Once isTag is false, the same gesture raises pageBottom instead.
        rv_frostartes_refresh1.setOnLoadMoreListener {
            //            isTag 如果是true 查询加载查询推广产品数据，false 加载其他产品数据
            if (isTag) {
                pageTop++
                promotion()
            } else {
                pageBottom++
                forstarterspProduct()
            }
        }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_statusbar_left -> finish()
        }
    }

    /**
     * 初始化推广产品列表数据适配器
     */
    private fun initmPromotionTodAdapter() {
        mForStartersTopAdapter = ForStartersTopAdapter(R.layout.item_forstarters_top_layout, mPromotionList)
        rv_forstart_list1.adapter = mForStartersTopAdapter
        // Opens the product screen, passing the promotion item's product_id as "iuid".
        mForStartersTopAdapter.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance().build("/app/ProductActivity")
                .withString("iuid", mPromotionList[position].product_id).navigation()
        }
    }

    /**
     * 获取小白推广数据，包括加载图
     */
    private fun newUserProductImage() {
        // The first promotion page is requested only from inside this callback, so lable_img is
        // already set when items get tagged. An empty banner_img skips the banner.
        mShopVm.newUserProductImage {
            val bannerImg = it.banner_img!!
            if (bannerImg.isNotEmpty()) {
                mBannerImages.add(bannerImg)
                initBanner()
            }
            val lableImg = it.lable_img!!
            if (lableImg.isNotEmpty()) {
                lable_img = lableImg
            }
            promotion()
        }
    }

    /**
     * 加载图
     */
    private fun initBanner() {
        // Shows mBannerImages with a circle indicator, auto-playing every 3500 ms.
        banner_forstarters_images.setImageLoader(BannerImageLoader())
            .setImages(mBannerImages).setBannerAnimation(Transformer.Default)
            .setBannerStyle(BannerConfig.CIRCLE_INDICATOR).isAutoPlay(true).setDelayTime(3500)
            .start()
    }

    /**
     * 查询推广产品数据
     */
    private fun promotion() {
        // Example: a page of 7 items is appended, then isTag turns false and the bottom list's
        // page 1 is fetched. A full page of 10 keeps isTag true.
        mShopVm.newUserProduct(mPromotionid, pageTop) {
            if (!it.isEmpty()) {
                rv_frostartes_refresh1.finishLoadMore(true)
                it.forEach { item ->
                    item.lable_img = lable_img
                }
                mPromotionList.addAll(it)
                mForStartersTopAdapter.notifyDataSetChanged()
                //每次返回数据不足数据，表示数据已经加载完
                if (it.size < 10) {
                    isTag = false
                    ll_forstart_list2.visibility = View.VISIBLE
                    initmForStartersBottomAdapter()
                    forstarterspProduct()
                }
            } else {
                // An empty page switches to the bottom list exactly as a short page does, but
                // without ending the load-more state first.
                isTag = false
                initmForStartersBottomAdapter()
                forstarterspProduct()
                ll_forstart_list2.visibility = View.VISIBLE
            }
        }
    }

    // Must run before forstarterspProduct, which calls notifyDataSetChanged on this lateinit
    // adapter.
    private fun initmForStartersBottomAdapter() {
        mForStartersBottomAdapter =
            ForStartersBottomAdapter(R.layout.item_forstarters_top_layout, mForStartersProductList)
        rv_forstart_list2.adapter = mForStartersBottomAdapter
        // Opens the product screen, passing the bottom item's id as "iuid".
        mForStartersBottomAdapter.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance().build("/app/ProductActivity")
                .withString("iuid", mForStartersProductList.get(position).id).navigation()
        }
    }

    private fun forstarterspProduct() {
        mShopVm.forstarterspProduct(pageBottom) {
            if (!it.isEmpty()) {
                rv_frostartes_refresh1.finishLoadMore(true)
                mForStartersProductList.addAll(it)
                mForStartersBottomAdapter.notifyDataSetChanged()
            } else {
                // An empty page stops further load-more and shows a toast saying all data has
                // loaded.
                rv_frostartes_refresh1.finishLoadMoreWithNoMoreData()
                ToastUtils.showShort("数据已加载完")
            }
        }
    }

    // Auto-play is tied to the visible lifecycle: it starts here and stops in onPause.
    override fun onResume() {
        super.onResume()
        //开始轮播
        banner_forstarters_images.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        //结束轮播
        banner_forstarters_images.stopAutoPlay()
    }

    override fun onDestroy() {
        // Releases the banner before the base class tears the activity down.
        banner_forstarters_images?.releaseBanner()
        super.onDestroy()
    }
}
