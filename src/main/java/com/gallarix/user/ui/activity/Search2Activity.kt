/*
 * Shows a list of experts found either by a typed name or under a department tab passed in through
 * ARouter route extras, and lets the user narrow that list with four drop-down popups: department,
 * area, sort order, and a screen of switches, level and price. The three @Autowired fields decide
 * in initData which query runs first. Each popup writes its choice into selection fields on the
 * activity, then calls the parameterless findDoctorCondition. That method turns those fields into
 * the arguments for DoctorViewModel. All three ViewModel callbacks write into the one list behind
 * Search2Adapter, and an empty result brings up the empty view. Each popup's option list is built
 * on its first click and then kept, so reopening a popup shows the earlier choice.
 */
package com.gallarix.user.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.PopuLeftAdapter
import com.gallarix.user.adapter.PopuRightAdapter
import com.gallarix.user.adapter.PopuScreenAdapter
import com.gallarix.user.adapter.PopuSortAdapter
import com.gallarix.user.adapter.Search2Adapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Expert
import com.gallarix.user.model.ExpertTab
import com.gallarix.user.model.ExpertTab1
import com.gallarix.user.util.Util
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.DoctorViewModel
import com.gallarix.user.viewmodel.HomeViewModel

import kotlinx.android.synthetic.main.activity_search2.*

class Search2Activity : BaseActivity(R.layout.activity_search2), View.OnClickListener {

    // When true (the default), initData fills the search box with mSearchName and runs a name
    // search. When false, it parses mTabStr instead.
    @Autowired(name = "isSearchName")
    @JvmField
    var mIsSearchName: Boolean = true

    // Only read when mIsSearchName is true. It becomes both the initial box text and the first
    // query.
    @Autowired(name = "searchName")
    @JvmField
    var mSearchName: String = ""

    // JSON for a single ExpertTab, parsed with fastjson in initData only when mIsSearchName is
    // false. In that case it must hold an ExpertTab object.
    @Autowired(name = "tab")
    @JvmField
    var mTabStr: String = ""

    // Obtained lazily through ViewModelProviders, so it is scoped to this activity and first
    // created by the initial query.
    private val mDoctorVm: DoctorViewModel by lazy {
        ViewModelProviders.of(this).get(DoctorViewModel::class.java)
    }

    private val mHomeVm: HomeViewModel by lazy {
        ViewModelProviders.of(this).get(HomeViewModel::class.java)
    }

    // Created in initAdapter, which initData runs before any query. Every ViewModel callback
    // notifies it, so that order must hold.
    private lateinit var mSearchAdapter: Search2Adapter

    // Left column of the department popup. findDepart fills it with a synthetic "all" entry at
    // index 0, followed by one entry per department from the response.
    private lateinit var mExpertTab1List: ArrayList<ExpertTab1>
    // Stays uninitialised until the department filter is first opened. findDoctorCondition() falls
    // back to the opened tab's id, or "", until then.
    private lateinit var mSelectTabId: String

    // Only assigned when the activity opens from a tab, that is, when mIsSearchName is false.
    private lateinit var mExpertTab: ExpertTab
    // Department-level id. It is seeded from the tab in initData, or set to "" on the first
    // department click if still unset, or replaced by the parentid of a picked sub-department. It
    // highlights the left column and is the departId fallback.
    private lateinit var mSelectTabParentId: String

    // Left column of the area popup. Index 0 is the synthetic countrywide entry added by
    // parseData; the rest come from user_area.json.
    private lateinit var mCityList: ArrayList<ExpertTab1>
    // Left-hand part of the area string. It starts as the countrywide string and later takes the
    // parentid of the picked area, which parseData set to the outer entry's name.
    private lateinit var mSelectCity1: String
    // Right-hand part of the area string. It is matched against child names when the area popup
    // reopens.
    private lateinit var mSelectCity2: String

    // Position in mSortList, with -1 meaning nothing picked. findDoctorCondition sends position +
    // 1, so both -1 and 0 send order 1.
    private var mSelectTypeIndex = -1
    private lateinit var mSortList: ArrayList<ExpertTab>

