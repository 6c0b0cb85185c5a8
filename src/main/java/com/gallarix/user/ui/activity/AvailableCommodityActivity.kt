/*
 * Shows the products a coupon applies to in a two-column staggered grid, with the coupon's
 * validity period. initData first binds the adapter to mProductList and then asks ShopViewModel
 * for the products of coupid. The callback appends the results to that same list and refreshes the
 * adapter, so the list and adapter share state. Tapping an item with a non-null id opens the
 * product screen with that id under "iuid".
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.ProductAvailableAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Product
import com.gallarix.user.viewmodel.ShopViewModel

class AvailableCommodityActivity : BaseActivity(R.layout.activity_availablecommodity) {

    /**
     * Created on first access, which happens in coupProduct.
     */
    private val mShopVm: ShopViewModel by lazy { ViewModelProviders.of(this).get(ShopViewModel::class.java) }
    private lateinit var mProductAdapter: ProductAvailableAdapter

    /**
     * Holds the "iuid" extra; left at "", it makes coupProduct skip the request.
     */
    @Autowired(name = "iuid")
    @JvmField
    var coupid = ""

    /**
     * The adapter is built over this list, so items appended here appear after
     * notifyDataSetChanged.
     */
    private val mProductList = ArrayList<Product>()

    override fun initTitle() {
        // A ViewStub can be inflated only once, so calling initTitle a second time would throw.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text="可用商品"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<View>(R.id.layout_title).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
        }.init()
    }



    override fun initData(savedInstanceState: Bundle?) {
        // The adapter must exist before coupProduct runs, because the callback calls
        // notifyDataSetChanged on it.
        initProductAdapter()
        coupProduct()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }

    }

    private fun initProductAdapter() {
        mProductAdapter =
            ProductAvailableAdapter(R.layout.item_availablegoodslist_project, mProductList)

        val layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.rv_available__list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_available__list).adapter = mProductAdapter

        findViewById<RecyclerView>(R.id.rv_available__list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Sized to the two spans, since the call below writes one position per column.
                val lastPositions = IntArray(2)
                layoutManager.findFirstCompletelyVisibleItemPositions(lastPositions)
                // 滚动停止在顶部附近时重新分配瀑布流的列
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                    (lastPositions[0] == 1 || lastPositions[1] == 1)
                )
                    layoutManager.invalidateSpanAssignments()
            }
        })

        // The position indexes mProductList directly because the adapter is backed by this same
        // list.
        mProductAdapter.setOnItemClickListener { adapter, view, position ->
            if (mProductList[position].id != null) {
                ARouter.getInstance().build("/app/ProductActivity").withString(
                    "iuid",
                    mProductList[position].id
                ).navigation()
            }
        }
    }

    private fun coupProduct() {
        // An empty coupid sends no request, so the grid and validity text stay empty.
        if (coupid != "") {
            mShopVm.coupProduct(coupid) {
                if (it.list != null) {
                    // Results are appended, not swapped in, so a second call would add duplicate
                    // items.
                    mProductList.addAll(it.list)
                    mProductAdapter.notifyDataSetChanged()
                }
                // This runs even when list is null, so the validity period still shows, as "有效期至:
                // " + start_time + "至" + end_time.
                findViewById<TextView>(R.id.tv_tiem).text="有效期至: "+it.start_time+"至"+it.end_time
            }
        }

    }




}
