/*
 * Shows a coupon and the products it applies to, split into tabs by category. initData fills the
 * header from the launch extras, then asks ShopViewModel for the coupon's details. The view
 * model's callback replaces the header text, serialises the product list to JSON, collects the
 * category labels and only then builds the pager. The pager's first tab is "全部", which gets the
 * coupon id and the JSON list. Each label then adds one more tab, which gets that label's ids.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.adapter.ProductAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Product
import com.gallarix.user.model.ProjectClass
import com.gallarix.user.ui.fragment.GoodsListFragment
import com.gallarix.user.viewmodel.ShopViewModel
import kotlinx.android.synthetic.main.activity_coupon_classification.*

/**
 * description: 优惠券项目分类页面
 */
@Route(path = "/app/CouponClassificationActivity")
class CouponClassificationActivity : BaseActivity(R.layout.activity_coupon_classification) {

    /*优惠券id*/
    @JvmField
    @Autowired
    var iuid: String = ""

    /*优惠券面额*/
    @JvmField
    @Autowired
    var money: String = ""

    /*优惠券有效期时间*/
    @JvmField
    @Autowired
    var time: String = ""

    /*商城vm*/
    private val mShopVm: ShopViewModel by lazy {
        // Created lazily on first use, which is the productCoupon call from initData; the provider
        // scopes the instance to this activity.
        ViewModelProviders.of(this).get(ShopViewModel::class.java)
    }

    /*推荐项目adapter*/
    private lateinit var mProductAdapter: ProductAdapter
    /*项目列表*/
    private val mProductList = ArrayList<Product>()
    /*当前所属优惠卷项目列表*/
    private var mProductsStr = ""
    /*当前选择头部position*/
    private var mPosition = 0
    /* fragment列表*/
    private val mFragmentList: ArrayList<Fragment> = ArrayList()
    /*项目TABAdapter*/
    private lateinit var mPageAdapter: PageViewAdapter
    /*当前页*/
    private var mPageNum = 1
    /*标签用于项目分类排序*/
    private var mLableList = ArrayList<ProjectClass>()

    override fun initImmersionBar() {
        //沉浸式状态栏
        ImmersionBar.with(this).run {
            statusBarColor(R.color.colorPrimary) //状态栏颜色
            autoStatusBarDarkModeEnable(true, 0.2f) //根据状态栏颜色自动切换状态栏字体深浅
            // Keeps the content laid out below the status bar instead of drawing under it.
            fitsSystemWindows(true)
            keyboardEnable(true)
            init()
        }
    }

    override fun initTitle() {
    }

    // The request uses mPageNum, which is still 1 at this point, and a page size of 10.
    override fun initData(savedInstanceState: Bundle?) {
        //先用传入的有效期和面额显示
        coupon_time.text = time
        // Money is written only when it is non-empty, so an empty extra keeps the layout's own
        // text in place.
        if (!money.isNullOrEmpty()) coupon_money.text = money

        //获取优惠券及其适用项目
        productCoupon(iuid, mPageNum, 10)

        //返回
        ll_back.setOnClickListener { finish() }
    }

    /**
     * 项目分类TabAdapter
     */
    private fun initAdapter() {
        //分类标题列表
        val tabTitles = java.util.ArrayList<String>()
        //全部项目页面
        val allFragment = ARouter.getInstance().build("/app/GoodsListFragment")
            .withString("couponId", iuid)
            .withString("productListStr", mProductsStr)
            .navigation() as GoodsListFragment
        //添加全部页面
        mFragmentList.add(allFragment)
        // The all-products tab always sits at index 0, so label tabs start at index 1, and the
        // initial mPosition of 0 selects this tab.
        tabTitles.add("全部")

        //循环处理分类标签
        for (it in mLableList) {
            //分类
            val classFragment = ARouter.getInstance().build("/app/GoodsListFragment")
                .withString("tabId", it.iUID)
                .withString("index", it.bigclass_id)
                .navigation() as GoodsListFragment
            //添加分类页面
            mFragmentList.add(classFragment)
            //分类标题
            tabTitles.add(it.theClass)
        }

        //fragment适配器
        mPageAdapter = PageViewAdapter(supportFragmentManager, mFragmentList, tabTitles)
        //购买项目Pager
        csvp_productclass.adapter = mPageAdapter
        csvp_productclass.setScanScroll(true)
        //顶部标签
        stl_productclass_tab.setViewPager(csvp_productclass)

        //设置当前页面
        csvp_productclass.currentItem = mPosition
    }

    /**
     * 推荐项目列表
     */
    private fun initProductAdapter() {
        // The adapter is given mProductList itself, so the click handler below indexes the same
        // list that the grid shows.
        mProductAdapter = ProductAdapter(R.layout.item_goodslist_project, mProductList)
        // Two vertical columns. GAP_HANDLING_NONE stops the layout manager from moving items
        // between spans on its own, so the scroll listener below reassigns spans by hand.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE

        rv_tab2_list.layoutManager = layoutManager
        rv_tab2_list.adapter = mProductAdapter

        rv_tab2_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val positions = IntArray(2)
                // Fills positions with the first fully visible item of each column, so the array
                // size of 2 has to match the span count.
                layoutManager.findFirstCompletelyVisibleItemPositions(positions)
                //滚动停止且回到顶部附近时重新分配列，避免瀑布流错位
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    (positions[0] == 1 || positions[1] == 1)
                ) {
                    // Example: the scroll goes idle and position 1 is the first full item in
                    // either column, so spans are recomputed and a relayout is requested.
                    layoutManager.invalidateSpanAssignments()
                }
            }
        })

        mProductAdapter.setOnItemClickListener { _, _, position ->
            val iuid = mProductList[position].iUID
            // Keeps only the text before the first '&'. For example, an iUID of "12&3" opens the
            // product page with "12", while an iUID with no '&' is passed whole.
            val id = iuid.split("&")[0]
            //goto 项目详情
            ARouter.getInstance().build("/app/ProductActivity")
                .withString("iuid", id)
                .navigation()
        }
    }

    /**
     * 获取优惠券适用项目
     */
    private fun productCoupon(
        iuid: String,
        mPageNum: Int,
        mPageSize: Int
    ) {
        // The callback runs once the view model delivers its result. All header and tab setup
        // below depends on it, so the pager does not exist until then.
        mShopVm.findProductByCoupons(iuid, mPageNum, mPageSize) {
            //有效期信息
            it.info?.firstOrNull()?.let {
                coupon_title.text = it.title
                coupon_time.text = "有效期: ${it.start_time} - ${it.end_time}"
            }

            //设置详情当前所属优惠卷项目列表
            mProductsStr = JSON.toJSONString(it.produtct)

            //顶部分类
            it.the_class?.let {
                // Labels here, and fragments in initAdapter, are appended to lists that nothing in
                // this class clears; the shown code calls productCoupon once, from initData.
                if (it.isNotEmpty()) {
                    this.mLableList.addAll(it)
                }
            }
            // This runs even when there are no labels, which gives a pager with only the
            // all-products tab.
            initAdapter()
        }
    }

    override fun initEvent() {
    }
}
