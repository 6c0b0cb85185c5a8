/*
 * Runs a search screen with one result page per entry of the search_type string array: index 0 for
 * all results, then doctor, shop and diary. initData builds mSortList with one selectable type
 * entry per index, creates the popup and calls initTab, which builds the pages in the same index
 * order. initEvent wires the controls and must run after initData, because it uses the lateinit
 * popup. The isSelector flags in mSortList hold the current type, and the tab strip, type buttons
 * and onSetSearchFragmentChang rewrite them. searchContent hides the type chooser, shows the
 * pages, hands the query to every page and runs it on the selected one.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.ExpertTab
import com.gallarix.user.model.SearchPopupBean
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.ui.fragment.SearchAllListFragment
import com.gallarix.user.ui.fragment.SearchDiaryListFragment
import com.gallarix.user.ui.fragment.SearchDoctorListFragment
import com.gallarix.user.ui.fragment.SearchProductListFragment
import com.gallarix.user.view.CustomScrollViewPager
import com.gallarix.user.view.SearchPopupWinDow
import com.gallarix.user.viewmodel.HomeViewModel

@BindEventBus
class SearchActivity: BaseActivity(R.layout.activity_search),View.OnClickListener {
    @JvmField
    @Autowired(name = "content")
    var mContent:String? = ""
    /**
     * Filled from the "searchType" route extra; only the value "diary" changes anything,
     * preselecting type index 3 in initData.
     */
    @JvmField
    @Autowired(name = "searchType")
    var mSearchType:String? = ""
    private val mHomeVm by lazy { ViewModelProviders.of(this)[HomeViewModel::class.java] }
    private lateinit var searchPopupWinDow:SearchPopupWinDow
    /**
     * Holds the pages in search_type index order; searchContent casts each entry by its position,
     * so this order must match the order initTab uses.
     */
    val fragmentList = ArrayList<androidx.fragment.app.Fragment>()
    private var mTabList:ArrayList<ExpertTab> = ArrayList()
    /**
     * Holds one entry per search_type item. Every handler that changes the selection sets one
     * isSelector flag and clears the rest.
     */
    private val mSortList = ArrayList<SearchPopupBean>()
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .autoStatusBarDarkModeEnable(true,0.2f)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }
    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        val view = findViewById<TextView>(R.id.tv_status_title)
        view.text = "搜索"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.transparent)
    }
    override fun initData(savedInstanceState: Bundle?) {
        val typeList = resources.getStringArray(R.array.search_type)
        var  index = 0
        for(item in typeList){
            val bean = SearchPopupBean(name = item)
            // Entry 0 starts selected and carries no type, while entries 1 to 3 get doctor, shop
            // and diary. Example: with four names the flags start as true, false, false, false.
            if(index==0){
                bean.isSelector = true
            }
            if(index==1){
                bean.type = "doctor"
            }
            if(index==2){
                bean.type = "shop"
            }
            if(index==3){
                bean.type = "diary"
            }
            index++
            mSortList.add(bean)
        }
        // Must run after mSortList is filled, so that index 3 exists; it moves the flag from entry
        // 0 to entry 3 and shows that name on the type button.
        if(mSearchType == "diary"){
            setTyepViewData(3)
        }
        // Created here, before initEvent attaches its listener; the popup receives the same
        // mSortList instance that it will show.
        searchPopupWinDow = SearchPopupWinDow(this)
        searchPopupWinDow.outsideTouchable = true
        searchPopupWinDow.isFocusable = true
        searchPopupWinDow.setData(mSortList)
        if(!mContent.isNullOrEmpty()){
            findViewById<EditText>(R.id.et_expert_search).setText(mContent)
        }
        // Called last, so the pages are built after the type list they align with.
        initTab()
    }
    override fun initEvent() {
        findViewById<TextView>(R.id.tv_search_type).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_doctor_type).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_product_type).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_diary_type).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_expert_search).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener{finish()}
        // The keyboard search action skips the empty-text toast; searchContent itself does nothing
        // when the text is empty.
        findViewById<EditText>(R.id.et_expert_search).setOnEditorActionListener { _, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                searchContent()
                true
            }else{false}
        }
        searchPopupWinDow.setListener(object :SearchPopupWinDow.OnSearchClickListener{
            // Picking a type in the popup switches the visible page by position and relabels the
            // type button; the mSortList flags are not changed here.
            override fun OnClick(content: String, position: Int) {
                val view = findViewById<TextView>(R.id.tv_search_type)
                view.text = content
                findViewById<CustomScrollViewPager>(R.id.sv_search_pages).currentItem = position
            }
            override fun OnClose() {

            }
        })
        findViewById<SlidingTabLayout>(R.id.stl_search_tab).setOnTabSelectListener(object :OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                // Only the tapped tab's entry stays selected. Position indexes mSortList directly,
                // which relies on tabs and entries sharing the search_type order.
                for((index,item) in mSortList.withIndex()){
                    mSortList[index].isSelector = position == index
                }
                val view = findViewById<TextView>(R.id.tv_search_type)
                view.text = mSortList[position].name
            }
            override fun onTabReselect(position: Int) {

            }
        })
    }

    /**
     * The search button shows a toast on empty text. The three type buttons select indices 1, 2
     * and 3 without changing the visible page.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.tv_expert_search->{
                if(findViewById<EditText>(R.id.et_expert_search).text.toString().isNotEmpty()){
                    searchContent()
                }else{
                    ToastUtils.showShort("请输入搜索关键字")
                }
            }
            R.id.tv_search_type->{
                showPopWindow()
            }
            R.id.tv_doctor_type->{
                setTyepViewData(1)
            }
            R.id.tv_product_type->{
                setTyepViewData(2)
            }
            R.id.tv_diary_type->{
                setTyepViewData(3)
            }
        }
    }

    /**
     * Each index from 0 to 3 maps to its fragment through an ARouter path, and the result is cast
     * to that fragment class. Array entries past index 3 get no page.
     */
    private fun initTab(){
        val typeList = resources.getStringArray(R.array.search_type)
        for((index,item) in typeList.withIndex()){
            if(index == 0){
                fragmentList.add(ARouter.getInstance().build("/app/SearchAllListFragment").navigation() as SearchAllListFragment)
            }else if(index == 1){
                fragmentList.add(ARouter.getInstance().build("/app/SearchDoctorListFragment").navigation() as SearchDoctorListFragment)
            }else if(index == 2){
                fragmentList.add(ARouter.getInstance().build("/app/SearchProductListFragment").navigation() as SearchProductListFragment)
            }else if(index == 3){
                fragmentList.add(ARouter.getInstance().build("/app/SearchDiaryListFragment").navigation() as SearchDiaryListFragment)
            }
        }
        // The adapter takes the same string array as its titles, so the tab labels match the
        // mSortList names. It is attached before the tab strip is bound, so the strip can read the
        // pages from it.
        val pageViewAdapter = PageViewAdapter(supportFragmentManager,fragmentList,typeList.toList())
        findViewById<CustomScrollViewPager>(R.id.sv_search_pages).adapter = pageViewAdapter
        findViewById<CustomScrollViewPager>(R.id.sv_search_pages).setScanScroll(false)
        findViewById<SlidingTabLayout>(R.id.stl_search_tab).setTabSpaceEqual(true)
        findViewById<SlidingTabLayout>(R.id.stl_search_tab).setViewPager(findViewById(R.id.sv_search_pages))
        findViewById<CustomScrollViewPager>(R.id.sv_search_pages).currentItem = 0
    }

    /**
     * Example: with type 2, entries 0, 1 and 3 are cleared, entry 2 is selected and its name goes
     * on the type button. An out-of-range type clears every flag and leaves the label unchanged.
     */
    private fun setTyepViewData(type:Int){
        for((index,item) in mSortList.withIndex()){
            item.isSelector = type == index
            if(type == index){
                val view = findViewById<TextView>(R.id.tv_search_type)
                view.text = item.name
            }
        }
    }
    /**
     * Example: with entry 2 selected and text "x", the pager moves to page 2, and all four pages
     * get setSearchConent("x"). Then only page 2 gets SearchConent("x").
     */
    private fun searchContent(){
        val view = findViewById<EditText>(R.id.et_expert_search)
        val content = view.text.toString()
        if(content.isNotEmpty()){
            findViewById<LinearLayout>(R.id.ll_type).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_tab_pages).visibility = View.VISIBLE
            // Walks the pages by index and reads mSortList at the same index, so both lists must
            // have at least as many entries as fragmentList.
            for((index,item) in fragmentList.withIndex()){
                if(mSortList[index].isSelector){
                    findViewById<CustomScrollViewPager>(R.id.sv_search_pages).currentItem = index
                }
                if(index == 0){
                    (item as SearchAllListFragment).setSearchConent(content)
                }
                if(index == 1){
                    (item as SearchDoctorListFragment).setSearchConent(content)
                }
                if(index == 2){
                    (item as SearchProductListFragment).setSearchConent(content)
                }
                if(index == 3){
                    (item as SearchDiaryListFragment).setSearchConent(content)
                }
            }
            // This second pass runs only after every page has received setSearchConent. It calls
            // SearchConent on the selected page alone.
            for((index,item) in mSortList.withIndex()){
                if(item.isSelector){
                    when(index){
                        0-> (fragmentList[0] as SearchAllListFragment).SearchConent(content)
                        1-> (fragmentList[1] as SearchDoctorListFragment).SearchConent(content)
                        2-> (fragmentList[2] as SearchProductListFragment).SearchConent(content)
                        3-> (fragmentList[3] as SearchDiaryListFragment).SearchConent(content)
                    }
                }
            }
        }
    }
    private fun showPopWindow(){
        // Passes the list again, so the popup reflects any flags changed since it was last shown.
        searchPopupWinDow.setData(mSortList)
        searchPopupWinDow.showAsDropDown(findViewById<TextView>(R.id.tv_search_type))
    }

    /**
     * Public entry point that selects a type by its display name. An empty name is ignored, a name
     * with no match leaves the state unchanged, and if names repeat, the last match wins.
     */
    fun onSetSearchFragmentChang(name:String){
        if(name.isNotEmpty()){
            for((index,item) in mSortList.withIndex()){
                if(name == item.name){
                    // only one search type stays selected
                    mSortList.forEach { it.isSelector = false }
                    mSortList[index].isSelector = true
                    findViewById<CustomScrollViewPager>(R.id.sv_search_pages).currentItem = index
                    val view = findViewById<TextView>(R.id.tv_search_type)
                    view.text = item.name
                }
            }
        }

    }
}
