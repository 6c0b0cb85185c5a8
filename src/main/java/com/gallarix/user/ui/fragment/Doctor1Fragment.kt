/*
 * Shows a doctor's profile tab: a note that can expand and collapse, a registration list,
 * consultation questions, evaluations and a good-rate label. initData attaches the three adapters
 * to empty lists, and the data arrives later: the note through onBusCome and the lists through
 * onRefreshData. onRefreshData does nothing until askAdapter has been created, so it has no effect
 * if called before initData. The arrow click toggles flag between the full note and a three-line
 * note that ends in an ellipsis.
 */
package com.gallarix.user.ui.fragment

import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.gallarix.user.R
import com.gallarix.user.adapter.ConsultationServiceAdapter
import com.gallarix.user.adapter.DoctorEvalAdapter
import com.gallarix.user.adapter.RegistrationAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.DoctorAsk
import com.gallarix.user.model.DoctorPingjia
import com.gallarix.user.model.DoctorRegistrationBean
import com.gallarix.user.model.SendDoctorInfo
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.view.ViewUtil
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.fragment_doctor1.*

@BindEventBus
class Doctor1Fragment : BaseFragment(R.layout.fragment_doctor1) {

    // ARouter injects this from the "iuid" extra, and @JvmField lets its injector set the field
    // directly. It is sent as "iuid" to the registration screen and as "doctorid" to the
    // evaluation screen.
    @JvmField
    @Autowired(name = "iuid")
    var mIuid: String = ""

    lateinit var askAdapter: ConsultationServiceAdapter
    lateinit var evalAdapter: DoctorEvalAdapter
    // True while the note is collapsed; the arrow click flips it.
    var flag: Boolean = true
    lateinit var mRegistrationAdapter: RegistrationAdapter
    private var mRegistrationList: ArrayList<DoctorRegistrationBean> = ArrayList()
    private var mEvalList: ArrayList<DoctorPingjia> = ArrayList()
    private var mAskList: ArrayList<DoctorAsk> = ArrayList()

    override fun initTitle() {
    }

    override fun initData() {
        initmRegistrationAdapter(mRegistrationList)
        initDoctorAskAdapter(mAskList)
        initDoctorEvalAdapter(mEvalList)
    }

    override fun initEvent() {

        iv_doctor1_more.setOnClickListener(object : View.OnClickListener{

            override fun onClick(p0: View?) {
                // When expanding, flag is set to false first, so isSingleLine receives false and
                // the cleared ellipsize lets the note wrap in full.
                if (flag) {
                    flag = false
                    tv_doctor1_note.ellipsize = null // 展开
                    tv_doctor1_note.isSingleLine = flag
                    iv_doctor1_more.setImageResource(R.drawable.ic_arrow_up)

                } else {
                    flag = true
                    // When collapsing, the note is limited to three lines and the end is replaced
                    // with an ellipsis.
                    tv_doctor1_note.ellipsize =
                        TextUtils.TruncateAt.END // 收缩
                    tv_doctor1_note.maxLines = 3
                    iv_doctor1_more.setImageResource(R.drawable.ic_arrow_down)
                }
            }
        })
    }


    // If space is null or empty, note is parsed as HTML and shown as plain text. Otherwise note is
    // shown as is, followed by a blank line and the specialty list.
    fun onBusCome(info:SendDoctorInfo) {
        if (info.space.isNullOrEmpty()) {
            tv_doctor1_note.text = Html.fromHtml(info.note).toString()
        } else {
            tv_doctor1_note.text = info.note+"\n\n[擅长疾病] : "+info.space
        }
       // The arrow shows only when lineCount is 5 or more; for example, 4 lines hides it and 6
       // shows it.
       if(tv_doctor1_note.lineCount < 5) {
           iv_doctor1_more.visibility = View.GONE
       } else {
           iv_doctor1_more.visibility = View.VISIBLE

       }
    }

