/*
 * Shows a list of products parsed from a JSON string argument; tapping a row opens the product
 * page with that product's IUID. The adapter is created only when the string is non-empty and
 * parses to at least one product; otherwise the list has no adapter and shows nothing.
 */
package com.gallarix.user.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.gallarix.user.R
import com.gallarix.user.adapter.HospitalProductAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.Product

class BuyAmericanFragment : BaseFragment(R.layout.fragment_american_layout) {

    override fun initTitle() {

    }

    private var mProductList = arrayListOf<Product>()
    private lateinit var mHospitalProductAdapter: HospitalProductAdapter

    @Autowired(name = "ProductList")
    @JvmField
    var mProductListdata = ""

    override fun initData() {
        if (mProductListdata.isNotEmpty()) {
            // Replaces the empty default list, so the click handler indexes the same list the
            // adapter was built with.
            mProductList = JSON.parseArray(mProductListdata, Product::class.java) as ArrayList<Product>
            if (mProductList.size > 0) {
                initProductAdapter()
            }
        }
    }

    override fun initEvent() {

    }

    private fun initProductAdapter() {
        mHospitalProductAdapter = HospitalProductAdapter(R.layout.item_hospitalproduc_layout, mProductList)
        view!!.findViewById<RecyclerView>(R.id.rv_american_list).adapter = mHospitalProductAdapter
        mHospitalProductAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/app/ProductActivity").withString("iuid", mProductList[position].iUID).navigation()
        }
    }
}
