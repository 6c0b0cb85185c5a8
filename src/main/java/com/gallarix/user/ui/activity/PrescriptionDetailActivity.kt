/*
 * Shows one prescription, identified by mIuid, by asking PrescriptionViewModel for it and filling
 * the layout from the JSON sections it returns. getPreinfo chooses one of three layouts. A photo
 * prescription is shown as an image grid, a herbal prescription as a two-column grid, and any
 * other as a western or project drug list. It then sets the bottom bar from the finish and pay
 * flags. The values it stores (outBuyFlag, mTotalMoney, kuaidiPrice) are read later by the
 * bottom-right click handler, which opens either the logistics screen or the payment screen.
 * useProjectDrug fetches project info and shows it in a full-screen dialog with a QR code of the
 * project id.
 */
package com.gallarix.user.ui.activity

import android.app.Dialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.ChineseAdapter
import com.gallarix.user.adapter.Images1Adapter
import com.gallarix.user.adapter.ProjectsAdapter
import com.gallarix.user.adapter.WesternAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Drug
import com.gallarix.user.model.PrescriptionProjectsInfo
import com.gallarix.user.util.Util
import com.gallarix.user.view.QRCodeUtil
import com.gallarix.user.viewmodel.PrescriptionViewModel

class PrescriptionDetailActivity : BaseActivity(R.layout.activity_detail) {

    /**
     * Filled from the iuid extra and left empty if that extra is missing. The same value is passed
     * to both view model calls and to the ExpressActivity and PayPrescriptionActivity routes.
     */
    @JvmField
    var mIuid: String = ""
    /**
     * Filled from the isRefunded extra. It is read only in the paid-but-unfinished branch, where
     * true hides the whole bottom bar instead of just its two labels.
     */
    @JvmField
    var isRefunded = false
    /**
     * Created on first access, which is the getPreinfo call made from initData.
     */
    private val mPrescriptionVm by lazy { ViewModelProviders.of(this).get(PrescriptionViewModel::class.java) }
    /**
     * Filled from DrugMV before getPreinfo creates an adapter, and that adapter is then built over
     * this same list.
     */
    private val mDrugList = arrayListOf<Drug>()// 保存开成的药品
    /**
     * Shipping fee forwarded to PayPrescriptionActivity; it is 0.0 when kuaidi_price is null or
     * empty.
     */
    private var kuaidiPrice: Double = 0.0
    private lateinit var mWesternAdapter: WesternAdapter
    private lateinit var mChineseAdapter: ChineseAdapter
    private lateinit var mProjectsAdapter: ProjectsAdapter
    /**
     * Set from out_buy_flag. Any value other than 1, including a missing one, counts as 0, and 1
     * makes the bottom-right button ignore taps.
     */
    private var outBuyFlag: Int = 0 //外购标识,0  平台购买，1 外部购买
    /**
     * Order total forwarded to the payment screen; it is 0.0 when total_money is absent.
     */
    private var mTotalMoney: Double = 0.0
    //签赠
    private var isPhoto = false

    //是否是这种处方 签赠
    fun isPhoto(): Boolean {
        return isPhoto
    }

    //设置是否是这种处方 签赠
    fun setPhoto(photo: Boolean) {
        isPhoto = photo
    }

