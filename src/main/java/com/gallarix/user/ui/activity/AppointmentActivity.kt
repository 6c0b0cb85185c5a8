/*
 * Shows the appointment screen: a department row, a date row, and an expandable list of doctors
 * with their appointment slots for the chosen department and date. Picking a department in the
 * two-level popup or a date in the picker updates mDepartId, mDepartName or mTime, clears the list
 * and calls findDoctorTime again with all three values. Department data is fetched through
 * HomeViewModel only when no list is held yet, and slot data through DoctorViewModel. The adapter
 * must exist before the first fetch, because the fetch callback writes into it.
 */
package com.gallarix.user.ui.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders

import cn.qqtheme.framework.picker.DatePicker

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.gallarix.user.R
import com.gallarix.user.adapter.AppointmentAdapter
import com.gallarix.user.adapter.PopuLeftAdapter
import com.gallarix.user.adapter.PopuRightAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.AppointmentDetail
import com.gallarix.user.model.AppointmentTitle
import com.gallarix.user.model.ExpertTab
import com.gallarix.user.model.ExpertTab1
import com.gallarix.user.util.Util
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.DoctorViewModel
import com.gallarix.user.viewmodel.HomeViewModel

import kotlinx.android.synthetic.main.activity_appointment.*
import kotlinx.android.synthetic.main.layout_appointment_popu.view.*

import java.text.SimpleDateFormat
import java.util.Date

class AppointmentActivity : BaseActivity(R.layout.activity_appointment), View.OnClickListener {