    // Mirror the two switches in the screen popup and restore them when it reopens. mCheck2 is
    // sent as cover, 1 or 0.
    private var mCheck1 = false
    private var mCheck2 = false
    // Position in mLevelList, with -1 for none. The name at this position is sent as levelName.
    private var mSelectLevelIndex = -1
    private lateinit var mLevelList: ArrayList<ExpertTab>
    // Built together with mLevelList on the first item4 click, so checking mLevelList alone tells
    // whether both exist.
    private lateinit var mPriceList: ArrayList<ExpertTab>
    // Position in mPriceList, with -1 for none. The name at this position is sent as priceName.
    private var mSelectPriceIndex = -1

    // This one list backs mSearchAdapter and is mutated in place. The ViewModel callbacks append
    // to it, so callers clear it first; the name-search callback also clears it itself.
    private val mDoctorList = arrayListOf<Expert>()

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init()
    }

    override fun initTitle() {
        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
    }

    // initAdapter must come first, because both query callbacks notify mSearchAdapter.
    override fun initData(savedInstanceState: Bundle?) {
        initAdapter()

        if (mIsSearchName) {
            et_search2_search.text = SpannableStringBuilder(mSearchName)
            tv_search2_item1.text = resources.getString(R.string.all_product)
            findDoctorCondition(mSearchName)
        } else {
            // Only reached when the extras carry a tab, so mExpertTab is initialised only on this
            // path.
            mExpertTab = JSON.parseObject(mTabStr, ExpertTab::class.java)
            // A tab named "关注" shows the all_product label instead of its own name.
            tv_search2_item1.text = if ("关注"==mExpertTab.name) resources.getString(R.string.all_product) else mExpertTab.name
            // Seeding the parent id here makes later filter queries keep this department as the
            // departId fallback. It also lets the department popup highlight the tab.
            mSelectTabParentId = mExpertTab.iUID
            findDoctor(mSelectTabParentId)
        }
    }

    // The search button, the keyboard search action and every text change all run the same step:
    // clear the list if it has rows, then search by name.
    override fun initEvent() {
        tv_search2_search.setOnClickListener {
            val s = et_search2_search.text.toString()
            // Empty text is ignored, so clearing the box leaves the previous results on screen.
            if (s.isNotEmpty()) {
                if (mDoctorList.isNotEmpty()) {
                    mDoctorList.clear()
                    mSearchAdapter.notifyDataSetChanged()
                }
                findDoctorCondition(s)
            }
        }
        // Only IME_ACTION_SEARCH is consumed (returns true). Other editor actions return false and
        // fall through to default handling.
        et_search2_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val s = v.text.toString()
                if (s.isNotEmpty()) {
                    if (mDoctorList.isNotEmpty()) {
                        mDoctorList.clear()
                        mSearchAdapter.notifyDataSetChanged()
                    }
                    findDoctorCondition(s)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        // Each edit that leaves non-empty text starts a new name search. Typing "abc" one letter
        // at a time sends "a", "ab" and "abc" as three separate requests.
        et_search2_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Reads the field rather than the callback's parameter, which this local shadows.
                val s = et_search2_search.text.toString()
                if (s.isNotEmpty()) {
                    if (mDoctorList.isNotEmpty()) {
                        mDoctorList.clear()
                        mSearchAdapter.notifyDataSetChanged()
                    }
                    findDoctorCondition(s)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        iv_statusbar_left.setOnClickListener(this)
        rl_search2_item1.setOnClickListener(this)
        rl_search2_item2.setOnClickListener(this)
        rl_search2_item3.setOnClickListener(this)
        rl_search2_item4.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Clicks are dropped whenever Util.isFastClick() returns false.
        if (!Util.isFastClick()) return
        when (v.id) {
            R.id.iv_statusbar_left -> {
                finish()
            }
            // The first open, or an open while the list is still empty, fetches departments. The
            // popup then appears from the findDepart callback; later opens reuse the cached list
            // and the stored ids.
            R.id.rl_search2_item1 -> {
                if (::mExpertTab1List.isInitialized && mExpertTab1List.isNotEmpty()) {
                    showDepartPopupWindow(mExpertTab1List, mSelectTabParentId, mSelectTabId)
                } else {
                    mExpertTab1List = ArrayList()
                    if (!::mSelectTabParentId.isInitialized) mSelectTabParentId = ""
                    // Resetting the child id means the fetched popup highlights only the left
                    // entry, with an empty right column.
                    mSelectTabId = ""
                    findDepart(mSelectTabParentId, mSelectTabId)
                }
            }
            // Areas come from the assets file user_area.json, read once. parseData builds
            // mCityList and shows the popup, with both selection names starting as the countrywide
            // string.
            R.id.rl_search2_item2 -> {
                if (::mCityList.isInitialized) {
                    showCityPopupWindow(mCityList, mSelectCity1, mSelectCity2)
                } else {
                    mCityList = ArrayList()
                    mSelectCity1 = resources.getString(R.string.countrywide)
                    mSelectCity2 = mSelectCity1
                    val data = ResourceUtils.readAssets2String("user_area.json")
                    parseData(data, mSelectCity1, mSelectCity2)
                }
            }
            // Four fixed sort options. Positions 0 to 3 are sent as order 1 to 4 by
            // findDoctorCondition.
            R.id.rl_search2_item3 -> {
                if (::mSortList.isInitialized) {
                    showSortPopupWindow(mSortList, mSelectTypeIndex)
                } else {
                    mSortList = arrayListOf()
                    mSortList.add(ExpertTab(name = "默认排序"))
                    mSortList.add(ExpertTab(name = "咨询人数从多到少"))
                    mSortList.add(ExpertTab(name = "评分从高到低"))
                    mSortList.add(ExpertTab(name = "价格从低到高"))
                    showSortPopupWindow(mSortList, mSelectTypeIndex)
                }
            }
            // Level and price choices come from the popu_level and popu_price string arrays. Each
            // entry keeps only a name, which is what the query sends.
            R.id.rl_search2_item4 -> {
                if (::mLevelList.isInitialized) {
                    showScreenPopupWindow(mCheck1, mCheck2, mSelectLevelIndex, mSelectPriceIndex)
                } else {
                    mLevelList = arrayListOf()
                    resources.getStringArray(R.array.popu_level).forEach {
                        mLevelList.add(ExpertTab(name = it))
                    }
                    mPriceList = arrayListOf()
                    resources.getStringArray(R.array.popu_price).forEach {
                        mPriceList.add(ExpertTab(name = it))
                    }
                    showScreenPopupWindow(mCheck1, mCheck2, mSelectLevelIndex, mSelectPriceIndex)
                }
            }
        }
    }

    // Because the adapter holds mDoctorList itself, the clicked position indexes mDoctorList
    // directly.
    private fun initAdapter() {
        mSearchAdapter = Search2Adapter(R.layout.item_search2_doctor, mDoctorList)

        rv_search2_list.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.colorTransparent)
                .sizeResId(R.dimen.height_10).build())
        rv_search2_list.adapter = mSearchAdapter

        // Opens the /app/DoctorActivity route through ARouter, passing the tapped expert's iUID as
        // "iuid".
        mSearchAdapter.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance().build("/app/DoctorActivity")
                    .withString("iuid", mDoctorList[position].iUID)
                    .navigation()
        }
    }

    // Marks the left entry whose iUID equals parentId. If selectTabIuid is non-empty, it fills the
    // right column with that entry's children and marks the match. For example, parentId ""
    // matches the all entry at index 0, and selectTabIuid "" leaves the right column empty until a
    // left tap. The isSelect flags live on the shared model objects; the dismiss listener clears
    // them so the next show rebuilds them from the stored ids.
    @SuppressLint("SetTextI18n")
    private fun showDepartPopupWindow(leftList: ArrayList<ExpertTab1>, parentId: String, selectTabIuid: String) {
        val rightList = arrayListOf<ExpertTab>()

        var data1 = ""
        var data2 = ""
        leftList.forEach {
            if (it.iUID == parentId) {
                it.isSelect = true
                data1 = it.name
                if (selectTabIuid.isNotEmpty()) {
                    rightList.addAll(it.list)
                    rightList.forEach { tab ->
                        if (tab.iUID == selectTabIuid) {
                            tab.isSelect = true
                            data2 = tab.name
                        }
                    }
                }
            }
        }

        val view = View.inflate(this, R.layout.layout_search2_popu1, null)

        val tvSearch2Select = view.findViewById<TextView>(R.id.tv_search2_select)
        val rvSearch2Left = view.findViewById<RecyclerView>(R.id.rv_search2_left)
        val rvSearch2Right = view.findViewById<RecyclerView>(R.id.rv_search2_right)

        // With no child chosen the label shows only the left name, without the dash.
        tvSearch2Select.text = "已选 : $data1${if (data2.isNotEmpty()) " - $data2" else ""}"

        val leftAdapter = PopuLeftAdapter(R.layout.item_search2_popu_left, leftList)
        rvSearch2Left.adapter = leftAdapter

        val rightAdapter = PopuRightAdapter(R.layout.item_search2_popu_right, rightList)
        rvSearch2Right.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.line_gray)
                .sizeResId(R.dimen.height_1).build())
        rvSearch2Right.adapter = rightAdapter

        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT layout values. The last argument makes
        // the window focusable.
        val popu = PopupWindow(view, -1, -2, true)
        popu.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popu.showAsDropDown(rl_search2_item1, 0, SizeUtils.dp2px(5f))

        // A left tap only moves the highlight and swaps in that entry's children. No query runs
        // until a right-hand row is tapped.
        leftAdapter.setOnItemClickListener { adapter, view, position ->
            leftList.forEach {
                it.isSelect = false
            }
            leftList[position].isSelect = true
            leftAdapter.notifyDataSetChanged()

            rightList.clear()
            rightList.addAll(leftList[position].list)
            rightAdapter.notifyDataSetChanged()
        }

        // Commits both ids from the tapped child, so a child picked under the all entry still
        // records its own parentid. Then it queries with all current filters.
        rightAdapter.setOnItemClickListener { adapter, view, position ->
            val tab = rightList[position]
            mSelectTabId = tab.iUID
            mSelectTabParentId = tab.parentid
            tv_search2_item1.text = tab.name

            findDoctorCondition()
            popu.dismiss()
        }

        // Clears the flags at both levels, so stale highlights never carry over. The next show
        // sets them again from the stored ids.
        popu.setOnDismissListener {
            leftList.forEach {
                if (it.isSelect) {
                    it.isSelect = false
                }
                it.list.forEach { tab ->
                    tab.isSelect = false
                }
            }
        }
    }

    // Same two-column layout as the department popup, but entries are matched by name, not id. The
    // right column is always filled from the matched left entry. The window is a fixed 380dp tall.
    @SuppressLint("SetTextI18n")
    private fun showCityPopupWindow(cityList: ArrayList<ExpertTab1>, city1: String, city2: String) {
        val rightList = arrayListOf<ExpertTab>()

        var data1 = ""
        var data2 = ""
        cityList.forEach {
            if (it.name == city1) {
                it.isSelect = true
                data1 = it.name
                rightList.addAll(it.list)
                rightList.forEach { tab ->
                    if (tab.name == city2) {
                        tab.isSelect = true
                        data2 = tab.name
                    }
                }
            }
        }

        val view = View.inflate(this, R.layout.layout_search2_popu1, null)

        val tvSearch2Select = view.findViewById<TextView>(R.id.tv_search2_select)
        val rvSearch2Left = view.findViewById<RecyclerView>(R.id.rv_search2_left)
        val rvSearch2Right = view.findViewById<RecyclerView>(R.id.rv_search2_right)

        // The dash always appears here, since an area choice always has both parts.
        tvSearch2Select.text = "已选 : $data1 - $data2"

        val leftAdapter = PopuLeftAdapter(R.layout.item_search2_popu_left, cityList)
        rvSearch2Left.adapter = leftAdapter

        val rightAdapter = PopuRightAdapter(R.layout.item_search2_popu_right, rightList)
        rvSearch2Right.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.line_gray)
                .sizeResId(R.dimen.height_1).build())
        rvSearch2Right.adapter = rightAdapter

        val popu = PopupWindow(view, -1, SizeUtils.dp2px(380f), true)
        popu.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popu.showAsDropDown(rl_search2_item1, 0, SizeUtils.dp2px(5f))


        leftAdapter.setOnItemClickListener { adapter, view, position ->
            cityList.forEach {
                it.isSelect = false
            }
            cityList[position].isSelect = true
            leftAdapter.notifyDataSetChanged()

            rightList.clear()
            rightList.addAll(cityList[position].list)
            rightAdapter.notifyDataSetChanged()
        }

        // parentid holds the outer entry's name, or the countrywide string for the synthetic
        // entry. The query therefore receives an area such as "outer-inner".
        rightAdapter.setOnItemClickListener { adapter, view, position ->
            val tab = rightList[position]
            mSelectCity1 = tab.parentid
            mSelectCity2 = tab.name
            tv_search2_item2.text = mSelectCity2
            findDoctorCondition()
            popu.dismiss()
        }

        popu.setOnDismissListener {
            cityList.forEach {
                if (it.isSelect) {
                    it.isSelect = false
                }
                it.list.forEach { tab ->
                    tab.isSelect = false
                }
            }
        }
    }

    // Marks the stored index, if any, before the adapter is built. A tap clears every flag and
    // stores the new position; no redraw is needed because the popup closes, and the next show
    // re-marks the stored index.
    @SuppressLint("NotifyDataSetChanged")
    private fun showSortPopupWindow(sortList: ArrayList<ExpertTab>, selectTypeIndex: Int) {
        if (selectTypeIndex != -1)
            sortList[selectTypeIndex].isSelect = true

        val view = View.inflate(this, R.layout.layout_search2_popu2, null)

        val rvSearch2Sort = view.findViewById<RecyclerView>(R.id.rv_search2_sort)

        val sortAdapter = PopuSortAdapter(R.layout.item_search2_popu_sort, sortList)
        rvSearch2Sort.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.line_gray)
                .sizeResId(R.dimen.height_1).build())
        rvSearch2Sort.adapter = sortAdapter

        val popu = PopupWindow(view, -1, -2, true)
        popu.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popu.showAsDropDown(rl_search2_item1, 0, SizeUtils.dp2px(5f))

        sortAdapter.setOnItemClickListener { adapter, view, position ->
            sortList.forEach {
                it.isSelect = false
            }
            mSelectTypeIndex = position

            findDoctorCondition()
            popu.dismiss()
        }
    }

    // Marks the stored level and price rows on the shared lists. These flags are not cleared on
    // dismiss, so they persist alongside the index fields. Switch changes and row taps are written
    // to the fields immediately, even if the popup closes without confirming.
    @SuppressLint("NotifyDataSetChanged")
    private fun showScreenPopupWindow(check1: Boolean, check2: Boolean, levelIndex: Int, priceIndex: Int) {
        mLevelList.forEachIndexed { index, tab ->
            if (index == levelIndex) {
                tab.isSelect = true
            }
        }
        mPriceList.forEachIndexed { index, tab ->
            if (index == priceIndex) {
                tab.isSelect = true
            }
        }

        val view = View.inflate(this, R.layout.layout_search2_popu3, null)

        val st_search3_check1 = view.findViewById<Switch>(R.id.st_search3_check1)
        val st_search3_check2 = view.findViewById<Switch>(R.id.st_search3_check2)
        val rvSearch3Level = view.findViewById<RecyclerView>(R.id.rv_search3_level)
        val rvSearch3Price = view.findViewById<RecyclerView>(R.id.rv_search3_price)
        val tvSearch3Sure = view.findViewById<TextView>(R.id.tv_search3_sure)

        st_search3_check1.isChecked = check1
        st_search3_check2.isChecked = check2

        val levelAdapter = PopuScreenAdapter(R.layout.item_search2_popu_screen, mLevelList)
        rvSearch3Level.adapter = levelAdapter

        val priceAdapter = PopuScreenAdapter(R.layout.item_search2_popu_screen, mPriceList)
        rvSearch3Price.adapter = priceAdapter

        val popu = PopupWindow(view, -1, -2, true)
        popu.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        popu.showAsDropDown(rl_search2_item1, 0, SizeUtils.dp2px(5f))

        st_search3_check1.setOnCheckedChangeListener { buttonView, isChecked ->
            mCheck1 = isChecked
        }

        st_search3_check2.setOnCheckedChangeListener { buttonView, isChecked ->
            mCheck2 = isChecked
        }

        // Tapping the row that is already selected does nothing, so a choice can be moved but not
        // removed. For example, with 1 selected, tapping 3 turns row 3 on, turns row 1 off, stores
        // 3 and redraws.
        levelAdapter.setOnItemClickListener { adapter, view, position ->
            if (mSelectLevelIndex != position) {
                mLevelList[position].isSelect = true
                if (mSelectLevelIndex != -1) {
                    mLevelList[mSelectLevelIndex].isSelect = false
                }
                mSelectLevelIndex = position

                levelAdapter.notifyDataSetChanged()
            }
        }

        // Same single-choice handling as the level list, applied to mPriceList and
        // mSelectPriceIndex.
        priceAdapter.setOnItemClickListener { adapter, view, position ->
            if (mSelectPriceIndex != position) {
                mPriceList[position].isSelect = true
                if (mSelectPriceIndex != -1) {
                    mPriceList[mSelectPriceIndex].isSelect = false
                }
                mSelectPriceIndex = position

                priceAdapter.notifyDataSetChanged()
            }
        }

        // Only this button runs a query from the screen popup, using every filter currently
        // stored.
        tvSearch3Sure.setOnClickListener {
            findDoctorCondition()
            popu.dismiss()
        }
    }

    /**
     * 根据名字查找医生
     */
    private fun findDoctorCondition(searchName: String) {
        // Sends only the name, not the popup filters. The callback clears the list before adding,
        // so results replace earlier rows even when the caller did not clear. An empty result
        // shows the empty view; otherwise it hides.
        mDoctorVm.findDoctorCondition(searchName){
            mDoctorList.clear()
            mDoctorList.addAll(it)
            mSearchAdapter.notifyDataSetChanged()
            // mSearchAdapter.data is mDoctorList, so this checks the rows just added.
            if (mSearchAdapter.data.isEmpty()) {
                showEmptyView()
            } else {
                rl_empty_layout.visibility = View.GONE
            }
        }
    }

    // Bounds are set by hand because setCompoundDrawables draws with the bounds as given. Without
    // them the drawable would not size itself.
    private fun showEmptyView(){
        rl_empty_layout.visibility = View.VISIBLE
        val img = resources.getDrawable(R.drawable.ic_empty_question)
        img.setBounds(0, 0, 500, 300)
        tv_empty_layout.setCompoundDrawables(null, img, null, null)
        tv_empty_layout.text = "暂时没有您要找的医生"

    }

    /**
     * 查询科室下的名医
     */
    private fun findDoctor(iuid: String) {
        // Appends without clearing, so it relies on mDoctorList being empty. Its only caller is
        // initData.
        mDoctorVm.findDoctor(iuid){
            mDoctorList.addAll(it)
            mSearchAdapter.notifyDataSetChanged()
            if (mSearchAdapter.data.isEmpty()) {
                showEmptyView()
            } else {
                rl_empty_layout.visibility = View.GONE
            }
        }
    }

    /**
     * 查询全部科室信息
     */
    private fun findDepart(parentId: String, iuid: String) {
        // Builds the department list inside the callback. Each response item is re-parsed for
        // "IUID", "name" and a "depart2" array of children. Example: two departments with 3 and 2
        // children give three left entries, and the all entry gets all 5 children.
        mHomeVm.findDepartNew {
            // mExpertTab1List was freshly emptied by the click handler, so exactly one all entry
            // is added, with id "".
            mExpertTab1List.add(ExpertTab1("", resources.getString(R.string.all_product)))
            val allExpertList = arrayListOf<ExpertTab>()
            it.forEach { item ->
                val jsonObject = JSON.parseObject(item.toString())
                val expertTab1 = ExpertTab1().apply {
                    iUID = jsonObject.getString("IUID")
                    name = jsonObject.getString("name")
                    list.addAll(JSON.parseArray(jsonObject.getString("depart2"), ExpertTab::class.java))
                }
                allExpertList.addAll(expertTab1.list)
                mExpertTab1List.add(expertTab1)
            }
            // Assigned after the loop, because only then does allExpertList hold every
            // department's children.
            mExpertTab1List[0].list = allExpertList

            showDepartPopupWindow(mExpertTab1List, parentId, iuid)
        }
    }

    /**
     * 解析地址数据
     */
    private fun parseData(str: String, selectCity1: String, selectCity2: String) {
        // Index 0 is a synthetic entry named selectCity1 with one child named selectCity2, whose
        // parentid is selectCity1. On the first open both are the countrywide string, so picking
        // it gives an area of that string joined to itself by "-".
        val allExpertList = arrayListOf<ExpertTab>()
        allExpertList.add(ExpertTab(name = selectCity2).apply { parentid = selectCity1 })

        mCityList.add(ExpertTab1(name = selectCity1, list = allExpertList))

        val jsonArray = JSON.parseArray(str)
        for (i in jsonArray.indices) {
            val jsonObject = JSON.parseObject(jsonArray[i].toString())
            val expertTab1 = ExpertTab1(name = jsonObject.getString("name")).apply {
                val listTemp = arrayListOf<ExpertTab>()
                // Children come from each element's "sub" array. Entries named "请选择" or "其他" are
                // dropped; the rest get parentid set to the outer name for the area string.
                listTemp.addAll(JSON.parseArray(jsonObject.getString("sub"), ExpertTab::class.java))
                listTemp.forEach {
                    if (it.name != "请选择" && it.name != "其他") {
                        it.parentid = name
                        list.add(it)
                    }
                }
            }
            mCityList.add(expertTab1)
            // Only the parsed element is emptied. expertTab1 already holds its own name and the
            // children copied into list.
            jsonObject.clear()
        }

        showCityPopupWindow(mCityList, selectCity1, selectCity2)
    }

    /**
     * 根据条件查找医生
     */
    private fun findDoctorCondition() {
        // Clears current rows first, because the callback below only appends.
        if (mDoctorList.isNotEmpty()) {
            mDoctorList.clear()
            mSearchAdapter.notifyDataSetChanged()
        }

        // A chosen child id wins over the parent id. For example, opening from tab "A" with
        // nothing picked sends "A"; after tapping child "B" it sends "B".
        val departId = if (::mSelectTabId.isInitialized && mSelectTabId.isNotEmpty()) mSelectTabId
                else if (::mSelectTabParentId.isInitialized) mSelectTabParentId else ""
        // Stays "" until the area popup has been opened, since both parts are initialised there
        // together.
        val area = if (::mSelectCity1.isInitialized && ::mSelectCity2.isInitialized) "$mSelectCity1-$mSelectCity2" else ""
        // For example, picking the third sort option (position 2) sends order 3.
        val order = if (mSelectTypeIndex != -1) mSelectTypeIndex + 1 else 1
        val cover = if (mCheck2) 1 else 0
        val levelName = if (mSelectLevelIndex != -1) mLevelList[mSelectLevelIndex].name else ""
        val priceName = if (mSelectPriceIndex != -1) mPriceList[mSelectPriceIndex].name else ""
        // The callback appends into the list cleared above, then toggles the empty view based on
        // the result.
        mDoctorVm.findDoctorDepartId(departId, area, order, cover, levelName, priceName){
            mDoctorList.addAll(it)
            mSearchAdapter.notifyDataSetChanged()
            if (mSearchAdapter.data.isEmpty()) {
                showEmptyView()
            } else {
                rl_empty_layout.visibility = View.GONE
            }
        }
    }
}
