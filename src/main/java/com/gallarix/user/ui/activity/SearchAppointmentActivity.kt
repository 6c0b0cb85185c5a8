/*
 * Drives a doctor-appointment search screen: three filter tabs (hospital, department, date) open a
 * shared drop-down list, and a paged doctor list is fetched through GuaHaoViewModel using the
 * current filter values. The filter state lives in mName, mHospitailid, mDepartid, mDate and
 * mPageNum. Department and date picks, the search button and load-more update these fields and
 * then call findDoctorsGuaHao, which replaces the list on page 1 and appends on later pages. The
 * one RecyclerView rv_search_list1 is reused by three adapters, so each tab swaps in its own
 * adapter and layout manager when it opens. The view-model callbacks fill the adapter lists in
 * place, so they must run after the adapters exist.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.gallarix.user.R
import com.gallarix.user.adapter.GuaHaoListOneAdapter
import com.gallarix.user.adapter.GuaHaoListTwoAdapter
import com.gallarix.user.adapter.HomeExpertAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.CalendarGuaBean
import com.gallarix.user.model.HospitalDepartGuaBean
import com.gallarix.user.model.IndexDoctors
import com.gallarix.user.util.Util
import com.gallarix.user.viewmodel.GuaHaoViewModel

class SearchAppointmentActivity : BaseActivity(R.layout.activity_searchappointment), View.OnClickListener {
    /**
     * The hospital and department lists use the same adapter type and item layout. Both are
     * guarded with isInitialized, so each adapter is built only once.
     */
    lateinit var mGuaHaoListOneAdapter: GuaHaoListOneAdapter
    lateinit var mGuaHaoListDeparAdapter: GuaHaoListOneAdapter
    lateinit var mGuaHaoListTwoAdapter: GuaHaoListTwoAdapter
    private lateinit var mExpertAdapter: HomeExpertAdapter

    /**
     * Set from the launching intent's "content" extra by the ARouter injector class. It becomes
     * null if injection runs and that extra is absent.
     */
    @JvmField
    var mContent: String? = ""

    /**
     * Created on first use, which happens in initData's requests. ViewModelProviders returns the
     * same instance for this activity across configuration changes.
     */
    private val mGuaHaoVM: GuaHaoViewModel by lazy {
        ViewModelProviders.of(this).get(GuaHaoViewModel::class.java)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init()
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = "预约挂号"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }
    }

    /**
     * These lists are indexed by tab number (0 hospital, 1 department, 2 date) to match the
     * argument of setViewChang. The layout list holds only tabs 0 and 1.
     */
    private val mImageViewList = ArrayList<ImageView>()
    private val mTextViewList = ArrayList<TextView>()
    private val mLinearLayoutList = ArrayList<LinearLayout>()

    /**
     * Order matters here. The tab lists must be filled before any setViewChang call. The weekday
     * cells and the hospital adapter must exist before the requests, because getHospital's
     * callback calls notifyDataSetChanged on the lateinit mGuaHaoListOneAdapter, and that access
     * throws if the adapter is not yet initialized.
     */
    override fun initData(savedInstanceState: Bundle?) {
        //image集合
        mImageViewList.add(findViewById<ImageView>(R.id.ig_hospital))
        mImageViewList.add(findViewById<ImageView>(R.id.ig_office))
        mImageViewList.add(findViewById<ImageView>(R.id.ig_appointment_time))

        //文本集合
        mTextViewList.add(findViewById<TextView>(R.id.tv_hospital))
        mTextViewList.add(findViewById<TextView>(R.id.tv_office))
        mTextViewList.add(findViewById<TextView>(R.id.tv_appointment_time))

        //布局集合
        mLinearLayoutList.add(findViewById<LinearLayout>(R.id.ll_hospital))
        mLinearLayoutList.add(findViewById<LinearLayout>(R.id.ll_office))


        // mDate already holds Util.CurrentTime() at this point, because property initializers run
        // at construction, before initData.
        findViewById<TextView>(R.id.tv_appointment_time).text = mDate

        addCalenderData()
        initAdapter()
        initmGuaHaoListOneAdapter()

        getSearchHot()
        getHospital()
        getGuaHaoCalendar()
        findDoctorsGuaHao()

    }

    /**
     * Adds seven header cells, which fill the first row of the 7-column calendar grid.
     * getGuaHaoCalendar re-adds them before the server dates each time it rebuilds the list.
     */
    private fun addCalenderData() {
        mTwoList.add(CalendarGuaBean(1, "", "一"))
        mTwoList.add(CalendarGuaBean(1, "", "二"))
        mTwoList.add(CalendarGuaBean(1, "", "三"))
        mTwoList.add(CalendarGuaBean(1, "", "四"))
        mTwoList.add(CalendarGuaBean(1, "", "五"))
        mTwoList.add(CalendarGuaBean(1, "", "六"))
        mTwoList.add(CalendarGuaBean(1, "", "日"))
    }

    /**
     * Pull-to-refresh is off. Paging happens only through load-more, which advances mPageNum and
     * fetches with the current filters.
     */
    override fun initEvent() {
        findViewById<SmartRefreshLayout>(R.id.srl_appointment_refresh).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.srl_appointment_refresh).setEnableLoadMore(true)//启用尾部刷新
        findViewById<SmartRefreshLayout>(R.id.srl_appointment_refresh).setOnLoadMoreListener {
            mPageNum++
            findDoctorsGuaHao()
        }


        findViewById<LinearLayout>(R.id.ll_hospital).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_office).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_appointment_time).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_appointment_search).setOnClickListener(this)
        findViewById<View>(R.id.view_search_null).setOnClickListener {
            defaultView()
        }
    }

    /**
     * Tapping the tab whose panel is already open closes it. Tapping any other tab switches the
     * panel to that tab.
     */
    override fun onClick(view: View) {
        when (view!!.id) {
            R.id.ll_hospital -> {
                if (isHospital) {
                    defaultView()
                } else {
                    setViewChang(0)
                }
            }
            R.id.ll_office -> {
                if (isOffice) {
                    defaultView()
                } else {
                    setViewChang(1)
                }
            }
            R.id.ll_appointment_time -> {
                if (isAppointmentTime) {
                    defaultView()
                } else {
                    setViewChang(2)
                }
            }
            R.id.tv_appointment_search -> {
                // A non-empty keyword replaces mName and restarts at page 1 while keeping the
                // hospital, department and date filters. An empty field shows a toast and leaves
                // mName unchanged, so only setdefaultViewAndData clears the keyword.
                if (findViewById<EditText>(R.id.et_expert_search).text.toString().isNotEmpty()) {
                    mName = findViewById<EditText>(R.id.et_expert_search).text.toString()
                    mPageNum = 1
                    findDoctorsGuaHao()
                } else {
                    ToastUtils.showShort("请输入搜索关键字")
                }
            }
        }
    }

    private fun initAdapter() {
        // Tapping a doctor opens the doctor route and passes that doctor's id as "iuid".
        mExpertAdapter = HomeExpertAdapter(R.layout.item_home_doctors_layout, mExpertList)
        findViewById<RecyclerView>(R.id.rv_search_list2).adapter = mExpertAdapter
        mExpertAdapter.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance().build("/app/DoctorActivity").withString("iuid", mExpertList[position].id).navigation()
        }
    }


    /**
     * 1-based page index. Filter changes reset it to 1, and load-more increments it.
     */
    private var mPageNum: Int = 1


    /**
     * The adapters hold these list objects. That is why they are cleared and refilled in place,
     * followed by notifyDataSetChanged, rather than reassigned.
     */
    private var mHospitalList = ArrayList<HospitalDepartGuaBean>()

    private var mDepartList = ArrayList<HospitalDepartGuaBean>()


    private var mTwoList = ArrayList<CalendarGuaBean>()

    private var mExpertList = ArrayList<IndexDoctors>()


    /**
     * Builds the hospital adapter once. The layout manager and adapter are set on every call
     * because rv_search_list1 may currently be showing the department or calendar adapter.
     */
    private fun initmGuaHaoListOneAdapter() {
        if (!this::mGuaHaoListOneAdapter.isInitialized) {
            mGuaHaoListOneAdapter = GuaHaoListOneAdapter(R.layout.item_guahao_one_layout, mHospitalList)
            mGuaHaoListOneAdapter.setOnItemClickListener { adapter, view, position ->
                if (mHospitalList[position].name == "全部医院") {
                    mHospitalList.forEach {
                        it.isSelect = false
                    }
                    setdefaultViewAndData()
                } else {
                    //先设置选中
                    mHospitalList.forEachIndexed { index, data ->
                        if (index == position) {
                            mHospitailid = data.id
                            data.isSelect = true
                            findViewById<TextView>(R.id.tv_hospital).text = data.name
                        } else {
                            data.isSelect = false
                        }
                    }

                    // A new hospital invalidates the department choice. getDeparts loads that
                    // hospital's departments and opens tab 1 when any come back. The doctor list
                    // is not refetched here, so mHospitailid takes effect with the next
                    // findDoctorsGuaHao call.
                    mDepartid = ""
                    findViewById<TextView>(R.id.tv_office).text = "科室"
                    getDeparts()
                }
            }
        }
        findViewById<RecyclerView>(R.id.rv_search_list1).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_search_list1).adapter = mGuaHaoListOneAdapter

    }

    /**
     * Department tab adapter. Choosing the placeholder first row sets mDepartid to its empty id.
     * Any pick reloads doctors from page 1 and then closes the panel.
     */
    private fun initmGuaHaoListDepartAdapter() {
        if (!this::mGuaHaoListDeparAdapter.isInitialized) {
            mGuaHaoListDeparAdapter = GuaHaoListOneAdapter(R.layout.item_guahao_one_layout, mDepartList)
            mGuaHaoListDeparAdapter.setOnItemClickListener { adapter, view, position ->
//先设置选中
                mDepartList.forEachIndexed { index, data ->
                    if (index == position) {
                        data.isSelect = true
                        mDepartid = data.id
                        findViewById<TextView>(R.id.tv_office).text = data.name
                    } else {
                        data.isSelect = false
                    }
                }

                // The date label holds either today's date or the last calendar pick, so mDate is
                // resynced from it.
                mDate = findViewById<TextView>(R.id.tv_appointment_time).text.toString()
                mPageNum = 1
                findDoctorsGuaHao()
                defaultView()
            }
        }
        findViewById<RecyclerView>(R.id.rv_search_list1).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_search_list1).adapter = mGuaHaoListDeparAdapter

    }

    private fun initGuaHaoListTwoAdapter() {
        if (!this::mGuaHaoListTwoAdapter.isInitialized) {
            mGuaHaoListTwoAdapter = GuaHaoListTwoAdapter(R.layout.item_guahao_two_layout, mTwoList)
            // Cells whose day contains Chinese characters cannot be selected. Any other cell
            // becomes the only selected one, sets the date filter and reloads doctors from page 1.
            mGuaHaoListTwoAdapter.setOnItemClickListener { adapter, view, position ->
                if (!Util.hasChineseByReg(mTwoList[position].day)) {

                    //先设置选中
                    mTwoList.forEachIndexed { index, data ->
                        if (index == position) {
                            data.isSelect = true
                            findViewById<TextView>(R.id.tv_appointment_time).text = data.date
                        } else {
                            data.isSelect = false
                        }
                    }
                    mDate = findViewById<TextView>(R.id.tv_appointment_time).text.toString()
                    mPageNum = 1

                    findDoctorsGuaHao()
                    defaultView()
                }
            }
        }
        // Seven columns, so the seven header cells fill the first row and the server dates wrap
        // into the rows below.
        findViewById<RecyclerView>(R.id.rv_search_list1).layoutManager = GridLayoutManager(this, 7)
        findViewById<RecyclerView>(R.id.rv_search_list1).adapter = mGuaHaoListTwoAdapter

    }

    /**
     * At most one flag is true at a time. It records which tab's panel is open, and onClick reads
     * it to toggle.
     */
    private var isHospital: Boolean = false
    private var isOffice: Boolean = false
    private var isAppointmentTime: Boolean = false

    //切换选中的筛选项：医院、科室或预约时间
    private fun setViewChang(number: Int) {
        isTag(number)
        setTextViewColor(number)
        setImageView(number)
        setRecyclerView(number)
    }

    /**
     * Numbers other than 0 to 2 leave the flags unchanged.
     */
    private fun isTag(number: Int) {
        when (number) {
            0 -> {
                isHospital = true
                isOffice = false
                isAppointmentTime = false
            }
            1 -> {
                isHospital = false
                isOffice = true
                isAppointmentTime = false
            }
            2 -> {
                isHospital = false
                isOffice = false
                isAppointmentTime = true
            }
        }
    }

    //设置文本颜色
    private fun setTextViewColor(number: Int) {
        mTextViewList.forEachIndexed { index, textView ->
            if (index == number) {
                textView.setTextColor(resources.getColor(R.color.colorYellow1, null))
            } else {
                textView.setTextColor(resources.getColor(R.color.color_4D4D4D, null))
            }
        }

    }

    //设置图片方向和颜色
    private fun setImageView(number: Int) {
        // The open tab gets the downward triangle and the others get the grey one.
        mImageViewList.forEachIndexed { index, imageView ->
            if (number == index) {
                imageView.setImageDrawable(resources.getDrawable(R.drawable.image_pintuan_sanjiao_bottom))
            } else {
                imageView.setImageDrawable(resources.getDrawable(R.drawable.image_pintuan_sanjiao_gray))
            }
        }
    }

    /**
     * Tab 1 needs departments, which only exist after a hospital has been picked. With an empty
     * list it opens the hospital tab instead, so tapping the department tab on first load shows
     * the hospitals. Tab 2 needs no notify: getGuaHaoCalendar notifies once the adapter exists,
     * and a newly built adapter reads the current list.
     */
    private fun setRecyclerView(number: Int) {
        when (number) {
            0 -> {
                initmGuaHaoListOneAdapter()
                mGuaHaoListOneAdapter.notifyDataSetChanged()

            }
            1 -> {
                if (mDepartList.isNotEmpty()) {
                    initmGuaHaoListDepartAdapter()
                    mGuaHaoListDeparAdapter.notifyDataSetChanged()
                } else {
                    setViewChang(0)
                }

            }
            2 -> {
                initGuaHaoListTwoAdapter()
            }
        }
        findViewById<LinearLayout>(R.id.ll_select_list).visibility = View.VISIBLE
    }

    //默认
    private fun defaultView() {
        mTextViewList.forEach { textView ->
            textView.setTextColor(resources.getColor(R.color.color_4D4D4D, null))
        }
        mImageViewList.forEach { imageView ->
            imageView.setImageDrawable(resources.getDrawable(R.drawable.image_pintuan_sanjiao_gray))
        }
        //布尔变量
        isHospital = false
        isOffice = false
        isAppointmentTime = false

        findViewById<LinearLayout>(R.id.ll_select_list).visibility = View.GONE
    }


    /**
     * The current filters sent to findDoctorsGuaHao. The placeholder rows and
     * setdefaultViewAndData use "" for the ids and the name.
     */
    private var mName: String = ""
    private var mDepartid: String = ""
    private var mHospitailid: String = ""
    private var mDate: String = Util.CurrentTime()


    /**
     * An empty result keeps the existing hospital list. Otherwise the list is rebuilt with the
     * empty-id placeholder first, so each response item sits one position later.
     */
    private fun getHospital() {
        mGuaHaoVM.getHospital {
            if (it.isNotEmpty()) {
                if (mHospitalList.isNotEmpty()) {
                    mHospitalList.clear()
                }
                mHospitalList.add(HospitalDepartGuaBean("", "全部医院", false))
                mHospitalList.addAll(it)
                mGuaHaoListOneAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun getDeparts() {
        mGuaHaoVM.getDeparts(mHospitailid) {
            // The list is cleared even when the response is empty. The department tab then falls
            // back to the hospital tab in setRecyclerView.
            mDepartList.clear()
            if (it.isNotEmpty()) {
                if (mDepartList.isNotEmpty()) {
                    mDepartList.clear()
                }
                mDepartList.add(HospitalDepartGuaBean("", "全部科室", false))
                mDepartList.addAll(it)
                setViewChang(1)
            }
        }
    }

    /**
     * Rebuilds the calendar as the seven header cells followed by the response. For example, 14
     * dates give 21 cells, which is three grid rows. An empty response keeps the old cells.
     */
    private fun getGuaHaoCalendar() {
        mGuaHaoVM.getGuaHaoCalendar {
            if (it.isNotEmpty()) {
                if (mTwoList.isNotEmpty()) {
                    mTwoList.clear()
                }
                addCalenderData()
                mTwoList.addAll(it)
                if (this::mGuaHaoListTwoAdapter.isInitialized) {
                    mGuaHaoListTwoAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun findDoctorsGuaHao() {
        // The page is captured when the request is sent. A response whose page no longer matches
        // mPageNum is dropped after the load-more animation ends. For example, page 1 is
        // requested, the user loads more so mPageNum becomes 2, and then the page-1 response
        // arrives: 1 != 2, so it is ignored.
        val page = mPageNum
        mGuaHaoVM.findDoctorsGuaHao(mName, mDepartid, mHospitailid, mDate, mPageNum) {
            findViewById<SmartRefreshLayout>(R.id.srl_appointment_refresh).finishLoadMore(true)//传入false表示加载失败
            if (page != mPageNum) return@findDoctorsGuaHao
            if (it.isNotEmpty()) {
                findViewById<LinearLayout>(R.id.ll_search_nodata).visibility = View.GONE
                findViewById<SmartRefreshLayout>(R.id.srl_appointment_refresh).visibility = View.VISIBLE
                // Page 1 replaces the list and later pages append to it. An empty later page
                // leaves the list as it is, while an empty page 1 swaps the list for the no-data
                // view.
                if (mPageNum == 1) {
                    mExpertList.clear()
                }
                mExpertList.addAll(it)
                mExpertAdapter.notifyDataSetChanged()

            } else {
                if (mPageNum == 1) {
                    findViewById<LinearLayout>(R.id.ll_search_nodata).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.srl_appointment_refresh).visibility = View.GONE
                }
            }
        }
    }

    private fun getSearchHot() {
        mGuaHaoVM.getSearchHot {
            // The screen title is replaced only when the response carries a title.
            if (it.title != null) {
                findViewById<TextView>(R.id.tv_appointment_title).text = it.title
            }
        }

    }

    /**
     * Resets every filter to today's date and page 1, closes the panel, and reloads the hospitals,
     * the calendar and the doctors.
     */
    private fun setdefaultViewAndData() {
        mName = ""
        mHospitailid = ""
        mDepartid = ""
        mDate = Util.CurrentTime()
        mPageNum = 1
        findViewById<EditText>(R.id.et_expert_search).setText("")
        findViewById<TextView>(R.id.tv_hospital).text = "医院"
        findViewById<TextView>(R.id.tv_office).text = "科室"
        findViewById<TextView>(R.id.tv_appointment_time).text = mDate
        defaultView()
        getHospital()
        getGuaHaoCalendar()
        findDoctorsGuaHao()
    }

}