    private val mHomeVm by lazy { ViewModelProviders.of(this).get(HomeViewModel::class.java) }
    private val mDoctorVm by lazy { ViewModelProviders.of(this).get(DoctorViewModel::class.java) }
    /**
     * Today's date as "yyyy-MM-dd". The date row shows it, showDatePicker splits it on "-", and it
     * is sent with every slot query.
     */
    private var mTime = SimpleDateFormat("yyyy-MM-dd").format(Date(System.currentTimeMillis()))
    /**
     * Department sent with the first query, before the user picks one from the popup.
     */
    private var mDepartId = "all"
    private var mDepartName = "皮肤科"
    /**
     * Holds the title nodes of the current query. It is cleared together with the adapter data
     * before each new query, so results from different queries never mix.
     */
    private var mNodeList = ArrayList<BaseNode>()
    private lateinit var mAdapter: AppointmentAdapter
    /**
     * Stays uninitialized until the first department click, so onClick checks isInitialized before
     * reading it.
     */
    private lateinit var mExpertTab1List: ArrayList<ExpertTab1>

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.appointment)
    }

    override fun initData(savedInstanceState: Bundle?) {
        tv_appointment_date.text = mTime
        // The adapter has to exist before findDoctorTime runs, because its callback adds data to
        // mAdapter.
        initAdapter()
        findDoctorTime(mDepartId, mDepartName, mTime)
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        rl_appointment_department.setOnClickListener(this)
        rl_appointment_date.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // A click is handled only when Util.isFastClick() returns true.
        if (Util.isFastClick()) {
            when (v.id) {
                R.id.iv_statusbar_left -> finish()
                R.id.rl_appointment_department -> {
                    if (this::mExpertTab1List.isInitialized && mExpertTab1List.isNotEmpty()) {
                        showDepartPopupWindow(mExpertTab1List)
                    } else {
                        //科室信息内存中取不到，传空并重新赋值
                        mExpertTab1List = ArrayList()
                        // The list is created empty first so findDepart can append to it; later
                        // clicks reuse it once it has been filled, without fetching again.
                        findDepart()
                    }
                }
                R.id.rl_appointment_date -> {
                    showDatePicker()
                }
            }
        }
    }

    private fun initAdapter() {
        mAdapter = AppointmentAdapter()
        rv_appointment_list.adapter = mAdapter
    }

    private fun showDepartPopupWindow(leftList: ArrayList<ExpertTab1>) {
        // Returns early because the code below reads leftList[0].
        if (leftList.isEmpty()) return
        val rightList = ArrayList<ExpertTab>()
        // Copied into a separate list, so refilling it on a left-side click does not change the
        // departments' own lists.
        rightList.addAll(leftList[0].list) //右侧列表默认为第一个科的二级列表

        //科室列表
        val inflate = View.inflate(this, R.layout.layout_appointment_popu, null)
        val rvPopuLeft = inflate.rv_appointment_left
        val rvPopuRight = inflate.rv_appointment_right
        val popLeftAdapter = PopuLeftAdapter(R.layout.item_search2_popu_left, leftList)
        rvPopuLeft.adapter = popLeftAdapter
        val popRightAdapter = PopuRightAdapter(R.layout.item_search2_popu_right, rightList)
        val itemLine = HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.line_gray)
                .sizeResId(R.dimen.height_1).build()
        rvPopuRight.addItemDecoration(itemLine)
        rvPopuRight.adapter = popRightAdapter
        // Passing true makes the popup focusable, so it takes touch and key events while it is
        // open.
        val popuWindow = PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true)
        //设置窗口点击外面消失
        popuWindow.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        // The popup opens below the department row, 5dp lower.
        popuWindow.showAsDropDown(rl_appointment_department, 0, SizeUtils.dp2px(5f))


        // A click on a first-level department replaces the right list with that department's
        // second-level entries, in place, so popRightAdapter keeps the same list object.
        popLeftAdapter.setOnItemClickListener { _, _, position ->
            rightList.clear()
            rightList.addAll(leftList[position].list)
            popRightAdapter.notifyDataSetChanged()
        }
        //设置Item点击事件
        popRightAdapter.setOnItemClickListener { _, _, position ->
            val rightBean = rightList[position]
            // The second-level entry's IUID becomes the department id for later queries, including
            // the ones started by picking a date.
            mDepartId = rightBean.iUID
            mDepartName = rightBean.name
            //修改科室名称，然后查询医生号源信息,并清空医生列表item
            tv_appointment_department.text = mDepartName

            // Clears both the node list and the adapter before the new query, so its result
            // replaces the old rows instead of being added after them.
            if (mNodeList.isNotEmpty()) {
                mNodeList.clear()
                mAdapter.data.clear()
                mAdapter.notifyDataSetChanged()
            }
            findDoctorTime(mDepartId, mDepartName, mTime)
            popuWindow.dismiss()
        }
    }

    private fun showDatePicker() {
        val picker = DatePicker(this, DatePicker.YEAR_MONTH_DAY)
        picker.setLabel("", "", "")
        picker.setDateRangeStart(1949, 10, 1)
        picker.setDateRangeEnd(2149, 10, 1)
        picker.setResetWhileWheel(false)
        // mTime is expected in "yyyy-MM-dd" form, with three parts; a part with a leading zero
        // such as "05" parses to 5.
        val timeArr = mTime.split("-").toTypedArray()
        picker.setSelectedItem(timeArr[0].toInt(), timeArr[1].toInt(), timeArr[2].toInt())

        picker.setOnDatePickListener(object :
                DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                // The new date is stored before the query, so later department changes also use
                // it.
                mTime = "$year-$month-$day"

                tv_appointment_date.text = mTime
                //清空列表
                if (mNodeList.isNotEmpty()) {
                    mNodeList.clear()
                    mAdapter.data.clear()
                    mAdapter.notifyDataSetChanged()
                }
                findDoctorTime(mDepartId, mDepartName, mTime)
            }
        })
        picker.show()
    }

    //获取科室
    private fun findDepart() {
        mHomeVm.findDepartNew { data ->
            mExpertTab1List.clear()
            data.forEach {
                val jsonObject = JSON.parseObject(it.toString())
                val expertTab1 = ExpertTab1()
                expertTab1.iUID = jsonObject.getString("IUID")
                expertTab1.name = jsonObject.getString("name")
                // Each department's "depart2" field is a JSON array that becomes its second-level
                // list, shown on the right side of the popup.
                expertTab1.list.addAll(JSON.parseArray(jsonObject.getString("depart2"), ExpertTab::class.java))
                mExpertTab1List.add(expertTab1)
            }
            showDepartPopupWindow(mExpertTab1List)
        }
    }

    //获取号源信息
    private fun findDoctorTime(departId: String, departName: String, time: String) {
        // Each element holds a "doctor_info" object, which becomes a title node, and a "data"
        // array, whose items become that title's child slot nodes.
        mDoctorVm.findDoctorTime(departId, departName, time) { data ->
            data.forEach {
                val jsonObject = JSON.parseObject(it.toString())
                val headTitle = JSON.parseObject(jsonObject.getString("doctor_info"), AppointmentTitle::class.java)
                val dataArr = JSON.parseArray(jsonObject.getString("data"))
                dataArr.forEach { detail ->
                    val appointmentDetail = JSON.parseObject(detail.toString(), AppointmentDetail::class.java)
                    // Each slot copies the price, doctor_class and IUID of its doctor, so a slot
                    // row carries these values without looking up its parent.
                    appointmentDetail.price = headTitle.price
                    appointmentDetail.doctor_class = headTitle.doctor_class
                    appointmentDetail.setIUID(headTitle.getIUID())
                    headTitle.childNode!!.add(appointmentDetail)
                    // Marking the title expanded makes its slots show under it without a tap.
                    headTitle.isExpanded = true
                }
                mNodeList.add(headTitle)
            }
            // Adds the whole mNodeList. Since the list was emptied before the query, this is only
            // the nodes built in this callback.
            mAdapter.addData(mNodeList)
            mAdapter.notifyDataSetChanged()
        }
    }

}
