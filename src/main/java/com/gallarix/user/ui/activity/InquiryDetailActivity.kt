/*
 * Shows one consultation record identified by mId. initData builds the prescription-history
 * adapter and then starts two AskViewModel requests keyed by mId. The first request's callback
 * fills the patient fields, the diagnosis and the image grid, and stores the chat identifiers. The
 * second request's callback appends the prescriptions to phList and refreshes the list. The
 * chat-log button reads the four identifiers when it is clicked, so a click before the first
 * callback has run forwards empty strings. Tapping the pay flag on an unpaid prescription opens
 * the payment screen.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.InquiryDetailImagesAdapter
import com.gallarix.user.adapter.PerscriptionHistoryAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.model.PrescriptionHistoryBean
import com.gallarix.user.viewmodel.AskViewModel
import kotlinx.android.synthetic.main.activity_inquirydetail.*

/**
 * 问诊单详情
 */
@Route(path = "/app/InquiryDetailActivity")
class InquiryDetailActivity : BaseActivity(R.layout.activity_inquirydetail) {

    // Filled in by InquiryDetailActivity$$ARouter$$Autowired
    @JvmField
    var mId = ""

    // Created lazily and scoped to this activity, so its first use is in initData.
    private val mAskVm by lazy {
        ViewModelProviders.of(this).get(AskViewModel::class.java)
    }

    private lateinit var imagesAdapter: InquiryDetailImagesAdapter

    // Backing list shared with perscriptionHistoryAdapter, so the adapter needs
    // notifyDataSetChanged after this list is mutated.
    private var phList = arrayListOf<PrescriptionHistoryBean>()

    private lateinit var perscriptionHistoryAdapter: PerscriptionHistoryAdapter


    // These four stay empty until the getAskHeadId callback assigns them, and the chat-log click
    // in initEvent reads their current values.
    var toUserName = ""
    var toUserId = ""
    var patientId = ""
    var session_id = ""

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
        }.init()
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.inquiry_detail)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initAdapter()
        getAskHeadId(mId)
        getAskDrugByAskId(mId)
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_check_chat_logs).setOnClickListener {
            ARouter.getInstance().build("/app/IMActivity")
                    .withString("toUserName", toUserName)
                    .withString("toUserId", toUserId)
                    .withString("patientId", patientId)
                    .withString("session_id", session_id)
                    .navigation()
        }
    }

    // Must run before any getAskDrugByAskId callback, because that callback uses the lateinit
    // adapter; initData keeps this order.
    fun initAdapter(){
        perscriptionHistoryAdapter= PerscriptionHistoryAdapter(R.layout.item_perscriptionhistory_layout,phList)
        perscriptionHistoryAdapter.addChildClickViewIds(R.id.tv_pay_flag)
        findViewById<RecyclerView>(R.id.rv_prescription_history).adapter=perscriptionHistoryAdapter
        // Only tv_pay_flag is registered as a child view, so this listener fires only for that
        // view.
        perscriptionHistoryAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (phList[position].iUID!=null&&phList[position].pay_flag!=null){
                // Navigation happens only when pay_flag parses to 0, so a value of "1" does
                // nothing.
                if (phList[position].pay_flag!!.toInt()==0){
                    //未支付
                    ARouter.getInstance().build("/app/PayPrescriptionActivity")
                        .withString("iuid",phList[position].iUID)
                        .navigation()
                }
            }
        }
    }

    /**
     * 患者信息
     */
    private fun getAskHeadId(id: String) {
        mAskVm.getAskHeadId(id) {
            // PatientMV arrives as a nested JSON string and is parsed separately; if it is absent,
            // patientMV is null and the patient fields below fall back to their defaults.
            val patientMV = JSON.parseObject(it.getString("PatientMV"))
            tv_inquirydetail_name.text = patientMV?.getString("name")
            tv_inquirydetail_gender.text = patientMV?.getString("sex")
            val age: String? = patientMV?.getString("age")
            // A missing age shows "0岁", while an age of "35" shows "35岁".
            tv_inquirydetail_age.text = "${if (age != null) {
                (age).toInt()
            } else {
                0
            }}岁"
            val weight: String? = patientMV?.getString("weight")
            tv_inquirydetail_weight.text = if (weight.isNullOrEmpty()) {
                "无"
            } else {
                "${weight?.toDouble()}Kg"
            }
            val allergy_note: String? = patientMV?.getString("allergy_note")
            tv_inquirydetail_allergy.text = if (allergy_note.isNullOrEmpty()) {
                "无"
            } else {
                allergy_note
            }
            val familyString: String? = patientMV?.getString("med_family")
            tv_inquirydetail_family.text = if (familyString.isNullOrEmpty()) {
                "无"
            } else {
                familyString
            }
            val medicalString: String? = patientMV?.getString("med_history")
            tv_inquirydetail_medical.text = if (medicalString.isNullOrEmpty()) {
                "无"
            } else {
                medicalString
            }
            tv_inquirydetail_detail.text = it.getString("ill_note")
            tv_inquirydetail_doctor_detail.text = it.getString("ill_note_bak")
            //诊断  中医诊断
            it.getString("diagnosisMV")?.let {mdv->
                val medicineObj = JSON.parseObject(mdv)
                // Joins the note and the syndrome with ";", so "A" and "B" become "A;B".
                tv_diagnosis_detail.text = medicineObj.getString("diagnose_note")+";"+medicineObj.getString("diagnose_zheng")
            }
            // Ill_img is a JSON array string. When it is absent or empty, ll_inquirydetail_image
            // keeps its layout visibility.
            val images = JSON.parseArray(it.getString("Ill_img"), String::class.java)
            if (images?.isNotEmpty() == true) {
                ll_inquirydetail_image.visibility = View.VISIBLE
                val imgsStr: ArrayList<String> = arrayListOf()
                for (image in images) {
                    // Entries that contain "http" are used unchanged. Other entries get
                    // ApiServices.baseUrl in front, so "/img/a.jpg" becomes baseUrl followed by
                    // "/img/a.jpg".
                    if (image.contains("http")) {
                        imgsStr.add(image)
                    } else {
                        imgsStr.add(ApiServices.baseUrl + image)
                    }

                }
                imagesAdapter = InquiryDetailImagesAdapter(R.layout.item_interrogation_image, imgsStr)
                rv_inquirydetail_image.adapter = imagesAdapter
                // Passes the full URL that was built above for the tapped position.
                imagesAdapter.setOnItemClickListener { adapter, view, position ->
                    ARouter.getInstance().build("/app/ImageActivity")
                            .withString("url", imgsStr[position])
                            .navigation()
                }
            }




            // Each value defaults to "" so that the session check below and the chat-log extras
            // never receive null.
            toUserName = it.getString("doctorName") ?: ""
            toUserId = it.getString("docUserId") ?: ""
            session_id = it.getString("session_id") ?: ""
            patientId = patientMV?.getString("IUID") ?: ""
            // Runs after IUID has been copied into patientId, so clearing the map does not lose
            // that value.
            patientMV?.clear()
            // The chat-log entry is offered only when the server returned a session id.
            if (session_id.isEmpty()) {
                tv_check_chat_logs.visibility = View.GONE
            } else {
                tv_check_chat_logs.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 处方历史
     */
    private fun getAskDrugByAskId(id: String) {
        mAskVm.getAskDrugByAskId(id) {
            // Appends without clearing, so the existing rows remain and the new ones follow them.
            phList.addAll(it)
            perscriptionHistoryAdapter.notifyDataSetChanged()
        }
    }
}
