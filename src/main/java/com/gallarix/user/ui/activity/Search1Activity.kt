/*
 * Runs a product search screen with a list of hot terms taken from resources and a result list,
 * both feeding searchProduct. A search starts from an incoming name, from the right title-bar
 * button, from any edit that leaves the field non-empty, or from a tap on a hot term, and each of
 * these paths empties mSearchList first. Results come back through a callback from ShopViewModel
 * and are appended to the shared mSearchList that mSearchAdapter shows. mSearchSeq numbers each
 * request so that only the newest one may fill the list.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.gallarix.user.R
import com.gallarix.user.adapter.HistoryAdapter
import com.gallarix.user.adapter.Search1Adapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.History
import com.gallarix.user.model.SearchProduct
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.ShopViewModel
import kotlinx.android.synthetic.main.activity_search1.*

/**
 *@描述：搜索商品界面
 */
class Search1Activity : BaseActivity(R.layout.activity_search1) {
    // Filled from the "searchName" intent extra by the injector class beside this one. It is null
    // when the extra is absent, and then no initial search runs.
    @JvmField
    var mSearchName: String? = ""

    private val mShopVm: ShopViewModel by lazy { ViewModelProviders.of(this).get(ShopViewModel::class.java) }
    // Backing list shared with mSearchAdapter, so it is changed in place and then notified rather
    // than replaced.
    private var mSearchList: ArrayList<SearchProduct> = arrayListOf()
    private lateinit var mSearchAdapter: Search1Adapter
    // Number of the latest search request. It is incremented before each call and compared in that
    // call's callback.
    private var mSearchSeq = 0


    override fun initTitle() {
        tv_statusbar_right.text = resources.getString(R.string.search)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // isNullOrEmpty covers both null and "", so the !! below cannot meet null.
        if (mSearchName.isNullOrEmpty().not()) {
            val ssb = SpannableStringBuilder(mSearchName)
            et_search1_search.text = ssb
            searchProduct(mSearchName!!)
        }
        initHotAdapter()
        initAdapter()
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener {
            finish()
        }
        tv_statusbar_right.setOnClickListener {
            val content = et_search1_search.text.toString()
            // Empty text does nothing, and the previous results stay on screen.
            if (content.isNotEmpty()) {
                if (mSearchList.isNotEmpty()) {
                    mSearchList.clear()
                    mSearchAdapter.notifyDataSetChanged()
                }
                searchProduct(content)
            }
        }

        // Runs a new search on every edit that leaves the text non-empty, so typing "abc" sends
        // three requests, and mSearchSeq keeps only the last one's results.
        et_search1_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val content = et_search1_search.text.toString()
                if (content.isNotEmpty()) {
                    // The list is cleared and the adapter notified before the new request because
                    // searchProduct only adds, so old and new results would otherwise mix.
                    if (mSearchList.isNotEmpty()) {
                        mSearchList.clear()
                        mSearchAdapter.notifyDataSetChanged()
                    }
                    searchProduct(content)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

    }

    private fun initHotAdapter(){
        val hotDatas = resources.getStringArray(R.array.hot_search)
        val hotList = arrayListOf<History>()
        // Each hot term becomes a History entry with false as its flag.
        hotDatas.forEach {
            hotList.add(History(it,false))
        }
        val hotAdapter = HistoryAdapter(R.layout.item_history_info,hotList)
        rv_search1_list1.adapter = hotAdapter
        hotAdapter.setOnItemClickListener { _, _, position ->
            if (mSearchList.isNotEmpty()) {
                mSearchList.clear()
                mSearchAdapter.notifyDataSetChanged()
            }
            // Searches the tapped term directly, and the text field is not updated.
            searchProduct(hotList[position].title)
        }
    }

    private fun initAdapter(){
        mSearchAdapter = Search1Adapter(R.layout.item_search1_product,mSearchList)

        val decoration = HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.line_gray)
            .sizeResId(R.dimen.height_1)
            .build()
        rv_search1_list2.addItemDecoration(decoration)
        rv_search1_list2.adapter = mSearchAdapter
        // Opens the product page with the tapped result's iUID. The position indexes mSearchList,
        // which is the list the adapter shows.
        mSearchAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance()
                .build("/app/ProductActivity")
                .withString("iuid", mSearchList[position].iUID)
                .navigation()
        }
    }

    private fun searchProduct(name: String) {
        // Pre-increment gives this request its own number. With requests 1 and 2 in flight, a late
        // reply for request 1 sees 1 != 2 and is dropped.
        val seq = ++mSearchSeq
        mShopVm.searchProduct(name) {
            if (seq == mSearchSeq) {
                // Appends rather than replaces, so callers clear the list beforehand.
                mSearchList.addAll(it)
                mSearchAdapter.notifyDataSetChanged()
            }
        }
    }
}
