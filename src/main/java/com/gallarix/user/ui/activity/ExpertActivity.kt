/*
 * Shows expert departments as pages, one ExpertFragment per ExpertTab, under a sliding tab strip
 * with a search box. findDepart loads the tabs through HomeViewModel. Every search path (the
 * button, the keyboard action, text changes and popup picks) goes through addSearchTab, which
 * keeps a single "搜索" tab at index 0 and rebuilds all pages through getData and initExpertTab.
 * Tabs whose disease list is non-empty carry an arrow icon. Selecting one of them turns its arrow
 * up, fills DropDownSearchPopup with those diseases and shows it over a dimming overlay, which the
 * popup's dismiss listener hides again. mTabList is the shared state that all of these read and
 * rewrite.
 */
package com.gallarix.user.ui.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SizeUtils
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.ExpertTab
import com.gallarix.user.model.SearchBean
import com.gallarix.user.ui.fragment.ExpertFragment
import com.gallarix.user.view.CustomScrollViewPager
import com.gallarix.user.view.DropDownSearchPopup
import com.gallarix.user.viewmodel.HomeViewModel

class ExpertActivity : BaseActivity(R.layout.activity_expert) {
    /**
     * Assigned in initData; the listeners registered in initEvent and onRestart use it, so it must
     * be set before they run.
     */
    private lateinit var mDropDownSearchPopup: DropDownSearchPopup
    /**
     * Index of the last selected or reselected tab, written by the tab listener.
     */
    var mcurrentTab: Int = 0
    @JvmField
    var mContent: String = ""
    /**
     * Created on first access, which is the call in findDepart.
     */
    private val mHomeVm: HomeViewModel by lazy {
        ViewModelProviders.of(this)[HomeViewModel::class.java]
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).autoStatusBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true).keyboardEnable(true).init()
    }


    override fun initTitle() {
        // The status bar views sit inside a ViewStub, so the stub is inflated before the lookups
        // below; otherwise those views would not be found.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = "专家问诊"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mDropDownSearchPopup = DropDownSearchPopup(this)
        mDropDownSearchPopup.isOutsideTouchable = true
        mDropDownSearchPopup.isFocusable = true
        // Prefills the field with the injected search text; findDepart later puts a matching "搜索"
        // tab in front of the loaded tabs.
        if (!mContent.isNullOrEmpty()) {
            findViewById<EditText>(R.id.et_expert_search).setText(mContent)
        }
        findDepart()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_expert_search).setOnClickListener {
            val search = findViewById<EditText>(R.id.et_expert_search).text.toString()
            addSearchTab(search)
        }
        // Only the keyboard's search action starts a search and is consumed; other actions return
        // false so the default handling still runs.
        findViewById<EditText>(R.id.et_expert_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val search = v.text.toString()
                addSearchTab(search)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        findViewById<EditText>(R.id.et_expert_search).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs on every non-blank edit, including programmatic setText calls made after this
            // watcher is registered, such as the popup listener's, and each run rebuilds all pages
            // through addSearchTab.
            override fun afterTextChanged(editable: Editable?) {
                if (editable.toString().trim().isNotEmpty()){
                    addSearchTab(editable.toString().trim())
                }
            }

        })
        findViewById<SlidingTabLayout>(R.id.stl_expert_tab).setOnTabSelectListener(object : OnTabSelectListener {
            // Resets every tab that has diseases to the down arrow. Then, if the chosen tab has
            // diseases, it turns that tab's arrow up and shows the popup filled with them. The
            // position comes from the strip, so it is expected to be a valid index into mTabList.
            override fun onTabSelect(position: Int) {
                mcurrentTab = position
                if (mTabList.size > 0) {
                    for (index in mTabList.indices) {
                        if (mTabList[index].disease.isNotEmpty() == true) {
                            setSlidingTabLayoutItemView(index, false)
                        }
                    }
                    if (mTabList[position].disease.isNotEmpty()) {
                        showPopupWindow(position)
                        findViewById<View>(R.id.view_back_alpha).visibility = View.VISIBLE
                        mDropDownSearchPopup.setData(mTabList[position].disease)
                        mDropDownSearchPopup.showAsDropDown(findViewById<SlidingTabLayout>(R.id.stl_expert_tab))
                    }


                }
            }

            // Same steps as onTabSelect, so tapping the current tab again reopens its popup.
            override fun onTabReselect(position: Int) {
                mcurrentTab = position
                if (mTabList.size > 0) {
                    for (index in mTabList.indices) {
                        if (mTabList[index].disease.isNotEmpty() == true) {
                            setSlidingTabLayoutItemView(index, false)
                        }
                    }
                    if (mTabList[position].disease.isNotEmpty()) {
                        showPopupWindow(position)
                        findViewById<View>(R.id.view_back_alpha).visibility = View.VISIBLE
                        mDropDownSearchPopup.setData(mTabList[position].disease)
                        mDropDownSearchPopup.showAsDropDown(findViewById<SlidingTabLayout>(R.id.stl_expert_tab))
                    }
                }

            }

        })
        mDropDownSearchPopup.setListener(object : DropDownSearchPopup.OnSearchClickListener {
            // The tab is built before the field changes, so a non-empty field's old text wins.
            // setText then fires the TextWatcher, which calls addSearchTab again. For example,
            // with "abc" in the field and "x" picked, the first tab carries "abc" and is then
            // replaced by one carrying "x".
            override fun OnClick(content: String) {
                addSearchTab(content)
                findViewById<EditText>(R.id.et_expert_search).setText(content)
                findViewById<EditText>(R.id.et_expert_search).hint = resources.getString(R.string.search_hint)
            }

            override fun OnClose() {
                //关闭
            }

        })
        // Hides the dimming overlay however the popup closes.
        mDropDownSearchPopup.setOnDismissListener {
            findViewById<View>(R.id.view_back_alpha).visibility = View.GONE
        }
    }



    /**
     * Builds the pages for the loaded tabs and puts down arrows on the tabs that have diseases.
     */
    private fun initAdapter() {
        initExpertTab()
        if (mTabList.isNotEmpty()) {
            for (index in mTabList.indices) {
                if (mTabList[index].disease?.isNotEmpty() == true) {
                    setSlidingTabLayoutItemView(index, false)
                }
            }
        }
    }

    /**
     * Rebuilds the pages, then moves the strip's selection styling to index 0, where addSearchTab
     * puts the "搜索" tab.
     */
    private fun getData() {
        initExpertTab()
        findViewById<SlidingTabLayout>(R.id.stl_expert_tab).onPageSelected(0)
    }

    /**
     * Creates fresh fragments and a new PageViewAdapter on each call, passing each tab to its
     * fragment as a JSON string under "tab". Titles come from departName in the same order, so
     * page i matches mTabList[i].
     */
    private fun initExpertTab() {
        val mFragmentList: ArrayList<ExpertFragment> = ArrayList()
        val mFragmentTitle: ArrayList<String> = ArrayList()
        for (tab in mTabList) {
            val fragment: ExpertFragment =
                ARouter.getInstance().build("/app/ExpertFragment").withString("tab", JSON.toJSONString(tab))
                    .navigation() as ExpertFragment
            mFragmentList.add(fragment)
            mFragmentTitle.add(tab.departName)
        }
        val mPageAdapter = PageViewAdapter(supportFragmentManager, mFragmentList, mFragmentTitle)
        findViewById<CustomScrollViewPager>(R.id.sv_expert_pages).adapter = mPageAdapter
        findViewById<CustomScrollViewPager>(R.id.sv_expert_pages).setScanScroll(false)
        findViewById<SlidingTabLayout>(R.id.stl_expert_tab).setViewPager(findViewById<CustomScrollViewPager>(R.id.sv_expert_pages))
        // A rebuild always returns to the first page.
        findViewById<CustomScrollViewPager>(R.id.sv_expert_pages).currentItem = 0
        if (mTabList.isNotEmpty()) {
            for (index in mTabList.indices) {
                if (mTabList[index].disease?.isNotEmpty() == true) {
                    setSlidingTabLayoutItemView(index, false)
                }
            }
        }

    }

    /**
     * Ordered tabs shown in the strip; a "搜索" tab, when present, sits at index 0.
     */
    private var mTabList: ArrayList<ExpertTab> = ArrayList()
    private fun findDepart() {
        // The callback's "list" JSON is parsed into ExpertTab objects. They are added only if it
        // yields at least one, and the "搜索" tab for mContent is then inserted in front of them.
        // initAdapter still runs when the list is missing or empty, which leaves a strip with no
        // pages.
        mHomeVm.departdtos() {
            if (it.getString("list") != null) {
                if (JSON.parseArray(it.getString("list"), ExpertTab::class.java).size > 0) {
                    mTabList.addAll(JSON.parseArray(it.getString("list"), ExpertTab::class.java))
                    if (!mContent.isNullOrEmpty()) {
                        mTabList.add(
                            0,
                            ExpertTab("", "", "搜索", "", mContent)
                        )
                    }

                }
            }
            initAdapter()
            // The optional "title" replaces the heading only when it is present and non-empty.
            if (it.getString("title") != null) {
                if (it.getString("title").length > 0) {
                    findViewById<TextView>(R.id.tv_exp_title).text = it.getString("title")
                }
            }
        }
    }

    val mSortList = ArrayList<SearchBean>()
    /**
     * Example: with tabs [搜索, A, B] and an empty field, addSearchTab("x") removes index 0, inserts
     * a new "搜索" tab carrying "x" to give [搜索(x), A, B], then rebuilds every page. The removal
     * relies on any "搜索" tab being at index 0.
     */
    private fun addSearchTab(content: String) {
        //已有搜索标签时先移除首位的搜索标签，再在首位添加新的搜索标签
        var isAdd = false
        for (tab in mTabList) {
            if (tab.departName == "搜索") {
                isAdd = true
            }
        }
        if (isAdd) {
            mTabList.removeAt(0)
        }
        // A non-empty search field takes priority over the content argument.
        if (findViewById<EditText>(R.id.et_expert_search).text != null) {
            if (findViewById<EditText>(R.id.et_expert_search).text.length > 0) {
                mTabList.add(
                    0,
                    ExpertTab("", "", "搜索", "", findViewById<EditText>(R.id.et_expert_search).text.toString())
                )
                getData()
                return
            }
        }
        mTabList.add(
            0,
            ExpertTab("", "", "搜索", "", content)
        )
        getData()
    }

    /**
     * isTag picks the up arrow (true) or the down arrow (false); the image is placed to the right
     * of the title of the tab at index.
     */
    private fun setSlidingTabLayoutItemView(index: Int, isTag: Boolean) {
        var drawable: Drawable? = null
        if (isTag) {
            drawable = resources.getDrawable(R.drawable.ic_search_top)
        } else {
            drawable = resources.getDrawable(R.drawable.ic_search_bottom)

        }
        // setCompoundDrawables draws nothing without bounds, so a fixed 40 by 30 pixel box is set
        // here.
        drawable?.setBounds(0, 0, 40, 30);
        findViewById<SlidingTabLayout>(R.id.stl_expert_tab).getTitleView(index)
            .setCompoundDrawables(null, null, drawable, null)
        // Leaves a 6 dp gap between the title text and the arrow.
        findViewById<SlidingTabLayout>(R.id.stl_expert_tab).getTitleView(index)
            .setCompoundDrawablePadding(
                SizeUtils.dp2px(
                    6f
                )
            )

    }

    /**
     * Only tabs with diseases are touched. The tab at position gets the up arrow, the popup with
     * its diseases and the overlay; the rest get the down arrow. Tabs without diseases keep
     * whatever icon they had.
     */
    private fun showPopupWindow(position: Int) {
        for (index in mTabList.indices) {
            if (mTabList[index].disease?.isNotEmpty() == true) {
                if (index == position) {
                    setSlidingTabLayoutItemView(index, true)
                    mDropDownSearchPopup.setData(mTabList[position].disease)
                    mDropDownSearchPopup.showAsDropDown(findViewById<SlidingTabLayout>(R.id.stl_expert_tab))
                    findViewById<View>(R.id.view_back_alpha).visibility = View.VISIBLE
                } else {
                    if (mTabList[index].disease.isNotEmpty()) {
                        setSlidingTabLayoutItemView(index, false)
                    }
                }
            }
        }
    }

    /**
     * Brings the dimming overlay back in line with the popup's showing state when the activity
     * returns to the front.
     */
    override fun onRestart() {
        super.onRestart()
        if (mDropDownSearchPopup.isShowing) {
            findViewById<View>(R.id.view_back_alpha).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.view_back_alpha).visibility = View.GONE
        }
    }
}