    /**
     * Colours the status bar with the primary colour, lets ImmersionBar pick dark status-bar icons
     * automatically, fits system windows and adjusts for the keyboard.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .autoStatusBarDarkModeEnable(true,0.2f)
            .fitsSystemWindows(true).keyboardEnable(true).init()
    }

    override fun initTitle() {
        // The back-arrow ImageView exists only after this stub is inflated. This line must
        // therefore run before iv_statusbar_left is looked up below and in initEvent.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.prescription_detail)

        findViewById<ImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The only load of the prescription; every view below the title is filled from its
        // callback.
        getPreinfo(mIuid)
    }

    override fun initEvent() {
        findViewById<ImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }
        // getPreinfo reveals the ll_detail_touse container only for paid, unfinished, unrefunded
        // prescriptions whose drug_flag is "20".
        findViewById<TextView>(R.id.tv_touser).setOnClickListener {
            useProjectDrug()
        }
        findViewById<TextView>(R.id.tv_detail_right).setOnClickListener {
            // For out_buy_flag 1 the button stays visible with the gray frame background but
            // ignores taps.
            if (outBuyFlag == 1) return@setOnClickListener
            // The route depends on the label getPreinfo set. The finish_flag 2 branch writes this
            // logistics label. Any other label, including the layout's own text when none was set,
            // takes the payment route.
            if ((it as TextView).text == "查看物流") {
                ARouter.getInstance().build("/app/ExpressActivity")
                    .withString("iuid", mIuid)
                    .navigation()
            } else {
                // Passes the total and shipping fee read in getPreinfo; both are still 0.0 if the
                // tap happens before the data arrives.
                ARouter.getInstance().build("/app/PayPrescriptionActivity")
                    .withString("iuid", mIuid)
                    .withDouble("total", mTotalMoney)
                    .withDouble("kuaidiPrice", kuaidiPrice)
                    .navigation()
            }
        }
    }

    /**
     * Fetches the prescription and fills the screen. A null result hides the data area and shows
     * ig_dele_layout instead.
     */
    private fun getPreinfo(iuid: String) {
        mPrescriptionVm.getPreinfo(iuid) {
            if (it != null) {
                // askdrugheadMV arrives as a JSON string nested inside the response, so it is
                // parsed again. diagnosisMV, PatientMV and DrugMV are handled the same way below.
                val askdrugheadMV = JSON.parseObject(it.getString("askdrugheadMV"))
                findViewById<TextView>(R.id.tv_hospitalname).text =
                    if (askdrugheadMV.getString("hospitalname") == null) {
                        "电子处方笺"
                    } else {
                        askdrugheadMV.getString("hospitalname") + "\n电子处方笺"
                    }
                //签赠
                if (askdrugheadMV.getIntValue("isPhoto") == 1 && (askdrugheadMV.getString("otc_class_text") == null)) {
                    setPhoto(true)
                    findViewById<RelativeLayout>(R.id.rl_prescriptiondata).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.li_newprescriptiondetails_photo).visibility = View.VISIBLE
                    // Nullable, and checked below; a missing image list gives an empty grid.
                    var imgList: JSONArray? = JSON.parseArray(it.getString("Askdrug_img"))

                    val datas = arrayListOf<String>()
                    if (imgList != null) {
                        for (i in imgList) {
                            datas.add(i.toString())
                        }
                    }
                    val adapter = Images1Adapter(
                        R.layout.item_interrogation_image,
                        datas
                    )
                    findViewById<RecyclerView>(R.id.rv_photo_img).adapter = adapter
                    // Opens ImageActivity with the tapped image's URL and isTag true. position
                    // indexes datas, the same list the adapter shows.
                    adapter.setOnItemClickListener { _, _, position ->
                        ARouter.getInstance()
                            .build("/app/ImageActivity")
                            .withString("url", datas[position])
                            .withBoolean("isTag", true)
                            .navigation()
                    }
                    return@getPreinfo
                }

                val diagnoseMV = JSON.parseObject(it.getString("diagnosisMV"))
                val patientMV = JSON.parseObject(it.getString("PatientMV"))
                val drugMV = JSON.parseArray(it.getString("DrugMV"), Drug::class.java)
                mDrugList.addAll(drugMV)
                // This local shadows the field of the same name, which is why the assignments
                // below qualify the field with this@PrescriptionDetailActivity.
                val outBuyFlag = askdrugheadMV.getInteger("out_buy_flag")
                if (outBuyFlag == null || outBuyFlag != 1) {
                    this@PrescriptionDetailActivity.outBuyFlag = 0
                    findViewById<TextView>(R.id.tv_detail_right)
                        .setBackgroundResource(R.drawable.shape_primary_radius30)
                } else {
                    this@PrescriptionDetailActivity.outBuyFlag = 1
                    findViewById<TextView>(R.id.tv_status_title).text =
                        resources.getString(R.string.prescription_detail) + "(外购处方)"
                    findViewById<TextView>(R.id.tv_detail_right)
                        .setBackgroundResource(R.drawable.shape_gray_frame30)
                }
                // otc_class 7 selects the herbal layout with its dosage and method rows. Otherwise
                // drug_flag 20 selects the project adapter, and any other value, including a
                // missing one, selects the western adapter. Example: otc_class 3 with drug_flag 20
                // leads to initProjectsAdapter.
                val otcClass = askdrugheadMV.getInteger("otc_class")
                if (otcClass == null || otcClass != 7) {
                    val drug_flag = askdrugheadMV.getInteger("drug_flag")
                    if (drug_flag == null || drug_flag != 20) {
                        initWesternAdapter()
                    } else {
                        initProjectsAdapter()
                    }
                } else {
                    initChineseAdapter()
                    // The dosage and method TextViews live inside this stub, so it must be
                    // inflated before they are looked up.
                    findViewById<ViewStub>(R.id.vs_detail_chinese).inflate()
                    findViewById<TextView>(R.id.tv_detail_drug_num).text =
                            "剂量 : ${askdrugheadMV.getString("chinese_drug_num") ?: ""}"
                    findViewById<TextView>(R.id.tv_detail_drug_method).text =
                            "服用方法 : ${askdrugheadMV.getString("chinese_drug_method") ?: ""}" +
                                    "${askdrugheadMV.getString("chinese_drug_use") ?: ""}"
                }
                findViewById<TextView>(R.id.tv_detail_ill).text =
                        "${askdrugheadMV.getString("otc_class_text") ?: ""}处方"
                // Keeps the text before the first space of create_time, dropping any part after
                // it.
                findViewById<TextView>(R.id.tv_detail_time).text =
                        askdrugheadMV.getString("create_time").split(" ")[0]
                // The value and closing font tag are appended only when the field is non-empty, so
                // an empty name shows just the label. The same pattern follows for sex, age (with
                // its suffix) and department.
                val str = "姓名 : <font color='#333333'> ${if (patientMV.getString("name").isNullOrEmpty()) "" else patientMV.getString("name") + " </font>"}"
                findViewById<TextView>(R.id.tv_detail_name).text = Html.fromHtml(str)
                val str1 = "性别 : <font color='#333333'> ${if (patientMV.getString("sex").isNullOrEmpty()) "" else patientMV.getString("sex") + " </font>"}"
                findViewById<TextView>(R.id.tv_detail_gender).text = Html.fromHtml(str1)
                val str2 = "年龄 : <font color='#333333'> ${if (patientMV.getString("age").isNullOrEmpty()) "" else patientMV.getString("age") + " 岁</font>"}"
                findViewById<TextView>(R.id.tv_detail_age).text = Html.fromHtml(str2)
                val str3 = "科室 : <font color='#333333'> ${if (askdrugheadMV.getString("depart_name").isNullOrEmpty()) "" else askdrugheadMV.getString("depart_name") + " </font>"}"
                findViewById<TextView>(R.id.tv_detail_depart).text = Html.fromHtml(str3)
                // A missing diagnosisMV shows just the label. Otherwise the note and the
                // diagnose_zheng value are joined by " ; ", and only diagnose_zheng falls back to
                // an empty string.
                findViewById<TextView>(R.id.tv_detail_diagnose).text =
                    if (diagnoseMV == null) {
                        "诊断 : "
                    } else {
                        "诊断 : ${diagnoseMV.getString("diagnose_note")} ; ${diagnoseMV.getString("diagnose_zheng") ?: ""}"
                    }
                findViewById<TextView>(R.id.tv_detail_advice).text =
                        "医嘱 : ${askdrugheadMV.getString("doctoradvice_note") ?: ""}"
                findViewById<TextView>(R.id.tv_detail_doctor).text = "处方医师"
                // Glide loads the signature and hospital images asynchronously, tied to this
                // activity's lifecycle.
                Glide.with(this@PrescriptionDetailActivity)
                    .load(Util.getImageUrl(askdrugheadMV.getString("signature_img")))
                    .into(findViewById<ImageView>(R.id.iv_detail_doctor))
                Glide.with(this@PrescriptionDetailActivity)
                    .load(Util.getImageUrl(askdrugheadMV.getString("hospital_img")))
                    .into(findViewById<ImageView>(R.id.iv_detail_hospital))
                // The bottom bar is chosen by state. finish_flag 1 shows pay info and hides the
                // bar. finish_flag 2 shows pay info and a logistics button. Otherwise pay_flag 1
                // shows pay info and trims the bar according to isRefunded. pay_flag 0 shows the
                // total and a pay-now button. Any other pay_flag leaves the bar as laid out.
                // Example: finish_flag null, pay_flag 0 and total_money 12.5 give a red "¥" total
                // and the pay-now label.
                val finishFlag = askdrugheadMV.getInteger("finish_flag")
                if (finishFlag == null || finishFlag != 1) {
                    if (askdrugheadMV.getInteger("finish_flag") == null || askdrugheadMV.getInteger("finish_flag") != 2) {
                        if (askdrugheadMV.getInteger("pay_flag") == null || askdrugheadMV.getInteger("pay_flag") != 1) {
                            if (askdrugheadMV.getInteger("pay_flag") != null && askdrugheadMV.getInteger("pay_flag") == 0) {
                                if (askdrugheadMV.getDouble("total_money") != null) {
                                    findViewById<TextView>(R.id.tv_detail_left).text =
                                        Html.fromHtml(
                                            "<font color='#333333'>合计 :  </font><font color='#ff0000'>¥ " + Util.getFormartPrice(
                                                askdrugheadMV.getDouble("total_money")
                                            ) + "</font>"
                                        )
                                } else {
                                    findViewById<TextView>(R.id.tv_detail_left).text =
                                        Html.fromHtml(
                                            "<font color='#333333'>合计 :  </font><font color='#ff0000'>¥ </font>"
                                        )
                                }
                                findViewById<TextView>(R.id.tv_detail_right).text = "立即支付"

                            }
                        } else {
                            // Each branch that calls showPayInfo inflates vs_detail_other. A
                            // ViewStub inflates only once, and these branches exclude each other.
                            val add = it.getString("userAddMV")
                            showPayInfo(add, askdrugheadMV)
                            if (!isRefunded) {
                                findViewById<TextView>(R.id.tv_detail_left).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_detail_right).visibility = View.GONE
                                // Compared as a string, so a drug_flag sent as the number 20 also
                                // matches, because fastjson's getString converts it.
                                if (askdrugheadMV.getString("drug_flag") == "20")
                                    findViewById<LinearLayout>(R.id.ll_detail_touse).visibility =
                                        View.VISIBLE
                            } else
                                findViewById<LinearLayout>(R.id.ll_detail_bottom).visibility =
                                    View.GONE
                        }
                    } else {
                        val add = it.getString("userAddMV")
                        showPayInfo(add, askdrugheadMV)
                        findViewById<TextView>(R.id.tv_detail_left).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_detail_right).text = "查看物流"
                    }
                } else {
                    val add = it.getString("userAddMV")
                    showPayInfo(add, askdrugheadMV)
                    findViewById<LinearLayout>(R.id.ll_detail_bottom).visibility = View.GONE
                }
                // A missing drug_money or service_money is formatted as 0.0.
                findViewById<TextView>(R.id.tv_detail_drug_money).text =
                    "¥ ${Util.getFormartPrice(if (askdrugheadMV.getString("drug_money") == null) 0.0 else askdrugheadMV.getDouble("drug_money"))}"
                findViewById<TextView>(R.id.tv_detail_service_money).text =
                    "¥ ${Util.getFormartPrice(if (askdrugheadMV.getString("service_money") == null) 0.0 else askdrugheadMV.getDouble("service_money"))}"
                // frying_flag is read as a double and counts as 0 when missing. Any value of 1 or
                // more shows the frying fee row.
                val fryingFlag = if (askdrugheadMV.getString("frying_flag") == null) 0.0 else askdrugheadMV.getDouble("frying_flag")
                if (fryingFlag >= 1) {
                    findViewById<RelativeLayout>(R.id.rl_frying_price).visibility = View.VISIBLE
                } else {
                    findViewById<RelativeLayout>(R.id.rl_frying_price).visibility = View.GONE
                }
                // The frying fee text is written even when its row is hidden.
                findViewById<TextView>(R.id.tv_frying_price).text =
                    "¥ ${Util.getFormartPrice(if (askdrugheadMV.getString("frying_price") == null) 0.0 else askdrugheadMV.getDouble("frying_price"))}"
                // An empty kuaidi_price, like a null one, shows the free-shipping text and stores
                // 0.0 for the payment screen.
                if (askdrugheadMV.getString("kuaidi_price").isNullOrEmpty()) {
                    kuaidiPrice = 0.0
                    findViewById<TextView>(R.id.tv_detail_express_money).text = "免运费"
                } else {
                    kuaidiPrice = askdrugheadMV.getDouble("kuaidi_price")
                    findViewById<TextView>(R.id.tv_detail_express_money).text =
                        "¥ ${Util.getFormartPrice(kuaidiPrice)}"
                }
                // coupon_money is shown exactly as sent after the minus sign, without
                // Util.getFormartPrice.
                findViewById<TextView>(R.id.tv_coupon_money).text =
                    if (askdrugheadMV.getString("coupon_money") == null) "-¥ 0.0" else "-¥ ${askdrugheadMV.getString("coupon_money")}"
                // Whichever bottom-bar branch ran above, this value is both shown as the total and
                // forwarded on the payment tap.
                mTotalMoney = askdrugheadMV.getDouble("total_money") ?: 0.0
                findViewById<TextView>(R.id.tv_detail_total).text =
                    "¥ ${Util.getFormartPrice(mTotalMoney)}"
            } else {
                findViewById<RelativeLayout>(R.id.rl_prescriptiondata).visibility = View.GONE
                findViewById<ImageView>(R.id.ig_dele_layout).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Parses the userAddMV JSON string, inflates the address and payment stub, and fills it. It
     * can run only once per screen, because vs_detail_other inflates only once.
     */
    private fun showPayInfo(it: String, askdrugheadMV: JSONObject) {
        val userAddMV = JSON.parseObject(it)
        findViewById<ViewStub>(R.id.vs_detail_other).inflate()
        // The name and address lines are hidden together when either the name or the phone is
        // missing.
        if (userAddMV.getString("name").isNullOrEmpty() || userAddMV.getString("phone").isNullOrEmpty()) {
            findViewById<TextView>(R.id.tv_detail_address_name).visibility = View.GONE
            findViewById<TextView>(R.id.tv_detail_address_address).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_detail_address_name).text =
                "${userAddMV.getString("name")}\t\t\t\t\t\t${userAddMV.getString("phone")}"
            findViewById<TextView>(R.id.tv_detail_address_address).text =
                userAddMV.getString("userAddress")
        }
        // A missing pay_class or pay_time leaves its line as empty text rather than hiding it.
        findViewById<TextView>(R.id.tv_detail_address_pay_type).text =
            if (askdrugheadMV.getString("pay_class") == null) {
                ""
            } else {
                "支付方式 : ${askdrugheadMV.getString("pay_class")}"
            }
        findViewById<TextView>(R.id.tv_detail_address_pay_time).text =
            if (askdrugheadMV.getString("pay_time") == null) {
                ""
            } else {
                "支付时间 : ${Util.getFormartTime(askdrugheadMV.getString("pay_time"))}"
            }
    }

    /**
     * The three init*Adapter methods share rv_detail_druges and mDrugList, and getPreinfo calls
     * just one of them.
     */
    private fun initWesternAdapter() {
        mWesternAdapter = WesternAdapter(R.layout.item_detail_western, mDrugList)
        findViewById<RecyclerView>(R.id.rv_detail_druges).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_detail_druges).adapter = mWesternAdapter
    }

    /**
     * Herbal items are laid out in two columns.
     */
    private fun initChineseAdapter() {
        mChineseAdapter = ChineseAdapter(R.layout.item_detail_chinese, mDrugList)
        findViewById<RecyclerView>(R.id.rv_detail_druges).layoutManager =
            GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.rv_detail_druges).adapter = mChineseAdapter
    }

    private fun initProjectsAdapter() {
        mProjectsAdapter = ProjectsAdapter(R.layout.item_detail_product, mDrugList)
        findViewById<RecyclerView>(R.id.rv_detail_druges).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_detail_druges).adapter = mProjectsAdapter
    }

    /**
     * Reassigned each time showSiginDataDialog runs, so it holds only the latest dialog.
     */
    private lateinit var siginDataDialog: Dialog
    /**
     * Requests this prescription's project info; a null result shows nothing.
     */
    fun useProjectDrug() {
        mPrescriptionVm.useProjectDrug(mIuid) {
            if (it != null) {
                showSiginDataDialog(it)
            }
        }
    }

    fun showSiginDataDialog(item: PrescriptionProjectsInfo) {
        val ctx = this
        // A new full-screen themed dialog is built on every call.
        siginDataDialog = Dialog(ctx, R.style.Theme_Light_FullScreenDialogAct)
        val dialog = siginDataDialog
        siginDataDialog.window?.decorView?.isDrawingCacheEnabled = true
        siginDataDialog.window?.decorView?.buildDrawingCache()
        // 设置dialog内容view
        val dialogView = LayoutInflater.from(ctx).inflate(R.layout.dialog_prescription_layout, null)
        // 设置dialog 显示 view
        siginDataDialog.setContentView(dialogView)
        // Taps outside the dialog are ignored, but the back key still cancels it because
        // setCancelable(true) is called below.
        siginDataDialog.setCanceledOnTouchOutside(false)
        val tv_project_address = dialogView.findViewById<TextView>(R.id.tv_project_address)
        val tv_project_phone = dialogView.findViewById<TextView>(R.id.tv_project_phone)
        val tv_project_id = dialogView.findViewById<TextView>(R.id.tv_project_id)
        val tv_projuect_name = dialogView.findViewById<TextView>(R.id.tv_projuect_name)
        val tv_sure = dialogView.findViewById<TextView>(R.id.tv_sure)
        val iv_project_qr = dialogView.findViewById<ImageView>(R.id.iv_project_qr)
        val ig_project_dissmis = dialogView.findViewById<ImageView>(R.id.ig_project_dissmis)
        // Each field is written only when non-null; otherwise the dialog layout's own text stays.
        if (item.address != null) {
            tv_project_address.text = item.address
        }
        if (item.phone != null) {
            tv_project_phone.text = item.phone
        }
        if (item.id != null) {
            tv_project_id.text = item.id
        }
        if (item.name != null) {
            tv_projuect_name.text = item.name
        }
        mineDiary(iv_project_qr, item)
        // The confirm text and the close icon both only dismiss the dialog.
        tv_sure.setOnClickListener {
            dialog.dismiss()
        }
        ig_project_dissmis.setOnClickListener {
            dialog.dismiss()
        }
        siginDataDialog.setCancelable(true)
        siginDataDialog.show() // 显示dialog
    }

    /**
     * 显示二维码信息
     */
    private fun mineDiary(iv_invite_qr: ImageView, item: PrescriptionProjectsInfo) {
        // Encodes item.id into a QR bitmap, with both size arguments set to 100.
        iv_invite_qr.setImageBitmap(QRCodeUtil.createQRCodeBitmap(item.id, 100, 100))
    }
}
