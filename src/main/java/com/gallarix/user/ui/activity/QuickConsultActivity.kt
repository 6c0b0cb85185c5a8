/*
 * Runs a scripted quick-consultation chat that collects the patient, the symptoms and optional
 * pictures, then submits them. getFastask loads the script texts and choice lists through
 * AskViewModel, and setData rebuilds mList from them. Each later answer appends items to mList,
 * turns the prompt that offered choices back into a plain item, and refreshes the adapter. Patient
 * data goes through addPersons, then an optional pregnancy question, then addDiseases, which ends
 * with a submit item that stays last while pictures are inserted before it. SubmitData posts the
 * collected fields and opens the chat, payment or inquiry screen depending on the reply.
 */
package com.gallarix.user.ui.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.gallarix.user.R
import com.gallarix.user.adapter.QuickConsultAdapter
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.AskBean
import com.gallarix.user.model.DiseaseBean
import com.gallarix.user.model.ImgBean
import com.gallarix.user.model.Interrogation
import com.gallarix.user.model.PatientBean
import com.gallarix.user.model.PersonsBean
import com.gallarix.user.model.QuickConsultBean
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.other.GlideEngine
import com.gallarix.user.util.Util
import com.gallarix.user.view.BottomWheelViewDialog
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.AskViewModel

import kotlinx.android.synthetic.main.activity_quickconsult_layout.*
import kotlinx.android.synthetic.main.layout_statusbar_left.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@BindEventBus
class QuickConsultActivity : BaseActivity(R.layout.activity_quickconsult_layout), View.OnClickListener {

    /**
     * Created on first use, so it is only touched once the activity exists.
     */
    private val mAskVm: AskViewModel by lazy { ViewModelProviders.of(this).get(AskViewModel::class.java) }

    /**
     * Backs the adapter; every flow step edits this list in place and then calls
     * notifyDataSetChanged.
     */
    private val mList = arrayListOf<QuickConsultBean>()
    private lateinit var mAdapter: QuickConsultAdapter
    /**
     * Replaced by the server list only when that list is non-empty; otherwise it stays empty and
     * setData asks for a typed name instead.
     */
    var mPersonsList = arrayListOf<PersonsBean>()
    var mDiseaseslist = arrayListOf<String>()

    //问诊数据
    lateinit var mQuickConsultBean: QuickConsultBean
    lateinit var mAskBean: AskBean
    lateinit var mImgBean: ImgBean
    /**
     * Holds the patient being described; a non-empty name makes the send button submit symptoms
     * instead of a name.
     */
    private var mPatientBean = PersonsBean()

    /**
     * Only set when a bound person is picked, so it stays empty for a typed-in patient.
     */
    private var mPatientid = ""  //联系人id

    private var mNmae = ""   //姓名
    private var mSex = ""   //性别
    /**
     * Starts as "0" but clearData sets it to "", which SubmitData turns into age 0.
     */
    private var mAge = "0"    //年龄
    private var IsPregnant = 0       //是否怀孕哺乳
    private var pregnant_flag = 0
    private var ill_note = ""      //发病情况
    private var mTheImg = arrayListOf<String>()     //上传的问诊图片地址

