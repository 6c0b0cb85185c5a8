/*
 * Shows a form for rating a doctor after a consultation and sends the rating, the chosen tags,
 * free text and an anonymity flag through DoctorViewModel. The doctor's profile (photo, name,
 * level, hospital, stars and good-review rate) is requested with mId and drawn when the view model
 * calls back. The tag views and the anonymity checkbox keep their state in each view's selected
 * flag, which the submit handler reads back. mId must hold the doctor id before initData runs,
 * because both the profile request and the submission use it.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders

import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.util.Util
import com.gallarix.user.view.SimpleRatingBar
import com.gallarix.user.viewmodel.DoctorViewModel
import kotlinx.android.synthetic.main.activity_evaluate.*

class EvaluateActivity : BaseActivity(R.layout.activity_evaluate), View.OnClickListener {

    // Filled in by EvaluateActivity$$ARouter$$Autowired from the "id" extra
    @JvmField
    var mId: String = ""

    // Lazy, so the ViewModel is only requested on first use, once the activity exists;
    // ViewModelProviders returns the same instance for this activity across configuration changes.
    private val mDoctorVm by lazy { ViewModelProviders.of(this).get(DoctorViewModel::class.java) }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }

    override fun initTitle() {
        // The stub must be inflated before the lookups below, because the title, back icon and
        // root views are found by id only after this call.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.evaluate)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    // Opens with the first tag already selected and a 5-star rating with matching status text,
    // then loads the doctor profile for mId.
    override fun initData(savedInstanceState: Bundle?) {
        tv_evaluate_doctor1.isSelected = true
        srb_evaluate_rating.rating = 5.0f
        tv_evaluate_status.text = "非常满意"
        getDoctorId(mId)
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        tv_evaluate_doctor1.setOnClickListener(this)
        tv_evaluate_doctor2.setOnClickListener(this)
        tv_evaluate_doctor3.setOnClickListener(this)
        tv_evaluate_doctor4.setOnClickListener(this)
        iv_evaluate_check.setOnClickListener(this)
        tv_evaluate_submit.setOnClickListener(this)
        srb_evaluate_rating.setOnRatingBarChangeListener(object :
            SimpleRatingBar.OnRatingBarChangeListener {
            override fun onRatingChanged(
                simpleRatingBar: SimpleRatingBar?,
                rating: Float,
                fromUser: Boolean
            ) {
                // Brings back the status text that an earlier rating of 0 hid.
                if (tv_evaluate_status.visibility == View.INVISIBLE) {
                    tv_evaluate_status.visibility = View.VISIBLE
                }
                // Buckets the rating: 0 hides the text, 3.5 gives the low string, exactly 4.0
                // gives the middle string, and 4.5 or 5 gives the high string.
                if (rating == 0.0f) {
                    tv_evaluate_status.visibility = View.INVISIBLE
                } else if (rating > 0 && rating < 4) {
                    tv_evaluate_status.text = resources.getString(R.string.rating_low)
                } else if (rating == 4.0f) {
                    tv_evaluate_status.text = resources.getString(R.string.rating_middle)
                } else {
                    tv_evaluate_status.text = resources.getString(R.string.rating_high)
                }
            }
        })
    }

    override fun onClick(v: View) {
        // A click is handled only when Util.isFastClick returns true; otherwise it is ignored.
        if (!Util.isFastClick()) return
        when (v.id) {
            R.id.iv_statusbar_left -> finish()
            R.id.tv_evaluate_doctor1 -> tv_evaluate_doctor1.isSelected =
                !tv_evaluate_doctor1.isSelected
            R.id.tv_evaluate_doctor2 -> tv_evaluate_doctor2.isSelected =
                !tv_evaluate_doctor2.isSelected
            R.id.tv_evaluate_doctor3 -> tv_evaluate_doctor3.isSelected =
                !tv_evaluate_doctor3.isSelected
            R.id.tv_evaluate_doctor4 -> tv_evaluate_doctor4.isSelected =
                !tv_evaluate_doctor4.isSelected
            R.id.iv_evaluate_check -> iv_evaluate_check.isSelected =
                !iv_evaluate_check.isSelected
            R.id.tv_evaluate_submit -> {
                val rating = srb_evaluate_rating.rating
                // A rating of 0 blocks submission with a toast.
                if (rating == 0.0f) {
                    ToastUtils.showShort(resources.getString(R.string.select_rating))
                } else {
                    var s1 = ""
                    if (tv_evaluate_doctor1.isSelected) {
                        s1 = tv_evaluate_doctor1.text.toString()
                    }
                    var s2 = ""
                    if (tv_evaluate_doctor2.isSelected) {
                        s2 = tv_evaluate_doctor2.text.toString()
                    }
                    var s3 = ""
                    if (tv_evaluate_doctor3.isSelected) {
                        s3 = tv_evaluate_doctor3.text.toString()
                    }
                    var s4 = ""
                    if (tv_evaluate_doctor4.isSelected) {
                        s4 = tv_evaluate_doctor4.text.toString()
                    }
                    val s5 = et_evaluate_input.text.toString()
                    // Appends each selected tag's text in the order 1 to 4, then the typed text,
                    // each followed by a comma; tags 1 and 3 plus typed text "ok" give
                    // "T1,T3,ok,".
                    var note = ""
                    if (s1.isNotEmpty()) {
                        note = "$note$s1,"
                    }
                    if (s2.isNotEmpty()) {
                        note = "$note$s2,"
                    }
                    if (s3.isNotEmpty()) {
                        note = "$note$s3,"
                    }
                    if (s4.isNotEmpty()) {
                        note = "$note$s4,"
                    }
                    if (s5.isNotEmpty()) {
                        note = "$note$s5,"
                    }
                    // An empty note means no tag is selected and nothing is typed, so the user is
                    // asked to describe the consultation instead.
                    if (note.isEmpty()) {
                        ToastUtils.showShort("请您写下对本次咨询的感受")
                    } else {
                        // The substring drops the trailing comma, so "T1,T3,ok," is sent as
                        // "T1,T3,ok"; anonymity is 1 when the checkbox is selected, else 0.
                        addDoctorEval(mId, rating,
                            note.substring(0, note.length - 1), if (iv_evaluate_check.isSelected) 1 else 0)
                    }
                }
            }
        }
    }

    /**
     * 获取问医生详情
     *
     */
    private fun getDoctorId(
        id: String,
    ) {
        mDoctorVm.getDoctorId(
            id,
        ) {

            // The image path goes through Util.getImageUrl, and the default user drawable is shown
            // if loading fails.
            Glide.with(this).load(com.gallarix.user.util.Util.getImageUrl(it.getString("the_img")))
                .error(R.drawable.ic_defaultuser).into(iv_evaluate_image)
            tv_evaluate_name.text = it.getString("name") ?: ""
            tv_evaluate_level.text = it.getString("the_level")
            tv_evaluate_hospital.text = "${it.getString("hospital")}${it.getString("the_level") ?: ""}"
            // If anything in this block throws, the updates after that point are skipped and
            // nothing is reported.
            try {
                if (!it.getString("the_star").isNullOrEmpty()) {
                    srb_evaluate_star.rating = it.getInteger("the_star").toFloat()
                }
                // Uses integer division: 7 good out of 9 asks gives 700 / 9 = 77, shown as "好评率：77
                // %"; a missing count or 0 asks shows the label alone.
                tv_evaluate_good.text =
                    if (it.getInteger("good_num") == null || it.getInteger("ask_num") == null || it.getInteger(
                            "ask_num"
                        ) == 0
                    )
                        "好评率："
                    else "好评率：${it.getInteger("good_num") * 100 / it.getInteger("ask_num")} %"
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 新增对医生评价
     *
     */
    private fun addDoctorEval(id: String, level: Float, note: String, is_anonymous: Int) {
        mDoctorVm.addDoctorEval(
            id,
            level,
            note,
            is_anonymous
        ) {
            // When the view model calls back, posts "update_order" for bus subscribers, shows the
            // returned message and closes the screen.
            BusUtils.post("update_order")
            ToastUtils.showShort(it)
            finish()
        }
    }
}
