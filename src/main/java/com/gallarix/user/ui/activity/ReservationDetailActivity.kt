/*
 * Shows the details of one reservation, looked up by the id in miuid, and drives a single action
 * button from the result. initData calls guahaoInfo, whose callback setOrderData fills the text
 * views and picks the button label from the btn_*_flag fields. The click handler in initEvent then
 * branches on that same label text, so the label strings in both places must stay identical. The
 * queue and report branches both end in showDialog, with a ReservationBean whose status differs: 3
 * with queue figures, 0 for reporting. A successful report fetches the details again and posts a
 * bus event so other screens can refresh.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.ReservaDetailBean
import com.gallarix.user.model.ReservationBean
import com.gallarix.user.view.ReservationDialog
import com.gallarix.user.viewmodel.UserViewModel

/**
 * 预约详情
 */
class ReservationDetailActivity : BaseActivity(R.layout.activity_reservationdetail) {
    /**
     * Assigned from the "iuid" intent extra by ReservationDetailActivity$$ARouter$$Autowired. If
     * the extra is absent it stays empty, and that empty id is passed to every ViewModel call and
     * to the pay screen.
     */
    @JvmField
    @Autowired(name = "iuid")
    var miuid: String = "" //预约id
    /**
     * The ViewModel is scoped to this activity and created lazily, on the first guahaoInfo call.
     */
    private val mUserVm: UserViewModel by lazy { ViewModelProviders.of(this).get(UserViewModel::class.java) }
    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).autoStatusBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = "预约详情"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(
            resources.getColor(
                R.color.white
            )
        )
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        guahaoInfo()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
        // The branch depends only on the button's current text. Any label other than the three
        // matched here falls to finish(). That includes "返回" and whatever text the layout shows
        // before the details arrive.
        findViewById<TextView>(R.id.tv_item_button).setOnClickListener {
            if (findViewById<TextView>(R.id.tv_item_button).text.toString() == "查看排队列表") {
                getQueue(miuid)
            } else if (findViewById<TextView>(R.id.tv_item_button).text.toString() == "去支付") {
                // Opens the payment screen with the same reservation id under the same "iuid" key.
                ARouter.getInstance().build("/app/PayGuaHaoActivity").withString("iuid", miuid).navigation()

            } else if (findViewById<TextView>(R.id.tv_item_button).text.toString() == "立即报道") {
                // Reporting needs only the id. Status 0 is what separates this dialog from the
                // queue dialog built in getQueue, which uses status 3.
                val reservationBean = ReservationBean()
                reservationBean.id = miuid;
                reservationBean.status = 0;
                showDialog(reservationBean)
            } else {
                finish()
            }
        }

    }

    private fun guahaoInfo() {
        mUserVm.guahaoInfo(miuid, {
            setOrderData(it)
        })
    }

    /**
     * Each view is written only when its field is non-null. A null leaves the previous text in
     * place, either the layout default or the text from an earlier fetch, because reportGuahao
     * calls guahaoInfo again.
     */
    private fun setOrderData(orderDetailBean: ReservaDetailBean) {
        orderDetailBean.also {
            if (it.patient_name != null) {
                findViewById<TextView>(R.id.tv_patient_name).text = it.patient_name
            }
            if (it.the_date != null) {
                findViewById<TextView>(R.id.tv_the_date).text = it.the_date
            }
            if (it.time_name != null) {
                findViewById<TextView>(R.id.tv_time_name).text = it.time_name
            }


            if (it.doctor_name != null) {
                findViewById<TextView>(R.id.tv_doctor_name).text = it.doctor_name
            }
            if (it.departs_name != null) {
                findViewById<TextView>(R.id.tv_departs_name).text = it.departs_name
            }
            if (it.hospital_name != null) {
                findViewById<TextView>(R.id.tv_hospital_name).text = it.hospital_name
            }
            if (it.hospital_address != null) {
                findViewById<TextView>(R.id.tv_hospital_address).text = it.hospital_address
            }
            if (it.the_no != null) {
                findViewById<TextView>(R.id.tv_the_no).text = it.the_no

            }
            if (it.guahao_price != null) {
                findViewById<TextView>(R.id.tv_pay_money).text = "￥" + it.guahao_price
            }
            if (it.pay_flag != null) {
                // Only a pay_flag of exactly 1 counts as paid. Any other non-null value, for
                // example 0 or 2, shows the unpaid text.
                if (it.pay_flag == 1) {
                    findViewById<TextView>(R.id.tv_pay_status).text = "已支付"
                } else {
                    findViewById<TextView>(R.id.tv_pay_status).text = "未支付"
                }
            }
            // The pay-class value and its label tv_pl are shown or hidden together. Both a null
            // pay_class and an empty one hide the row.
            if (it.pay_class != null && it.pay_class!!.isNotEmpty()) {
                findViewById<TextView>(R.id.tv_pl).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_pay_class).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_pay_class).text = it.pay_class
            } else {
                findViewById<TextView>(R.id.tv_pl).visibility = View.GONE
                findViewById<TextView>(R.id.tv_pay_class).visibility = View.GONE
            }

            if (it.status != null) {
                findViewById<TextView>(R.id.tv_status).text = it.status
            }

            // The flags are checked in a fixed priority: pay, then queue, then report. For
            // example, btn_pay_flag=1 together with btn_queue_flag=1 shows the pay label. When
            // none of the flags is 1, the button only closes the screen.
            if (it.btn_pay_flag == 1) {
                findViewById<TextView>(R.id.tv_item_button).text = "去支付"
            } else if (it.btn_queue_flag == 1) {
                findViewById<TextView>(R.id.tv_item_button).text = "查看排队列表"
            } else if (it.btn_report_flag == 1) {
                findViewById<TextView>(R.id.tv_item_button).text = "立即报道"
            } else {
                findViewById<TextView>(R.id.tv_item_button).text = "返回"
            }
        }


    }

    /**
     * Only the Reporting callback acts. It reports and dismisses the dialog only when it receives
     * a non-null id, and the cancel callbacks do nothing.
     */
    private fun showDialog(bean: ReservationBean) {
        var queueListDialog = ReservationDialog(this, bean)
        queueListDialog.setOnDialogClickListener(object : ReservationDialog.DialogClickListener {
            override fun Reporting(item: String?) {
                if (item != null) {
                    reportGuahao(item)
                    queueListDialog.dismiss()
                }
            }

            override fun CancelOrder(item: String?) {

            }

            override fun CancelRegistration(item: String?) {
            }
        })
        queueListDialog.show()
    }

    private fun getQueue(id: String) {
        mUserVm.getQueue(id, {
            var reservationBean = ReservationBean()
            reservationBean.id = id
            // Status 3, plus the person count and time_minute from the queue response, fill the
            // dialog's queue view.
            reservationBean.status = 3
            reservationBean.person = it.person
            reservationBean.time_minute = it.time_minute
            showDialog(reservationBean)

        })
    }


    private fun reportGuahao(id: String) {
        mUserVm.reportGuahao(id, {
            ToastUtils.showShort("报道成功")
            // Fetching the details again updates the status text and button label after reporting.
            // The "GuahaoRefreshData" event lets subscribers elsewhere reload their data.
            guahaoInfo()
            BusUtils.post("GuahaoRefreshData")
        })
    }
}