    override fun initTitle() {
        vs_statusbar_left.inflate()
        tv_status_title.text = resources.getString(R.string.quickconsult_title)
        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Both the current time and the limits are parsed from "HH:mm" only, so they share the
        // same date and only the clock time is compared.
        val sdf = SimpleDateFormat("HH:mm")
        var now: Date? = null
        var startTime: Date? = null
        var endTime: Date? = null
        try {
            now = sdf.parse(sdf.format(Date()))
            //设置开始时间
            startTime = sdf.parse("08:30")
            //设置结束时间
            endTime = sdf.parse("23:00")

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Bounds are exclusive: 12:00 gives true, while exactly 08:30 or 23:00 gives false.
        val belongCalendar = belongCalendar(now, startTime, endTime)
        tv_quickconsult_text.text = if (belongCalendar) "在线中，正在为你收集病情" else "快速问诊在线接诊时间为8:30至23:00，您现在可以先提交病情，医生上线后会尽快帮您处理"

        initAdapter()

        getFastask()  //获取快速问诊的配置
    }

    /**
     * 判断是否在接诊时间
     *
     * @param nowTime
     * @param beginTime
     * @param endTime
     * @return
     */
    fun belongCalendar(nowTime: Date?, beginTime: Date?, endTime: Date?): Boolean {
        // Calendar copies of the three dates, so after and before compare full timestamps.
        val date = Calendar.getInstance()
        date.time = nowTime

        //设置开始时间
        val begin = Calendar.getInstance()
        begin.time = beginTime

        //设置结束时间
        val end = Calendar.getInstance()
        end.time = endTime

        return date.after(begin) && date.before(end)
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener(this)

        // One button serves two steps: typing the patient name first, then typing the symptoms
        // once a name is set.
        tv_send.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mPatientBean.name != null && mPatientBean.name != "") {
                    addDiseases(-1)
                } else {
                    addPersons(-1)
                }
            }
        })
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {

            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
        }.init()
    }

    override fun onClick(v: View) {
        // Clicks go on only when isFastClick returns true; any other result drops the click.
        if (!Util.isFastClick())
            return
        when (v.id) {
            R.id.iv_statusbar_left -> {
                finish()
            }
        }
    }

    private fun initAdapter() {
        // The adapter shares mList, so the list changes made later need no new adapter.
        mAdapter = QuickConsultAdapter(mList)

        val divider = HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.colorTransparent)
            .sizeResId(R.dimen.height_10)
            .build()

        rv_quickconsult_list.addItemDecoration(divider)
        rv_quickconsult_list.layoutManager = LinearLayoutManager(this)
        rv_quickconsult_list.adapter = mAdapter

        val defaultAnimator: DefaultItemAnimator = DefaultItemAnimator()
        // Items animate in and out over two seconds each.
        defaultAnimator.addDuration = 2000
        defaultAnimator.removeDuration = 2000
        rv_quickconsult_list.itemAnimator = defaultAnimator
    }

    private fun getFastask() {
        // The callback is the only place the script is loaded, and setData runs only after it
        // arrives.
        mAskVm.getFastask {
            mQuickConsultBean = it

            // Each list or bean is taken only when present, so missing parts leave the earlier
            // values in place.
            if (mQuickConsultBean.patient.persons != null && mQuickConsultBean.patient.persons.size > 0) {
                mPersonsList = mQuickConsultBean.patient.persons
            }

            if (mQuickConsultBean.disease.diseases != null && mQuickConsultBean.disease.diseases.size > 0) {
                mDiseaseslist = mQuickConsultBean.disease.diseases
            }

            if (mQuickConsultBean.img != null) {
                mImgBean = mQuickConsultBean.img
            }

            if (mQuickConsultBean.ask != null) {
                mAskBean = mQuickConsultBean.ask
            }

            // Loads the doctor picture into the header view with a custom target instead of an
            // ImageView target.
            Glide.with(this).load(Util.getImageUrl(it.ask.head_img)).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    iv_doctor_image.setImageDrawable(resource)
                }

            })

            // Builds the first chat items; it needs mAskBean, since the item builder reads its
            // images as defaults.
            setData()
        }
    }

    /**
     * Resets every answer so a restarted chat carries nothing over from the last attempt.
     */
    fun clearData() {
        mPatientid = ""  //联系人id

        mNmae = ""
        mSex = ""
        mAge = ""
        ill_note = ""
        IsPregnant = 0
        pregnant_flag = 0

        mPatientBean.name = ""
        mPatientBean.age = ""
        mPatientBean.sex = ""

        mTheImg.clear()
    }

    //开始问诊
    fun setData() {
        // Clearing first lets setData also serve as a full restart from WheelViewStepBack and
        // reestablishInput.
        if (mList.size > 0)
            mList.clear()

        setEditText(true)
        clearData()

        // The script needs ask.content to hold at least one entry, since index 0 is read without a
        // check.
        mList.add(CreateQuickConsultBean(true, 0, ""))  //开场问诊
        mList.add(CreateQuickConsultBean(true, 0, mQuickConsultBean.ask.content[0], isShowImage = true))

        // With bound persons the user picks from a type 3 list item; without them the prompt asks
        // for a typed name.
        if (mPersonsList.size > 0) {
            mList.add(
                CreateQuickConsultBean(
                    true,
                    3,
                    mQuickConsultBean.patient.content,
                    isShowImage = true,
                    personsList = mQuickConsultBean.patient.persons
                )
            )    //已绑定患者列表
        } else {
            mList.add(CreateQuickConsultBean(true, 0, mQuickConsultBean.patient.input_name))   //未绑定患者
        }

        // This notice stays last, which is why addPersons finds the persons list item at size - 2.
        mList.add(CreateQuickConsultBean(true, 0, "您的信息仅医生可见，平台将严格保密，请放心咨询", isConfidential = true))
        mAdapter.notifyDataSetChanged()
        rv_quickconsult_list.scrollToPosition(mList.size - 1)
    }

    //选择或填写患者信息：position >= 0 为已绑定患者，-1 为输入姓名，-2 为选择性别年龄后
    fun addPersons(position: Int) {
        // A picked index is only used when the persons list is non-empty; it must be within that
        // list.
        if (position >= 0) {
            if (mPersonsList.size > 0) {
                val id: String = mPersonsList[position].id
                mPatientid = id
                mPatientBean.id = mPersonsList[position].id
                mPatientBean.name = mPersonsList[position].name
                mPatientBean.sex = mPersonsList[position].sex
                mPatientBean.age = mPersonsList[position].age

                mNmae = mPatientBean.name
                mSex = mPatientBean.sex
                mAge = mPatientBean.age

                // The item before the closing notice is the persons list; setting type 0 stops it
                // offering choices again.
                mList[mList.size - 2].setItemType(0)
                mList.add(
                    CreateQuickConsultBean(
                        false,
                        0,
                        mPatientBean.name + " , " + mPatientBean.sex + " , " + mPatientBean.age
                    )
                )  //姓 性别 年龄
                // mAge must hold an integer here, or parseInt throws. Example: sex "女", age "30"
                // goes to the pregnancy question; age "12" goes straight to the symptom list.
                if (mPatientBean.sex.contains("女") && Integer.parseInt(mAge) >= 18) {
                    IfPregnant()
                } else {
                    mList.add(
                        CreateQuickConsultBean(
                            true, 3, mQuickConsultBean.disease.content,
                            isShowImage = true, diseaseList = mDiseaseslist
                        )
                    )    //疾病列表
                    setEditText(false)
                }
            }
        } else if (position == -1) {
            // An empty input adds nothing and leaves the chat where it was.
            if (et_input.text.toString().isEmpty())
                return
            mNmae = et_input.text.toString()
            mList.add(CreateQuickConsultBean(false, 0, et_input.text.toString()))
            mList.add(CreateQuickConsultBean(true, 0, "请填写您的年龄"))
            // The wheel dialog collects sex and age; WheelViewNext in this class then continues
            // with position -2.
            BottomWheelViewDialog(this).builder().show()
        } else if (position == -2) {
            // After this the name is set, so the next send press goes to addDiseases.
            mPatientBean.name = mNmae
            mPatientBean.sex = mSex
            mPatientBean.age = mAge

            mList.add(CreateQuickConsultBean(false, 0, mPatientBean.sex + " , " + mPatientBean.age))
            // Same rule as the bound-person path: women aged 18 or over get the pregnancy question
            // first.
            if (mPatientBean.sex.contains("女") && Integer.parseInt(mAge) >= 18) {
                IfPregnant()
            } else {
                mList.add(
                    CreateQuickConsultBean(
                        true, 3, mQuickConsultBean.disease.content,
                        diseaseList = mDiseaseslist
                    )
                )    //疾病列表
                setEditText(false)
            }
        }
        mAdapter.notifyDataSetChanged()
        rv_quickconsult_list.scrollToPosition(mList.size - 1)
    }

    //填写或选择症状：position 为 -1 时取输入框内容
    fun addDiseases(position: Int) {
        // The last item is the symptom list prompt; type 0 keeps it from offering choices again.
        mList[mList.size - 1].setItemType(0)

        val IllNote: String
        if (position == -1) {
            IllNote = et_input.text.toString()
        } else {
            IllNote = mDiseaseslist[position]
        }
        ill_note = IllNote
        mPatientBean.setDiseases(IllNote)
        mList.add(
            CreateQuickConsultBean(
                false,
                0,
                IllNote
            )
        )    //具体疾病

        // The server text is used only when the image bean was set and has non-empty content;
        // otherwise the fixed prompt is shown.
        var textContent: String = if (::mImgBean.isInitialized && mImgBean.content != null && mImgBean.content.length > 0)
            mImgBean.content
        else
            "请确认您的问诊信息是否正确，如有相关补充图片可点击这里上传"

        mList.add(CreateQuickConsultBean(true, 0, textContent, isShowImage = true)) //放问诊图片
        // The submit item must stay last, since addImage inserts before it.
        mList.add(CreateQuickConsultBean(true, 2, "", askBean = mAskBean))         //放提交数据

        // After the three adds above, size - 4 is the former last item. Example: with 7 items, the
        // prompt is index 6; after adds size is 10 and 10 - 4 = 6.
        mList[mList.size - 4].isShowImage = true //主要写问诊图片的数据

        mAdapter.notifyDataSetChanged()
        rv_quickconsult_list.scrollToPosition(mList.size - 1)

        // Hides the input bar once symptoms are in; reestablishInput shows it again.
        ll_bottom_operation.visibility = View.GONE
    }

    fun addImage(compressPath: String) {
        // Inserting at size - 1 places the picture just before the submit item.
        mList.add(mList.size - 1, CreateQuickConsultBean(false, 1, compressPath))
        mAdapter.notifyDataSetChanged()
        rv_quickconsult_list.scrollToPosition(mList.size - 1)
    }

    /**
     * Locks typing and sending so only the yes/no choice can move the chat on.
     */
    fun IfPregnant() {
        mList.add(
            CreateQuickConsultBean(
                true,
                3,
                "是否当前哺乳/孕妇"
            )
        )
        et_input.setText("")
        et_input.hint = "请选择是否哺育/孕妇"
        et_input.isEnabled = false
        tv_send.isEnabled = false
    }

    /**
     * Selection goes through the server check first; addPersons runs only if the check passes.
     */
    fun SelectPersons(position: Int) {
        if (mPersonsList.size > 0) {
            checkPatient(mPersonsList[position].id, position)
        }
    }

    fun SelectDiseases(position: Int) {
        addDiseases(position)
    }

    fun UploadImage() {
        selectAvatar()
    }

    /**
     * Going back from the wheel dialog restarts the whole chat rather than undoing one step.
     */
    fun WheelViewStepBack() {
        setData()
    }

    /**
     * Sex and age from the dialog are stored before addPersons(-2) copies them into mPatientBean.
     */
    fun WheelViewNext(personsBean: PersonsBean) {
        mSex = personsBean.sex
        mAge = personsBean.age
        addPersons(-2)
    }

    //用于选择是否哺乳/孕妇
    fun QuickConsultSelectIsPregnant(position: Int) {
        // Undoes the lock set by IfPregnant.
        et_input.isEnabled = true
        tv_send.isEnabled = true

        // The last item is the yes/no question; type 0 keeps it from offering choices again.
        mList[mList.size - 1].setItemType(0)
        // Choice 0 means yes and gives flag 1; any other position gives 0.
        IsPregnant = if (position == 0) 1 else 0
        mList.add(
            CreateQuickConsultBean(
                false,
                0,
                if (position == 0) "是" else "否"
            )
        )  //是否哺乳/怀孕

        mList.add(CreateQuickConsultBean(true, 3, mQuickConsultBean.disease.content, diseaseList = mDiseaseslist))    //疾病列表
        // After the two adds, size - 3 is the question item. Example: question at index 8, size
        // becomes 11, and 11 - 3 = 8.
        mList[mList.size - 3].isShowImage = true
        mAdapter.notifyDataSetChanged()
        rv_quickconsult_list.scrollToPosition(mList.size - 1)
        setEditText(false)
    }

    //是添加患者姓名标记
    fun setEditText(isTag: Boolean) {
        if (isTag) {
            et_input.setText("")
            et_input.hint = "输入患者姓名"
        } else {
            et_input.setText("")
            et_input.hint = "输入症状"
        }
    }

    /**
     * Restarts from the first prompt and shows the input bar that addDiseases hid.
     */
    fun reestablishInput() {
        setData()
        ll_bottom_operation.visibility = View.VISIBLE
    }

    fun sumbitQuick() {
        SubmitData()
    }

    /**
     * An empty id skips the check, so nothing happens for it.
     */
    fun checkPatient(patientid: String, position: Int) {
        if (patientid.length > 0) {
            mAskVm.checkPatient(patientid) {
                // An empty reply does nothing; otherwise the "ok" flag decides between going on
                // and warning.
                if (!it.isEmpty()) {
                    val flag = it.getBoolean("ok")
                    if (flag) {
                        addPersons(position)
                    } else {
                        // A server message is shown in a dialog when present; otherwise a generic
                        // toast is shown.
                        if (it.getString("msg") != null && it.getString("msg").length > 0) {
                            val builder = AlertDialog.Builder(this)
                            builder.setMessage(it.getString("msg"))
                            builder.setPositiveButton("确定", DialogInterface.OnClickListener { dialog, which ->
                            })
                            builder.show()
                        } else {
                            ToastUtils.showShort("该患者信息有误，请联系客服")
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends only the fields gathered by the flow; type and ask_type are always 0 here.
     */
    fun SubmitData() {
        val interrogation = Interrogation()
        interrogation.patientid = mPatientid
        interrogation.illNote = ill_note
        interrogation.pregnantFlag = IsPregnant
        interrogation.type = 0
        interrogation.ask_type = 0
        interrogation.name = mNmae
        interrogation.sex = mSex
        // An empty age string is sent as 0; a non-numeric one would throw in parseInt.
        interrogation.age = if (mAge.length > 0) Integer.parseInt(mAge) else 0
        // The picture list is only attached when at least one upload succeeded.
        if (mTheImg.size > 0)
            interrogation.theImg = mTheImg

        val postData = JSON.toJSONString(interrogation)
        // The reply data is parsed as JSON; a null result skips navigation and keeps the activity
        // open.
        mAskVm.postAsk(postData) {
            val data = com.alibaba.fastjson.JSONObject.parseObject(it.data)
            if (data != null) {
                // A chat block wins over payment; a positive doctor_money leads to payment; any
                // other reply opens the inquiry page.
                if (data.getString("chat") != null) {
                    //                    跳转IM
                    BusUtils.post("sendMsg", data.getString("chat"))
                    // The IM screen gets the shown doctor name when that view exists, else
                    // user_name from the chat block.
                    ARouter.getInstance().build("/app/IMActivity")
                        .withString(
                            "toUserName",
                            if (tv_interrogation_name == null)
                                data.getJSONObject("chat").getString("user_name")
                            else
                                tv_interrogation_name.text.toString()
                        ) //用户姓名(医生昵称)
                        .withString("toUserId", data.getJSONObject("chat").getString("touserid"))   //IM用户id
                        .withString("session_id", data.getJSONObject("chat").getString("session_id"))//会话id
                        .navigation()
                } else if (data.getDouble("doctor_money") != null && data.getDouble("doctor_money") > 0) {
                    //跳转问诊支付页面
                    ARouter.getInstance().build("/app/PayInquiryActivity")
                        .withString("id", data.getString("IUID"))
                        .withString("type", "ask")
                        .navigation()
                } else {
                    //跳转问诊页面
                    ARouter.getInstance().build("/app/InquiryActivity").navigation(
                        this,
                        LoginNavigationCallback()
                    )
                }
                // Closes this screen after any of the three routes has started.
                finish()
            }
        }
    }

    //创建问诊列表项：isLeft 为 true 时显示在左侧
    private fun CreateQuickConsultBean(
        isLeft: Boolean, itemType: Int, textContent: String, isConfidential: Boolean = false,
        isShowImage: Boolean = false, leftImage: String = mAskBean.head_img, rightImage: String = mAskBean.nice_img,
        personsList: ArrayList<PersonsBean>? = null, diseaseList: ArrayList<String>? = null, askBean: AskBean? = null
    ): QuickConsultBean {
        val quickConsultBean: QuickConsultBean = QuickConsultBean()
        quickConsultBean.isLeft = isLeft
        quickConsultBean.isConfidential = isConfidential
        quickConsultBean.setItemType(itemType)
        quickConsultBean.textContent = textContent
        quickConsultBean.isShowImage = isShowImage
        quickConsultBean.leftImage = leftImage
        quickConsultBean.rightImage = rightImage
        // Persons and diseases are attached only when non-empty, so empty lists leave those fields
        // untouched.
        if (personsList != null && personsList.size > 0) {
            val patientBean = PatientBean()
            patientBean.persons = personsList
            quickConsultBean.patient = patientBean
        }
        if (diseaseList != null && diseaseList.size > 0) {
            val diseaseBean = DiseaseBean()
            if (diseaseList.size > 0)
                diseaseBean.setDiseases(diseaseList)
            quickConsultBean.disease = diseaseBean
        }
        // Only the submit item gets an askBean, which is handed the current mPatientBean.
        if (askBean != null) {
            askBean.setPersonsBean(mPatientBean)
            quickConsultBean.ask = askBean
        }
        return quickConsultBean
    }

    /**
     * Opens the gallery for one compressed image, with a camera option; the result returns to
     * onActivityResult.
     */
    private fun selectAvatar() {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
            .maxSelectNum(1)// 最大图片选择数量
            .minSelectNum(1)// 最小选择数量
            .imageSpanCount(4)// 每行显示个数
            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
            .previewImage(true)// 是否可预览图片
            .previewVideo(false)// 是否可预览视频
            .enablePreviewAudio(false) // 是否可播放音频
            .isCamera(true)// 是否显示拍照按钮
            .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
            .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
            .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride()无效
            .enableCrop(false)// 是否裁剪
            .compress(true)// 是否压缩
            .glideOverride(180, 180)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
            .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
            .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
            .isGif(false)// 是否显示gif图片
            .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
            .circleDimmedLayer(false)// 是否圆形裁剪
            .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
            .openClickSound(false)// 是否开启点击声音
            .minimumCompressSize(100)// 小于100kb的图片不压缩
            .synOrAsy(false)//同步false或异步true 压缩 默认同步
            .isDragFrame(false)// 是否可拖动裁剪框(固定)
            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
            .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            // Only the first selected item is used, which fits the single-select mode above.
            val selectList = PictureSelector.obtainMultipleResult(data)
            val image = selectList[0].compressPath
            fileName(image)
        }
    }

    /**
     * Uploads the picked file; the reply path is added to the chat and to the submit list.
     */
    private fun fileName(path: String) {
        mAskVm.fileName(path) {
            // A null upload result adds neither a bubble nor an entry in mTheImg. The bubble loads its
            // picture as given, so it gets the full URL; mTheImg keeps the path the server answered.
            if (it != null) {
                addImage(Util.getImageUrl(it))
                mTheImg.add(it)
            }
        }
    }
}
