/*
 * Screen for confirming a doctor appointment. On start it loads the doctor profile and schedule
 * for the passed id, half-day and date, fills the labels, and keeps the first slot's id and
 * whether the fee is zero. The asker is picked on a separate screen opened with request code 60,
 * and that screen's result sets the asker id. Confirm submits the asker id and slot id as an
 * order. It then opens the reservation screen for a free visit or the payment screen for a paid
 * one, and closes itself.
 */
package com.gallarix.user.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.gallarix.user.R
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Asker
import com.gallarix.user.util.Util
import com.gallarix.user.viewmodel.DoctorViewModel
import com.gallarix.user.viewmodel.ShopViewModel
import kotlinx.android.synthetic.main.activity_confirm2.*

/**
 * 确认预约界面
 */
class Confirm2Activity : BaseActivity(R.layout.activity_confirm2), View.OnClickListener {

    // Set from the "iuid" extra by the ARouter injector class. @JvmField makes it a plain Java
    // field that the injector can assign directly.
    @JvmField
    var mIuid = ""

    @JvmField
    var mDate = ""

    @JvmField
    var mAmOrPm = ""

    // True when the doctor's price equals exactly 0. It decides whether confirming goes to
    // payment.
    private var mIsFree = false

    private val mDoctorVm: DoctorViewModel by lazy {
        ViewModelProviders.of(this).get(DoctorViewModel::class.java)
    }

    private val mShopVm: ShopViewModel by lazy {
        ViewModelProviders.of(this).get(ShopViewModel::class.java)
    }

    // Stays empty until an asker comes back on request code 60. Confirm is refused while it is
    // empty.
    private var mSelectAskerId = ""

    // Holds the iuid of the first schedule slot. It stays empty when the schedule list is null or
    // has no entries.
    private var mTimeId = ""

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.appointment_sure)
    }

    override fun initData(savedInstanceState: Bundle?) {
        doctorTimeInfo(mIuid, mAmOrPm, mDate)
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        tv_confirm2_botton.setOnClickListener(this)
        rl_confirm2_asker.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Every click passes through Util.isFastClick, and when it returns false the click does
        // nothing.
        if (Util.isFastClick()) {
            when (v.id) {
                R.id.iv_statusbar_left -> finish()
                R.id.tv_confirm2_botton -> {
                    if (mSelectAskerId.isEmpty()) {
                        ToastUtils.showShort(resources.getString(R.string.select_asker))
                        return
                    }
                    addDoctorOrder(mSelectAskerId, mTimeId)
                }
                // Request code 60 must match the check in onActivityResult, or the chosen asker is
                // never read back.
                R.id.rl_confirm2_asker -> ARouter.getInstance()
                        .build("/app/AskerActivity")
                        .withBoolean("isConfirm", true)
                        .navigation(this, 60)
            }
        }
    }

    /**
     * 预约确认页面获取医生信息及时间排班列表
     */
    private fun doctorTimeInfo(iuid: String, amOrPm: String, date: String) {
        mDoctorVm.doctorTimeInfo(iuid, amOrPm, date, {

            //医生信息
            val doctor = it.getString("doctor")
            val obDoctor = JSON.parseObject(doctor)

            //设置图像
            Glide.with(this)
                    .load(Util.getImageUrl(obDoctor.getString("img")))
                    .into(riv_confirm2_photo)
            //姓名
            tv_confirm2_name.text = obDoctor.getString("name")
            //就诊医院
            tv_confirm2_item1.text = "就诊医院" + "\t\t\t\t\t\t" + obDoctor.getString("hospital")
            //就诊科室
            tv_confirm2_item2.text = "就诊科室" + "\t\t\t\t\t\t" + obDoctor.getString("departid_all")
            //就诊日期
            tv_confirm2_item3.text = Html.fromHtml("<font color='#333333'>" + "就诊时间" + "\t\t\t\t\t\t" + "</font>" + "<font color='#3F51C6'>" + date + "</font>")
            //门诊类型
            tv_confirm2_item4.text = "门诊类型" + "\t\t\t\t\t\t" + "专家(" + obDoctor.getString("doctor_class") + ")"

            // Exact comparison with 0.0: a price of 0 marks the visit free, while 0.01 shows as a
            // paid fee.
            mIsFree = obDoctor.getDouble("price") == 0.toDouble()

            tv_confirm2_item5.text = Html.fromHtml("<font color='#333333'>" + "挂号费" + "\t\t\t\t\t\t\t\t\t" +
                    "</font>" + "<font color='#B90243'>" + (if (mIsFree) "免费问诊" else Util.getFormartPrice(obDoctor.getDouble("price")) + "元") + " </font>")

            val data = it.getString("data")
            // Only element 0 of the schedule array is used, so any later slots are not shown or
            // ordered.
            if (JSON.parseArray(data) != null && JSON.parseArray(data).size > 0) {
                val obTime = JSON.parseObject(JSON.parseArray(data).get(0).toString())
                mTimeId = obTime.getString("iuid")
                tv_confirm2_time1.text = "就诊时间 : " + obTime.getString("time_name")
                tv_confirm2_time2.text = obTime.getString("time_name")
                if (obTime.getInteger("all_num") == null || obTime.getInteger("regist_num") == null) {
                    tv_confirm2_num.text = "0"
                } else {
                    // Remaining places are all_num minus regist_num. For example, 20 and 13 give
                    // 7. If either value is missing, the count shows 0.
                    val restNum = obTime.getInteger("all_num") - obTime.getInteger("regist_num")
                    tv_confirm2_num.text = "$restNum"
                }
            }
        })
    }

    private fun addDoctorOrder(id: String, timeId: String) {
        mShopVm.addDoctorOrder(id, timeId) {
            // mIsFree comes from the doctor price loaded in doctorTimeInfo, not from the order
            // response.
            if (mIsFree) {
                ARouter.getInstance().build("/app/ReservationActivity").navigation(this, LoginNavigationCallback())
            } else {
                // For a paid visit the callback string is parsed as JSON. Its id becomes the iuid
                // passed to the payment screen together with type "guahao".
                val oj = JSON.parseObject(it)
                val orderId = oj.getString("id")
                ARouter.getInstance().build("/app/PayActivity").withString("iuid", orderId).withString("type", "guahao").navigation()
            }
            // finish runs in both branches after navigation starts, so this screen is closed once
            // an order is placed.
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results from the asker picker on code 60 are handled. The "asker" extra
        // is a JSON string mapped onto Asker, whose iUID and name fill the selection.
        if (requestCode == 60 && resultCode == RESULT_OK) {
            var asker = JSON.parseObject(data?.getStringExtra("asker"), Asker::class.java)
            mSelectAskerId = asker.iUID
            tv_confirm2_asker.text = resources.getString(R.string.asker) + "  " + asker.name
            tv_confirm2_change.text = resources.getString(R.string.change_asker)
        }
    }

}