    /**
     * 挂号数据
     */
    private fun initmRegistrationAdapter(mList: ArrayList<DoctorRegistrationBean>) {
        mRegistrationAdapter = RegistrationAdapter(R.layout.item_doctor_guahao_layout, mList)
        mRegistrationAdapter.addChildClickViewIds(R.id.tv_isappointment)
        // Opens appointment registration with the doctor's iuid and the tapped row's hospitalid.
        // The empty check reads the list passed in here.
        mRegistrationAdapter.setOnItemClickListener { adapter, view, position ->
            if (!mList.isEmpty()) {
                ARouter.getInstance().build("/app/AppointmentRegistrationActivity")
                    .withString("iuid", mIuid)
                    .withString("hospitalid", mList[position].hospitalid).navigation()
            }
        }
        rv_guahao_list.setAdapter(mRegistrationAdapter)
    }

    /**
     * 初始化医生提问数据
     */
    private fun initDoctorAskAdapter(mList: ArrayList<DoctorAsk>) {
        askAdapter = ConsultationServiceAdapter(R.layout.item_doctor_consultationservice_lyaout, mList)

        // Draws a thin line_color_new divider between question rows.
        val divider =
            HorizontalDividerItemDecoration.Builder(this@Doctor1Fragment.context)
                .colorResId(R.color.line_color_new)
                .sizeResId(R.dimen.height_1)
                .build()
        rv_doctor_ask.addItemDecoration(divider)

        rv_doctor_ask.adapter = askAdapter
        askAdapter.addChildClickViewIds(R.id.ll_item_note)
        // Tapping a question posts its title under the "toShowConsultation" tag.
        askAdapter.setOnItemClickListener { adapter, view, position ->
            BusUtils.post("toShowConsultation", mList[position].title)
        }
    }

    /**
     * 评价数据
     */
    private fun initDoctorEvalAdapter(mList: ArrayList<DoctorPingjia>) {
        evalAdapter = DoctorEvalAdapter(R.layout.item_doctor_eval, mList)
        val divider =
            HorizontalDividerItemDecoration.Builder(this@Doctor1Fragment.context)
                .colorResId(R.color.line_color_new)
                .sizeResId(R.dimen.height_1)
                .build()
        rv_doctor_eval.addItemDecoration(divider)

        rv_doctor_eval.adapter = evalAdapter
    }

    // The parameters mAskList and mEvalList shadow the fields of the same name, so the fields stay
    // empty.
    fun onRefreshData(
        registrationList: ArrayList<DoctorRegistrationBean>,
        mAskList: List<DoctorAsk>,
        mEvalList: ArrayList<DoctorPingjia>,
        pingjiaNum: String
    ) {
        if (this::askAdapter.isInitialized) {
            if (mAskList.isNotEmpty()) {
                // Marks the first question as selected and renders its labels into
                // ll_doctor_lables, but only when labels are present.
                mAskList[0].isSelector = true
                if (mAskList[0].lables != null && mAskList[0].lables.isNotEmpty())
                    ViewUtil().setDoctorlabelsTextView(context, mAskList[0].lables, ll_doctor_lables)
            }
            // Hides the whole registration section when there are no entries.
            if (registrationList.isNotEmpty()) {
                ll_guahao.visibility = View.VISIBLE
                mRegistrationAdapter.replaceData(registrationList)
                mRegistrationAdapter.notifyDataSetChanged()
            } else {

                ll_guahao.visibility = View.GONE
            }

            askAdapter.replaceData(mAskList)
            askAdapter.notifyDataSetChanged()
            evalAdapter.replaceData(mEvalList)
            evalAdapter.notifyDataSetChanged()

            // "好评率" plus two spaces is five characters, so the value starts at index 5. For "98%"
            // the orange span covers indices 5 to 8.
            val spannable = SpannableStringBuilder("好评率  $pingjiaNum")
            val span = ForegroundColorSpan(Color.parseColor("#FF9D3B"))
            spannable.setSpan(span, 5, 5 + (pingjiaNum.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_good_rate.text = spannable
            // Each refresh replaces the listener; the click opens the evaluation list with
            // doctorid set to mIuid.
            tv_good_rate.setOnClickListener { view ->
                ARouter.getInstance().build("/app/EvalActivity")
                    .withString("doctorid", mIuid).navigation()
            }
        }
    }
}
