/*
 * Shows a form for one asker's details (name, birthday, relation, phone, ID card number, height,
 * weight, gender and four history notes) and saves it as a Patient. initData sets the defaults
 * and, when mIsEdit is already true, getPatient fills the form from the view model's lookup by
 * mIuid. onClick opens input dialogs, the date and wheel pickers, or HistoryActivity, whose
 * results return through onActivityResult with request codes 10 to 13 and are stored in bottom1 to
 * bottom4. On save the form is read back from its text views and passed through addPatient, which
 * ends the screen with RESULT_OK once the view model calls back.
 */
package com.gallarix.user.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders

import cn.qqtheme.framework.picker.DatePicker
import cn.qqtheme.framework.picker.OptionPicker

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Patient
import com.gallarix.user.other.OnDialogClickListener
import com.gallarix.user.util.IDCard
import com.gallarix.user.util.Util
import com.gallarix.user.view.InputDialog
import com.gallarix.user.viewmodel.MineViewModel

import java.util.Calendar

/**
 *问诊人信息
 */
class AskerInfoActivity : BaseActivity(R.layout.activity_askerinfo), View.OnClickListener {

    /**
     * Holds "男" or "女". initData, the two gender taps and getPatient set it, and the save branch
     * passes it into Patient.
     */
    lateinit var gender: String
    /**
     * bottom1 to bottom4 hold the note texts for HistoryActivity types 0 to 3 (request codes 10 to
     * 13). Each starts empty in initData and is sent to HistoryActivity as the current "history"
     * and to Patient on save.
     */
    lateinit var bottom1: String
    lateinit var bottom2: String
    lateinit var bottom3: String
    lateinit var bottom4: String
    /**
     * Created on first use and scoped to this activity. getPatient and addPatient share this one
     * instance.
     */
    private val mMineVm by lazy { ViewModelProviders.of(this).get(MineViewModel::class.java)}
    /**
     * Set from the "iuid" intent extra by the injector in the second file. It is null when that
     * extra is absent, and the save branch turns null into "" before building the Patient.
     */
    @JvmField @Autowired(name = "iuid") var mIuid: String? = ""
    /**
     * Set from the "isEdit" extra. It stays false when that extra is absent, so the form opens
     * empty.
     */
    @JvmField @Autowired(name = "isEdit") var mIsEdit = false

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
            init()
        }
    }

    /**
     * The stub is inflated before the lookups that follow. ViewStub.inflate works only once, so
     * this method must not run a second time on the same layout.
     */
    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = "问诊人基础信息"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)

    }

    /**
     * Every history row starts with its first option selected and an empty note. This is done
     * before the edit-mode load, because getPatient's callback may later replace these values.
     */
    override fun initData(savedInstanceState: Bundle?) {
        //默认选中男
        findViewById<AppCompatImageView>(R.id.iv_asker_select_nan).isSelected = true
        gender = "男"

        findViewById<AppCompatImageView>(R.id.iv_asker_select1_1).isSelected = true
        bottom1 = ""
        findViewById<AppCompatImageView>(R.id.iv_asker_select2_1).isSelected = true
        bottom2 = ""
        findViewById<AppCompatImageView>(R.id.iv_asker_select3_1).isSelected = true
        bottom3 = ""
        findViewById<AppCompatImageView>(R.id.iv_asker_select4_1).isSelected = true
        bottom4 = ""

        if (mIsEdit) {
            getPatient(mIuid)
        }
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.rl_askerinfo_name).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.rl_askerinfo_birthday).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.rl_askerinfo_relation).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.rl_askerinfo_phone).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.rl_card_number).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.rl_askerinfo_height).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.rl_askerinfo_weight).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_askerinfo_save).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_asker_select_nan).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_asker_select_nv).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_asker_select1_1).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_asker_select1_2).setOnClickListener(this)

        findViewById<ImageView>(R.id.iv_ask_1).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_asker_select2_1).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_asker_select2_2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_ask_2).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_asker_select3_1).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_asker_select3_2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_ask_3).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_asker_select4_1).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_asker_select4_2).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_ask_4).setOnClickListener(this)

    }

    /**
     * Every tap is dropped when Util.isFastClick() returns false, so none of the branches below
     * run in that case.
     */
    override fun onClick(v: View) {
        if (!Util.isFastClick()) {
            return
        }
        when (v.id) {
            // The two gender taps always leave exactly one of the two images selected, matching
            // the value in gender.
            R.id.iv_asker_select_nan -> {
                gender = "男"
                findViewById<AppCompatImageView>(R.id.iv_asker_select_nan).isSelected = true
                findViewById<AppCompatImageView>(R.id.iv_asker_select_nv).isSelected = false
            }
            R.id.iv_asker_select_nv -> {
                gender = "女"
                findViewById<AppCompatImageView>(R.id.iv_asker_select_nan).isSelected = false
                findViewById<AppCompatImageView>(R.id.iv_asker_select_nv).isSelected = true
            }
            // Each history row opens HistoryActivity with its own type (0 to 3) and its current
            // note, and requests a result with code 10 to 13. onActivityResult maps that code back
            // to the same row. For example, tapping iv_ask_2 sends type 1 with bottom2, and the
            // reply arrives as code 11.
            R.id.iv_asker_select1_2, R.id.iv_ask_1-> {
                ARouter.getInstance().build("/app/HistoryActivity")
                    .withInt("type", 0)
                    .withString("history", bottom1)
                    .navigation(this, 10)
            }
            R.id.iv_asker_select2_2, R.id.iv_ask_2-> {
                ARouter.getInstance().build("/app/HistoryActivity")
                    .withInt("type", 1)
                    .withString("history", bottom2)
                    .navigation(this, 11)
            }
            R.id.iv_asker_select3_2, R.id.iv_ask_3-> {
                ARouter.getInstance().build("/app/HistoryActivity")
                    .withInt("type", 2)
                    .withString("history", bottom3)
                    .navigation(this, 12)
            }
            R.id.iv_asker_select4_2, R.id.iv_ask_4-> {
                ARouter.getInstance().build("/app/HistoryActivity")
                    .withInt("type", 3)
                    .withString("history", bottom4)
                    .navigation(this, 13)
            }
            R.id.iv_statusbar_left -> finish()
            // The name and the ID card number use the default isText = true. Phone, height and
            // weight pass false.
            R.id.rl_askerinfo_name -> {
                showInput(
                    findViewById(R.id.tv_askerinfo_name),
                    findViewById<TextView>(R.id.tv_askerinfo_name).text.toString(),
                    R.string.name, 1
                )
            }
            R.id.rl_askerinfo_birthday -> showDatePicker()
            // The relation uses the wheel picker with type 2. Gender is chosen with the two images
            // instead of the picker.
            R.id.rl_askerinfo_relation -> showWheelPicker(2)
            R.id.rl_askerinfo_phone -> {
                showInput(findViewById(R.id.tv_askerinfo_phone), findViewById<TextView>(R.id.tv_askerinfo_phone).text.toString(), R.string.phone, 2, false)
            }
            R.id.rl_card_number -> {
                showInput(findViewById(R.id.tv_card_number), findViewById<TextView>(R.id.tv_card_number).text.toString(), R.string.card_number, 5, true)
            }
            R.id.rl_askerinfo_height -> {
                showInput(findViewById(R.id.tv_askerinfo_height), findViewById<TextView>(R.id.tv_askerinfo_height).text.toString(), R.string.height, 3, false)
            }
            R.id.rl_askerinfo_weight -> {
                showInput(findViewById(R.id.tv_askerinfo_weight), findViewById<TextView>(R.id.tv_askerinfo_weight).text.toString(), R.string.weight, 4, false)
            }
            // Only name, birthday and relation are required; each empty one shows a toast and
            // stops the save. Phone, card number, height and weight may stay empty.
            R.id.tv_askerinfo_save -> {
                val name: String = findViewById<TextView>(R.id.tv_askerinfo_name).text.toString()
                if (name.isEmpty()) {
                    ToastUtils.showShort("请输入${resources.getString(R.string.name)}")
                    return
                }
                val birthday: String = findViewById<TextView>(R.id.tv_askerinfo_birthday).text.toString()
                if (birthday.isEmpty()) {
                    ToastUtils.showShort("请选择${resources.getString(R.string.birthday)}")
                    return
                }
                val relation: String = findViewById<TextView>(R.id.tv_askerinfo_relation).text.toString()
                if (relation.isEmpty()) {
                    ToastUtils.showShort("请选择${resources.getString(R.string.relation)}")
                    return
                }
                val phone: String = findViewById<TextView>(R.id.tv_askerinfo_phone).text.toString()
                val cardNumber: String = findViewById<TextView>(R.id.tv_card_number).text.toString()
                val height: String = findViewById<TextView>(R.id.tv_askerinfo_height).text.toString()
                val weight: String = findViewById<TextView>(R.id.tv_askerinfo_weight).text.toString()

                if (mIuid == null) {
                    mIuid = ""
                }
                // An empty height or weight becomes 0, and "170" becomes 170. Any other text that
                // is not a whole number, such as "170.5", makes toInt throw NumberFormatException.
                val heightIntValue = if (height.isEmpty()) 0 else height.toInt()
                // Patient is built from positional arguments with the notes in the order bottom1,
                // bottom4, bottom2, bottom3 among the other fields. If Patient's parameter order
                // changes, these values land in the wrong fields without any compile error.
                val weightIntValue = if (weight.isEmpty()) 0 else weight.toInt()

                //保存
                addPatient(
                    Patient(
                        bottom1, birthday, heightIntValue, mIuid ?: "", bottom4, bottom2, bottom3,
                        name, phone, cardNumber, relation, gender , weightIntValue
                    )
                )
            }
        }
    }

    /**
     * Lets the user pick a birthday between 1900-01-01 and today. Calendar.MONTH counts from 0, so
     * 1 is added to get a 1-based month for the picker.
     */
    private fun showDatePicker() {
        val picker = DatePicker(this, DatePicker.YEAR_MONTH_DAY)
        picker.setLabel("", "", "")
        picker.setDateRangeStart(1900, 1, 1)

        val calendar = Calendar.getInstance()
        picker.setDateRangeEnd(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
        picker.setResetWhileWheel(false)
        // The initial selection comes from Util.getFormartTime's result split on "-". That result
        // must have three integer parts, year then month then day, or parseInt throws.
        val str: String = Util.getFormartTime("", "yyyy-MM-dd")
        val strs: List<String> = str.split("-")
        picker.setSelectedItem(Integer.parseInt(strs[0]), Integer.parseInt(strs[1]), Integer.parseInt(strs[2]))
        picker.setOnDatePickListener(object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                // The picked date is written as year-month-day, and the save branch reads this
                // text back unchanged as the birthday.
                findViewById<TextView>(R.id.tv_askerinfo_birthday).text = "$year-$month-$day"
            }
        })
        picker.show()
    }

    /**
     * 显示选择器
     * @param type 1显示性别，2显示与本人关系
     */
    private fun showWheelPicker(type:Int) {
        // Type 1 lists the gender items and writes tv_askerinfo_gender. Any other type lists the
        // relations. In this file it is only called with 2.
        val str: Array<String>  = if(type == 1){
            resources.getStringArray(R.array.gender_item)
        }else{
            resources.getStringArray(R.array.relation_item)
        }

        val picker = OptionPicker(this, str)
        picker.setDividerRatio(1f / 3)
        // The wheel always opens on the first item, whatever the text view currently shows.
        picker.setSelectedIndex(0)
        picker.setOnOptionPickListener(object : OptionPicker.OnOptionPickListener {
            override fun onOptionPicked(index: Int, item: String) {
                if(type == 1){
                    findViewById<TextView>(R.id.tv_askerinfo_gender).text = item
                }else{
                    findViewById<TextView>(R.id.tv_askerinfo_relation).text = item
                }
            }
        })
        picker.show()
    }

    /**
     * 弹出输入对话框
     * @param textView 文本内容
     * @param str 原来内容
     * @param titleId 标题id
     * @param type 1 名字 2 电话 3 身高 4 体重 5 身份证
     */
    private fun showInput(textView: TextView, str: String, titleId: Int, type: Int,isText:Boolean = true) {
        // The dialog opens filled with the current text (str). On confirm, non-empty input is
        // written to the view chosen by type, not to textView, while empty input clears textView.
        val dialog = InputDialog(this, resources.getString(titleId),str,isText)
        dialog.show()
        dialog.setOnDialogClickListener(object : OnDialogClickListener {
            override fun sureClick(inputStr: String) {
                if (inputStr.isNotEmpty()) {
                    when (type) {
                        1->findViewById<TextView>(R.id.tv_askerinfo_name).text = inputStr
                        2->findViewById<TextView>(R.id.tv_askerinfo_phone).text = inputStr
                        3->findViewById<TextView>(R.id.tv_askerinfo_height).text   = inputStr
                        4->findViewById<TextView>(R.id.tv_askerinfo_weight).text  = inputStr
                        5-> {
                            // An invalid ID number shows a toast and returns before dismiss(), so
                            // the dialog stays open for correction.
                            if(!IDCard.IDCardValidate(inputStr)){
                                ToastUtils.showShort("请输入有效身份证号码")
                                return
                            }else{
                                findViewById<TextView>(R.id.tv_card_number).text = inputStr
                            }
                        }
                    }
                } else {
                    textView.text = ""
                }
                dialog.dismiss()
            }
        })
    }

    /**
     * 获取问诊人信息
     */
    private fun getPatient(iuid:String?){
        // A null iuid is sent as "". The callback fills every field from keyed values in the
        // result, so the form reflects the stored record once it arrives.
        mMineVm.getPatient(iuid ?: "") {
            findViewById<TextView>(R.id.tv_askerinfo_name).text = it.getString("name")
            val sex = it.getString("sex")
            // Any sex text containing "男" selects male, and every other value selects female.
            if (sex.contains("男")) {
                gender = "男"
                findViewById<AppCompatImageView>(R.id.iv_asker_select_nan).isSelected = true
                findViewById<AppCompatImageView>(R.id.iv_asker_select_nv).isSelected = false
            } else {
                gender = "女"
                findViewById<AppCompatImageView>(R.id.iv_asker_select_nv).isSelected = true
                findViewById<AppCompatImageView>(R.id.iv_asker_select_nan).isSelected = false
            }
            // A missing "birt_date_stamp" is passed as "" and formatted with the pattern
            // "yyyy-MM-dd".
            findViewById<TextView>(R.id.tv_askerinfo_birthday).text = Util.getFormatTime(
                if (it.getString("birt_date_stamp") == null) "" else it.getString("birt_date_stamp").toString(),
                "yyyy-MM-dd"
            )
            findViewById<TextView>(R.id.tv_askerinfo_relation).text = it.getString("relation")
            findViewById<TextView>(R.id.tv_askerinfo_phone).text = it.getString("phone")
            findViewById<TextView>(R.id.tv_card_number).text = it.getString("idcard")
            // Height and weight are shown only when their string form is non-empty; they are then
            // read as integers, so "170" shows as 170.
            findViewById<TextView>(R.id.tv_askerinfo_height).text =
                if (it.getString("height").isNullOrEmpty()) "" else it.getInteger("height").toString()
            findViewById<TextView>(R.id.tv_askerinfo_weight).text =
                if (it.getString("weight").isNullOrEmpty()) "" else it.getInteger("weight").toString()

            // The same pattern repeats for all four notes. An empty or null note shows the
            // selector row with its first option and leaves bottomN as it was. A non-empty note
            // hides the selector, shows the text row and copies the text into bottomN, so the save
            // sends it back unchanged.
            val allergyNote = it.getString("allergy_note")
            if (allergyNote.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.ll_ask_select_1).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_asker_select1_1).isSelected = true
                findViewById<LinearLayout>(R.id.ll_ask_1).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_ask_select_1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_ask_1).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_ask_1).text = allergyNote
                bottom1 = allergyNote
            }
            val medFamily = it.getString("med_family")
            if (medFamily.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.ll_ask_select_2).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_asker_select2_1).isSelected = true
                findViewById<LinearLayout>(R.id.ll_ask_2).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_ask_select_2).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_ask_2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_ask_2).text = medFamily
                bottom2 = medFamily
            }
            val medHistory = it.getString("med_history")
            if (medHistory.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.ll_ask_select_3).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_asker_select3_1).isSelected = true
                findViewById<LinearLayout>(R.id.ll_ask_3).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_ask_select_3).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_ask_3).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_ask_3).text = medHistory
                bottom3 = medHistory
            }
            val medDrug = it.getString("med_drug")
            if (medDrug.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.ll_ask_select_4).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.iv_asker_select4_1).isSelected = true
                findViewById<LinearLayout>(R.id.ll_ask_4).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.ll_ask_select_4).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_ask_4).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_ask_4).text = medDrug
                bottom4 = medDrug
            }
        }
    }
    /**
     * 保存问诊人信息
     */
    private fun addPatient(patient: Patient){
        // The callback shows the message, sets RESULT_OK and finishes whatever value isSuc has.
        mMineVm.addPatient(patient) { isSuc, message ->
            ToastUtils.showShort(message)
            setResult(RESULT_OK)
            finish()
        }
    }


    /**
     * Results are handled only for RESULT_OK with an Intent, and only a non-empty "history" extra
     * changes a row. An empty reply therefore leaves the old note in place. For example, code 12
     * with history "abc" hides ll_ask_select_3, shows ll_ask_3 with "abc" and sets bottom3 to
     * "abc".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            val history = data.getStringExtra("history")
            when (requestCode) {
                10 -> {
                    if (!history.isNullOrEmpty()) {
                        findViewById<AppCompatImageView>(R.id.iv_asker_select1_1).isSelected = false
                        findViewById<LinearLayout>(R.id.ll_ask_select_1).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_ask_1).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_ask_1).text = history
                        bottom1 = history
                    }
                }
                11 -> {
                    if (!history.isNullOrEmpty()) {
                        findViewById<AppCompatImageView>(R.id.iv_asker_select2_1).isSelected = false
                        findViewById<LinearLayout>(R.id.ll_ask_select_2).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_ask_2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_ask_2).text = history
                        bottom2 = history
                    }
                }
                12-> {
                    if (!history.isNullOrEmpty()) {
                        findViewById<AppCompatImageView>(R.id.iv_asker_select3_1).isSelected = false
                        findViewById<LinearLayout>(R.id.ll_ask_select_3).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_ask_3).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_ask_3).text = history
                        bottom3 = history
                    }
                }
                13-> {
                    if (!history.isNullOrEmpty()) {
                        findViewById<AppCompatImageView>(R.id.iv_asker_select4_1).isSelected = false
                        findViewById<LinearLayout>(R.id.ll_ask_select_4).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.ll_ask_4).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_ask_4).text = history
                        bottom4 = history
                    }
                }
            }
        }
    }
}
