/*
 * Shows one doctor's appointment schedule: it loads the doctor's details, a strip of dates and the
 * current day's time slots through GuaHaoViewModel, then reloads the slots whenever another date
 * is tapped. Tapping an open slot checks login, fetches the user's patients and opens
 * AppointmentDialog. Booking from the dialog calls addGuahao and routes to PayGuaHaoActivity.
 * Adding a patient instead opens AskerInfoActivity for result 40, keeping the slot id in time_id
 * so the dialog can be rebuilt on return.
 */
package com.gallarix.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.CalendarAdapter
import com.gallarix.user.adapter.TimeIntervalAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.AppointmentDialogBean
import com.gallarix.user.model.CalendarGuaBean
import com.gallarix.user.model.DoctorRegistationData
import com.gallarix.user.model.TimeIntervalBean
import com.gallarix.user.model.TimeIntervalInfo
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.UserUtil
import com.gallarix.user.util.Util
import com.gallarix.user.view.AppointmentDialog
import com.gallarix.user.viewmodel.GuaHaoViewModel
import kotlinx.android.synthetic.main.activity_appointmentregistration.*
import java.util.ArrayList

@BindEventBus
@Route(path = "/app/AppointmentRegistrationActivity")
class AppointmentRegistrationActivity : BaseActivity(R.layout.activity_appointmentregistration), View.OnClickListener {
    /**
     * Both adapters are lateinit and are created in initData before any network callback can call
     * notifyDataSetChanged on them.
     */
    private lateinit var mCalendarAdapter: CalendarAdapter
    private lateinit var mTimeIntervalAdapter: TimeIntervalAdapter
    /**
     * ARouter autowired extras for the doctor and hospital; they default to an empty string when
     * no value is set.
     */
    @JvmField
    @Autowired(name = "iuid")
    var mIuid: String = ""
    @JvmField
    @Autowired(name = "hospitalid")
    var mHospitalid: String = ""
    private val mGuaHaoVM by lazy { ViewModelProviders.of(this).get(GuaHaoViewModel::class.java) }
    /**
     * These lists are the same instances handed to the adapters, so the code edits them in place
     * and then notifies instead of replacing them.
     */
    private var mCalendarGuaBeanList = arrayListOf<CalendarGuaBean>()
    private var mTimeIntervalInfoList = arrayListOf<TimeIntervalInfo>()
    /**
     * Starts at Util.CurrentTime(), becomes the tapped calendar date, and is the date sent with
     * every schedule request.
     */
    private var mDate = Util.CurrentTime()
    /**
     * True while ll_date is visible; setShowDate flips it together with the view.
     */
    private var isShowDate = true
    /**
     * Holds the slot id only while AskerInfoActivity is open, and onActivityResult clears it
     * afterwards.
     */
    private var time_id = ""
    /**
     * Cached from the first load so findPatiend can copy the doctor fields into the dialog.
     */
    private var doctor: DoctorRegistationData? = null

    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.colorPrimary)
        immersionBar.autoStatusBarDarkModeEnable(true, 0.2f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.keyboardEnable(true)
        immersionBar.init()
    }

    override fun initTitle() {
        vs_statusbar_left.inflate()
        tv_status_title.text = "预约挂号"
        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.transparent)
    }

    /**
     * Adapters must be set up before getGuahaoDoctor, because its callback fills and notifies
     * them.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initCalendarAdapter()
        initTimeIntervalAdapter()
        getGuahaoDoctor()
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener(this)
        ll_down.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Any click is dropped while Util.isFastClick() returns false.
        if (!Util.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.iv_statusbar_left -> finish()

            R.id.ll_down -> setShowDate()
        }
    }

    private fun setShowDate() {
        if (isShowDate) {
            ll_date.visibility = View.GONE
        } else {
            ll_date.visibility = View.VISIBLE
        }
        isShowDate = !isShowDate
    }

    private fun initCalendarAdapter() {
        mCalendarAdapter = CalendarAdapter(R.layout.item_guahao_date_layout, mCalendarGuaBeanList)
        // Keeps a single selection: only the tapped index gets isSelect, and its date becomes
        // mDate. For example, tapping position 2 clears every other item and copies item 2's date,
        // which throws if that date is null.
        mCalendarAdapter.setOnItemClickListener { _, _, position ->
            mCalendarGuaBeanList.forEachIndexed { index, calendarGuaBean ->
                calendarGuaBean.isSelect=index==position
                if (calendarGuaBean.isSelect){
                    mDate = calendarGuaBean.date!!
                }
            }
            mCalendarAdapter.notifyDataSetChanged()
            // Reloads only the time slots for the new mDate; the doctor and calendar are not
            // fetched again.
            getGuahaoDoctorTime()
        }
        rv_calendar_list.adapter = mCalendarAdapter
    }

    private fun initTimeIntervalAdapter() {
        mTimeIntervalAdapter = TimeIntervalAdapter(R.layout.item_timeinterval_layout, mTimeIntervalInfoList)
        mTimeIntervalAdapter.setOnItemClickListener { _, _, position ->
            //登录判断
            if (!UserUtil.isLogin()) {
                ARouter.getInstance().build("/app/MessageLoginActivity").navigation()
                return@setOnItemClickListener
            }
            if (mTimeIntervalInfoList.isNotEmpty()){
                // A slot opens the booking flow only when its flag is true and it has an id.
                if (mTimeIntervalInfoList[position].flag&&mTimeIntervalInfoList[position].id!=null){
                    findPatiend(mTimeIntervalInfoList[position].id!!)
                }
            }
        }
        rv_time_interval.adapter = mTimeIntervalAdapter
    }

    private fun getGuahaoDoctor() {
        if (mHospitalid != null && mIuid != null)
            // A single response fills the doctor header, the calendar and today's slots, and any
            // part that is null leaves its section unchanged.
            mGuaHaoVM.getGuahaoDoctor(mHospitalid, mIuid, mDate) {
                it.doctor?.let { it1 -> setDoctorData(it1) }
                it.calendar?.let { it1 -> setCalendarData(it1) }
                it.today?.let { it1 -> setTimeDate(it1) }
            }
    }

    private fun getGuahaoDoctorTime() {
        if (mIuid != null)
            mGuaHaoVM.getGuahaoDoctorTime(mIuid, mDate) {
                setTimeDate(it)
            }
    }

    private fun setDoctorData(dataBean:DoctorRegistationData){
        doctor=dataBean
        Glide.with(this).load(Util.getImageUrl(dataBean.head_img)).into(iv_doctor_image)
        if (dataBean.doctor_name!=null)tv_doctor_name.text=dataBean.doctor_name
        if (dataBean.the_level!=null)tv_doctor_level.text=dataBean.the_level
        if (dataBean.hospital!=null)tv_doctor_hospital.text=dataBean.hospital
        if (dataBean.the_spec!=null)tv_doctor_the_spec.text="擅长：${dataBean.the_spec}"
    }

    private fun setCalendarData(calendarList: ArrayList<CalendarGuaBean>) {
        if (calendarList.isNotEmpty()){
            calendarList.forEach {
                // Only the entry whose date equals Util.CurrentTime() starts out selected.
                if (it.date==Util.CurrentTime())it.isSelect=true
            }
            // The entries are appended, not swapped in; this list is filled only from the first
            // load.
            mCalendarGuaBeanList.addAll(calendarList)
            mCalendarAdapter.notifyDataSetChanged()
        }
    }

    private fun setTimeDate(dataBean: TimeIntervalBean) {
        if (dataBean.date!=null)tv_cancel_date.text=dataBean.date
        if (dataBean.week!=null)tv_calen_week.text=dataBean.week
        if (dataBean.status!=null){
            // "free" shows the slot list. Any other status hides it and shows a message: "full"
            // gets the full text, and everything else gets the no-schedule text. A null status
            // changes no visibility.
            if (dataBean.status=="free"){
                ll_timeinterval.visibility=View.VISIBLE
                ll_nodata.visibility=View.GONE
                if (dataBean.time!=null&&!dataBean.time.isNullOrEmpty()){
                    // The slot list is replaced only when the response has times; an empty or null
                    // list leaves the earlier slots in place.
                    if (mTimeIntervalInfoList.size>0)mTimeIntervalInfoList.clear()
                    mTimeIntervalInfoList.addAll(dataBean.time!!)
                    mTimeIntervalAdapter.notifyDataSetChanged()
                }
            }else{
                ll_timeinterval.visibility=View.GONE
                ll_nodata.visibility=View.VISIBLE
                if (dataBean.status=="full"){//挂号满
                    tv_registar_status.text="今日挂号已满"
                }else{//无排挂
                    tv_registar_status.text="今日无挂号"
                }
            }
        }
    }

    private fun findPatiend(timeid: String) {
        // Builds the dialog's data from the cached doctor, the response info and its patients,
        // then shows the dialog.
        mGuaHaoVM.findPatiend(timeid) {
            val bean = AppointmentDialogBean()
            bean.time_id = timeid
            doctor?.let {dataBean->
                if (dataBean.head_img!=null)bean.head_img=dataBean.head_img
                if (dataBean.doctor_name!=null)bean.doctor_name=dataBean.doctor_name
                if (dataBean.the_level!=null)bean.the_level=dataBean.the_level
                if (dataBean.hospital!=null)bean.hospital=dataBean.hospital
            }
            it.info?.let { it1->
                if (it1.departs_name!=null)bean.depart_name=it1.departs_name
                val price=it1.price
                // For example, a price of 30 gives "30元", and a price of 0 or less gives "免费".
                bean.price = if (price>0) "${it.info!!.price}元" else "免费"
                // Formats the date and times as "date(times)", for example "2024-01-05(上午)".
                if (it1.date!=null)bean.times="${it.info!!.date}(${it.info!!.times})"
            }
            // The first patient is preselected. patiends!! throws if the response has no patient
            // list at all.
            if (it.patiends!!.isNotEmpty()){
                it.patiends!![0].isSlelect=true
                bean.patiends.addAll(it.patiends!!)
            }
            showDialog(bean)
        }
    }

    private fun showDialog(appointmentDialogBean: AppointmentDialogBean) {
        val dialog = AppointmentDialog(this)
        // Booking dismisses the dialog and books right away. Adding a client stores the slot id
        // before leaving, so the dialog can be rebuilt once a patient has been added.
        dialog.setData(appointmentDialogBean, object : AppointmentDialog.Callback {
            override fun onImmediately(time_id: String, patienid: String) {
                 dialog.dismiss()
                addGuahao(time_id, patienid)
            }
            override fun onAddClients(timeId: String) {
                this@AppointmentRegistrationActivity.time_id=timeId
                dialog.dismiss()
                ARouter.getInstance().build("/app/AskerInfoActivity")
                    .navigation(this@AppointmentRegistrationActivity, 40)
            }
        })
        dialog.show()
    }

    private fun addGuahao(timeid: String, patienid: String) {
        mGuaHaoVM.addGuahao(timeid, patienid) {
            // The string returned by addGuahao is passed to the payment screen as its iuid extra.
            ARouter.getInstance().build("/app/PayGuaHaoActivity").withString("iuid", it).navigation()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 40) {
            // Fetches the patients for the saved slot again, so the dialog reopens with the newly
            // added patient.
            findPatiend(time_id)
            time_id=""
        }
    }
}
