/*
 * Shows products in a two-column staggered grid that pages with load-more. When couponId is set,
 * the first page is parsed from the JSON in productListStr and later pages come from the coupon
 * query, 10 at a time. Otherwise every page, the first included, comes from
 * ShopViewModel.productType, filtered by mTabId and mIndex. Each result is appended to
 * mProductList and only the new range is notified. Pull-to-refresh is turned off, so the list only
 * grows.
 */
package com.gallarix.user.ui.fragment

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.gallarix.user.R
import com.gallarix.user.adapter.ProductAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.Product
import com.gallarix.user.viewmodel.ShopViewModel
import kotlinx.android.synthetic.main.fragment_tab2_goodslist.*

/**
 * tab2 Fragment
 */
class GoodsListFragment : BaseFragment(R.layout.fragment_tab2_goodslist) {

    @JvmField
    var mTabId = ""

    @JvmField
    var mIndex = ""

    @JvmField
    var couponId = ""

    @JvmField
    var productListStr = ""

    private val mShopVm by lazy { ViewModelProviders.of(this).get(ShopViewModel::class.java) }

    private val mProductList = arrayListOf<Product>()

    private lateinit var mProductAdapter: ProductAdapter

    // Starts at 1 and is pre-incremented on load-more, so the first load-more requests page 2.
    private var mPageNum = 1


    override fun initData() {
        rv_goodlist_refresh.setEnableRefresh(false)
        initProductAdapter()
        // A non-empty couponId selects the coupon path here and in the load-more listener.
        if (couponId != "") {
            mProductList.addAll(JSON.parseArray(productListStr, Product::class.java))
            mProductAdapter.notifyItemRangeChanged(0, mProductList.size)
        } else {
            productType(tabId = mTabId, pageNum = mPageNum, bigId = mIndex)
        }

    }

    override fun initEvent() {
        rv_goodlist_refresh.setOnLoadMoreListener {
            if (couponId != "") {
                productCoupon(couponId, ++mPageNum, 10)
            } else {
                productType(tabId = mTabId, pageNum = ++mPageNum, bigId = mIndex)
            }


        }
    }

    private fun initProductAdapter() {
        mProductAdapter = ProductAdapter(R.layout.item_goodslist_project, mProductList)

        var layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE

        rv_tab2_list.layoutManager = layoutManager
        rv_tab2_list.adapter = mProductAdapter


        //滑回顶部停止时重新分配列,避免瀑布流错位
        rv_tab2_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // One slot per span, because the grid has two columns.
                val positions = IntArray(2)
                layoutManager.findFirstCompletelyVisibleItemPositions(positions)
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        (positions[0] == 1 || positions[1] == 1)
                ) {
                    // Runs only once scrolling has stopped with item 1 fully visible at the top of
                    // either column.
                    layoutManager.invalidateSpanAssignments()
                }
            }
        })


        // Only the part of iUID before the first "&" is sent as the product id, for example "p1&x"
        // sends "p1". An iUID without "&" is sent whole.
        mProductAdapter.setOnItemClickListener { _, _, position ->

            val split = mProductList[position].iUID.split("&")

            ARouter.getInstance().build("/app/ProductActivity")
                .withString("iuid", split[0])
                .navigation()

        }
    }


    //商品列表
    private fun productType(tabId: String, pageNum: Int, bigId: String) {
        mShopVm.productType(tabId, pageNum, bigClass = bigId) { dataList ->
            rv_goodlist_refresh.finishLoadMore(true)
            val itemCount = mProductList.size
            mProductList.addAll(dataList)
            // Example: with 10 items held and 8 arriving, positions 10 to 17 are notified as
            // inserted.
            mProductAdapter.notifyItemRangeInserted(itemCount, mProductList.size - itemCount)
        }
    }

    //商品列表
    private fun productCoupon(iuid: String, pageNum: Int, pageSize: Int) {
        mShopVm.findProductByCoupons(iuid, pageNum, pageSize) { productCoupo ->
            rv_goodlist_refresh.finishLoadMore(true)
            val itemCount = mProductList.size
            val produtct = productCoupo.produtct
            // A null product list adds nothing, so an empty range is notified after the load-more
            // spinner has already been stopped.
            if (produtct != null) {
                mProductList.addAll(produtct)
            }
            mProductAdapter.notifyItemRangeInserted(itemCount, mProductList.size - itemCount)

        }
    }

    override fun initTitle() {
    }
}
