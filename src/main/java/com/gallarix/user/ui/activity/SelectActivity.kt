/*
 * Lets the user pick one product: results come from ShopViewModel.searchProduct, first with an
 * empty keyword on start, then with whatever keyword the search button submits. Tapping a row
 * serializes that product to JSON in the "goods" extra, sets RESULT_OK and finishes, so the caller
 * receives the choice in its activity result. mSearchList is shared by the adapter, the click
 * handler and the search callback, which is why it is mutated in place and never reassigned.
 */
package com.gallarix.user.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.gallarix.user.R
import com.gallarix.user.adapter.Search1Adapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.SearchProduct
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.ShopViewModel

/**
 * 选择商品页面
 */
class SelectActivity : BaseActivity(R.layout.activity_select) {
    private lateinit var mSearchAdapter: Search1Adapter
    /**
     * Lazy, so the ViewModel is looked up on first use, after the activity exists.
     */
    private val mShopVm by lazy { ViewModelProviders.of(this)[ShopViewModel::class.java] }

    /**
     * The adapter holds this same instance; replacing it would leave the adapter showing a stale
     * list.
     */
    private var mSearchList: ArrayList<SearchProduct> = ArrayList()

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.select_goods)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initAdapter()
        // The start-up load sends an empty keyword, which the search button itself refuses.
        searchProduct("")
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_select_search).setOnClickListener {
            val keyWord = findViewById<EditText>(R.id.et_select_input).text.toString()
            // Empty input shows a toast and leaves the current results untouched.
            if (keyWord.isEmpty()) {
                ToastUtils.showShort(resources.getString(R.string.input_search))
                return@setOnClickListener
            }
            // The callback only appends, so old results must be cleared first or a new search
            // would stack onto them.
            if (mSearchList.isNotEmpty()) {
                mSearchList.clear()
                mSearchAdapter.notifyDataSetChanged()
            }
            searchProduct(keyWord)
        }
    }

    private fun initAdapter() {
        mSearchAdapter = Search1Adapter(R.layout.item_search1_product, mSearchList)
        val divider = HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.line_gray)
            .sizeResId(R.dimen.height_1)
            .build()
        findViewById<RecyclerView>(R.id.rv_select_list).addItemDecoration(divider)
        findViewById<RecyclerView>(R.id.rv_select_list).adapter = mSearchAdapter
        // position indexes mSearchList directly, relying on the adapter showing that list in
        // order.
        mSearchAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent()
            intent.putExtra("goods", JSON.toJSONString(mSearchList[position]))
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun searchProduct(keyWord: String) {
        // The callback adds the returned items to whatever is already in the list, then refreshes
        // the whole adapter.
        mShopVm.searchProduct(keyWord) { list ->
            mSearchList.addAll(list)
            mSearchAdapter.notifyDataSetChanged()
        }
    }
}
