/*
 * Runs a quick consultation as a scripted chat: it fetches a template from AskViewModel, then
 * builds a list of chat bubbles in mList that QuickConsultAdapter shows in rv_quickconsult_list.
 * The user first gives a patient, either by picking a saved one (SelectPersons, then checkPatient,
 * then addPersons) or by typing a name and choosing sex and age in a wheel dialog (addPersons(-1),
 * then WheelViewNext, then addPersons(-2)). A pregnancy question may follow. Then comes an illness
 * (addDiseases), optional images (UploadImage, then onActivityResult, fileName and addImage), and
 * SubmitData. The answers gathered in the private fields are posted as one Interrogation, and the
 * reply decides which screen opens next.
 */
package com.gallarix.user.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.gallarix.user.R
import com.gallarix.user.adapter.QuickConsultAdapter
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseFragment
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

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Its fields hold the answers collected so far. setData and clearData reset them so the chat can
 * start again from its first bubble.
 */
@BindEventBus
class MainTab3NewFragment :BaseFragment(R.layout.activity_quickconsult_layout),View.OnClickListener {
    private lateinit var mAdapter: QuickConsultAdapter
    /**
     * Scoped to the host activity, so other fragments of the same activity that ask for
     * AskViewModel share this instance.
     */
    private val mAskVm by lazy {  ViewModelProviders.of(this.activity!!).get(AskViewModel::class.java) }
    /**
     * Backing list of the adapter; every change below is followed by notifyDataSetChanged and a
     * scroll to the last item.
     */
    private val mList = ArrayList<QuickConsultBean>()
    lateinit var mQuickConsultBean : QuickConsultBean
    /**
     * Replaced by the server's persons list only when that list is non-empty, so an empty reply
     * keeps the current list.
     */
    private var mPersonsList = ArrayList<PersonsBean>()
    private lateinit var mImgBean :ImgBean
    private lateinit var mAskBean :AskBean
    private var mDiseaseslist = ArrayList<String>()
    /**
     * The patient being built. An empty or null name means the chat is still asking for a patient,
     * which is how the send button picks its step.
     */
    private var mPatientBean = PersonsBean()
    private var mPatientid = ""
    private var mNmae = ""
    private var mSex = ""
    /**
     * Starts as "0", but clearData sets it to "". SubmitData sends 0 for an empty value.
     */
    private var mAge = "0"
    private var ill_note = ""
    //是否怀孕标记
    private var IsPregnant = 0
    private var pregnant_flag = 0
    /**
     * Values returned by the upload call in fileName, sent as theImg on submit.
     */
    private var mTheImg = ArrayList<String>()

    override fun initTitle() {
        tv_status_title.text = resources.getString(R.string.quickconsult_title)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)
    }

    @SuppressLint("SimpleDateFormat")
    override fun initData() {
        // Only hours and minutes are kept, so "now" is parsed back to a time on the same base day
        // as the two bounds and can be compared with them.
        val df = java.text.SimpleDateFormat("HH:mm")//设置日期格式
        var time:Date? = null
        var time_ks:Date? = null
        var time_js:Date? = null
        try {
            time = df.parse(df.format(Date()))
            time_ks =  df.parse("08:30")
            time_js =  df.parse("23:00")
        } catch (ex:Exception) {
            ex.printStackTrace()
        }
        // The bounds are exclusive: at exactly 08:30 or 23:00 the check is false and the offline
        // text is shown.
        val flag = belongCalendar(time,time_ks,time_js)
        tv_quickconsult_text.text =  if(flag) "在线中，正在为你收集病情" else "快速问诊在线接诊时间为8:30至23:00，您现在可以先提交病情，医生上线后会尽快帮您处理"
        initAdapter()
        getFastask()
    }

    override fun initEvent() {
        // With no patient name yet, the typed text is taken as a new patient's name. Otherwise it
        // is taken as the illness.
        tv_send.setOnClickListener {
            if (mPatientBean.name == null || mPatientBean.name == ""){
                addPersons(-1)
            }else{
                addDiseases(-1)
            }
        }
    }

    override fun onClick(v: View) {
    }

    /**
     * Compares the three instants through Calendar with strict after and before, so either bound
     * itself counts as outside.
     */
    fun belongCalendar(nowTime: Date?, beginTime: Date?, endTime: Date?): Boolean {
        val date = Calendar.getInstance()
        date.time = nowTime
        //设置开始时间
        val begin = Calendar.getInstance()
        begin.time = beginTime
        //设置结束时间
        val end = Calendar.getInstance()
        end.time = endTime
        //处于开始时间之后，和结束时间之前的判断
        return (date.after(begin) && date.before(end))
    }


    private fun initAdapter(){
        mAdapter = QuickConsultAdapter(mList)
        val divider = HorizontalDividerItemDecoration.Builder(activity)
                .colorResId(R.color.colorTransparent)
                .sizeResId(R.dimen.height_10)
                .build()
        /** 设置分割线  */
        rv_quickconsult_list.addItemDecoration(divider)
        /** 设置布局管理器  */
        rv_quickconsult_list.layoutManager = LinearLayoutManager(activity)
        /** 设置适配器  */
        rv_quickconsult_list.adapter = mAdapter
        /*** 设置item动画  */
        val itemAnimator = DefaultItemAnimator()
        // Add and remove animations take 2000 ms each, so new chat bubbles appear slowly.
        itemAnimator.addDuration = 2000
        itemAnimator.removeDuration = 2000
        rv_quickconsult_list.itemAnimator = itemAnimator
    }

    /**
     * Loads the consultation template once. setData needs mAskBean and mQuickConsultBean, so it
     * runs only inside this callback.
     */
    private fun getFastask() {
        mAskVm.getFastask {
            mQuickConsultBean = it
            // Each part is copied only when present; otherwise the earlier value, or the empty
            // default, stays.
            if(mQuickConsultBean.patient.persons != null && mQuickConsultBean.patient.persons.size>0){
                mPersonsList = mQuickConsultBean.patient.persons
            }
            if(mQuickConsultBean.disease.diseases != null&& mQuickConsultBean.disease.diseases.size>0){
                mDiseaseslist = mQuickConsultBean.disease.diseases
            }
            if(mQuickConsultBean.img != null ){
                mImgBean = mQuickConsultBean.img
            }
            if(mQuickConsultBean.ask != null ){
                mAskBean = mQuickConsultBean.ask
            }

            // Glide.with(this) ties the load to the fragment's lifecycle. The drawable is set by
            // hand through a SimpleTarget rather than a view target.
            Glide.with(this).load(Util.getImageUrl(it.ask.head_img)).into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    iv_doctor_image.setImageDrawable(resource)
                }
            })
            setData()

        }
    }

    /**
     * Clears every collected answer and the patient's name, which sends the next tap on send back
     * to the name step.
     */
    fun clearData(){
        mPatientid = ""
        mNmae = ""
        mSex = ""
        mAge= ""
        ill_note = ""
        IsPregnant = 0
        pregnant_flag = 0
        mPatientBean.name = ""
        mPatientBean.age = ""
        mPatientBean.sex = ""
        mTheImg.clear()
    }

    // 初始化聊天记录加载进mList
    fun setData(){
        // Rebuilds the chat from scratch: a blank first bubble, the doctor greeting, the patient
        // prompt and the privacy note, so four items in all.
        if(mList.size>0){
            mList.clear()
        }
        setEditText(true)
        clearData()
        // 第一个消息内容，非内容显示
        mList.add(CreateQuickConsultBean(true,0,""))
        // 第二个消息内容，医生头像左显示
        mList.add(CreateQuickConsultBean(true,0,mQuickConsultBean.ask.content[0],isShowImage = true))
        // 第三个消息内容，判断有没有就诊人
        if(mPersonsList != null && mPersonsList.size>0){
            // When saved patients exist, the prompt is type 3, the item here that carries the list
            // to choose from. Otherwise the doctor just asks for a name.
            mList.add(CreateQuickConsultBean(true,3,mQuickConsultBean.patient.content,isShowImage = true,personsList = mQuickConsultBean.patient.persons))
        }else{
            // 医生头像左显示
            mList.add(CreateQuickConsultBean(true,0,mQuickConsultBean.patient.input_name))
        }
        // 隐私保护
        mList.add(CreateQuickConsultBean(true,0,"您的信息仅医生可见，平台将严格保密，请放心咨询",isConfidential = true))
        // The whole list changed, so a full refresh is used rather than item notifications.
        mAdapter.notifyDataSetChanged()
        rv_quickconsult_list.scrollToPosition(mList.size - 1)

    }


    // 选择就诊人，加载进mList
    // -1是文字输入，大于-1是选择position列表就诊人
    fun addPersons(position:Int){
        // Position 0 or above picks a saved patient, -1 takes a typed name, and -2 finishes a
        // typed patient after the wheel dialog. Any other value only refreshes the list.
        if(position >-1 && mPersonsList!=null && mPersonsList.size>0){
            // 当前就诊人id
            mPatientid = mPersonsList[position].id
            mPatientBean.id = mPersonsList[position].id
            mPatientBean.name = mPersonsList[position].name
            mPatientBean.sex = mPersonsList[position].sex
            mPatientBean.age = mPersonsList[position].age
            mNmae = mPatientBean.name
            mSex = mPatientBean.sex
            mAge = mPatientBean.age
            // The last item is the privacy note, so size-2 is the patient choice list. With the
            // four items from setData, that is index 2, and setting it to type 0 freezes the
            // choice.
            mList[mList.size-2].setItemType(0)
            // 显示患者姓名，性别，年龄
            mList.add(CreateQuickConsultBean(false,0,mPatientBean.name + " , "
                    + mPatientBean.sex + " , " + mPatientBean.age))
            // 判断病人问 是否怀孕
            if(mPatientBean.sex.contains("女") && Integer.parseInt(mAge) >= 18){
                // A female patient aged 18 or over gets the pregnancy question before the illness
                // list. Age is parsed as an integer here.
                IfPregnant()
            }else{
                // 某病已确定添加疾病列表
                mList.add(CreateQuickConsultBean(true,3,mQuickConsultBean.disease.content,isShowImage = true,diseaseList = mDiseaseslist))

                setEditText(false)
                // 病情输入
            }
        }else if(position == -1){
            // Only the name is kept here; mPatientBean.name stays empty until addPersons(-2), so
            // the send button still means the name step.
            mNmae = et_input.text.toString()
            // 输入患者名字
            mList.add(CreateQuickConsultBean(false,0,et_input.text.toString()))
            // 输入患者年龄
            mList.add(CreateQuickConsultBean(true,0,"请填写您的年龄"))
            // The dialog collects sex and age and hands them back through WheelViewNext or
            // WheelViewStepBack.
            BottomWheelViewDialog(activity).builder().show()
        }else if (position == -2){
            // 填写就诊人信息
            mPatientBean.name = mNmae
            mPatientBean.sex = mSex
            mPatientBean.age = mAge
            mList.add(CreateQuickConsultBean(false,0,mPatientBean.sex + " , " + mPatientBean.age))
            // 判断病人问 是否怀孕
            if(mPatientBean.sex.contains("女") && Integer.parseInt(mAge) >= 18){
                IfPregnant()
            }else{
                // 某病已确定添加疾病列表
                mList.add(CreateQuickConsultBean(true,3,mQuickConsultBean.disease.content,diseaseList = mDiseaseslist))
                // 病情输入
                setEditText(false)
            }
        }
        mAdapter.notifyDataSetChanged()
        rv_quickconsult_list.scrollToPosition(mList.size - 1)
    }

    // 添加疑似疾病，加入mList
    // -1是输入确诊疾病，大于-1是点击prosition选择疑似疾病
    fun addDiseases(position: Int){
        // 修改输入状态
        mList[mList.size-1].setItemType(0)
        // -1 takes the illness from the input box, any other value indexes the suggested illness
        // list.
        val Mydiseases = if(position == -1) et_input.text.toString() else mDiseaseslist[position]
        ill_note = Mydiseases
        mPatientBean.diseases = Mydiseases
        mList.add(CreateQuickConsultBean(false,0,Mydiseases))
        // 医生回复主诉并给出所需要的图片
        val tUrl = if(::mImgBean.isInitialized && mImgBean.content != null) {
            if (mImgBean.content.length >0)
            mImgBean.content
            else "请确认您的问诊信息是否正确，如有相关补充图片可点击这里上传"
        }
         else "请确认您的问诊信息是否正确，如有相关补充图片可点击这里上传"
        mList.add(CreateQuickConsultBean(true,0,tUrl,isShowImage = true))
        // 显示咨询信息和金额
        mList.add(CreateQuickConsultBean(true,2,"", askBean = mAskBean))
        // After the three adds, size-4 is the item that was last on entry. With 8 items on entry,
        // the list has 11 and index 7 gets its avatar shown.
        mList[mList.size-4].setShowImage(true)
        mAdapter.notifyDataSetChanged()
        rv_quickconsult_list.scrollToPosition(mList.size - 1)
        // 隐藏病情输入区域
        ll_bottom_operation.visibility = View.GONE

    }


    //添加患者上传完成的图片
    fun addImage(compressPath:String){
        // Inserts before the last item, which after addDiseases is the summary card, so images
        // stay above it.
        mList.add(mList.size-1,CreateQuickConsultBean(false,1,compressPath))
        mAdapter.notifyDataSetChanged()
        rv_quickconsult_list.scrollToPosition(mList.size - 1)
    }


    // 添加是否怀孕
    fun IfPregnant(){
        // Type 3 bubble whose answer arrives through QuickConsultSelectIsPregnant.
        mList.add(CreateQuickConsultBean(true,3,"是否当前哺乳/孕妇"))
        et_input.setText("")
        et_input.hint = "请选择是否哺育/孕妇"
        // Typing is blocked until the pregnancy choice is made; QuickConsultSelectIsPregnant turns
        // it back on.
        et_input.isEnabled = false
        tv_send.isEnabled = false
    }

    // 选择就诊人
    fun SelectPersons(position:Int){
        if(mPersonsList!=null && mPersonsList.size>0){
            // The chosen patient is first checked on the server, and is added only if the check
            // passes.
            var patientid = mPersonsList[position].id
            checkPatient(patientid,position)
        }
    }

    // 选择疑似可能疾病
    fun SelectDiseases(position:Int){
        addDiseases(position)
    }

    // 上传病情图片
    fun UploadImage(){
        selectAvatar()
    }


    // 归零重来
    fun WheelViewStepBack(){
        setData()
    }

    // 添加年龄进行病情输入
    fun WheelViewNext(personsBean:PersonsBean){
        // Called from the wheel dialog with the chosen sex and age, which addPersons(-2) then
        // copies into the patient.
        mSex = personsBean.sex
        mAge = personsBean.age
        addPersons(-2)
    }


    // 疑似疾病中选择是否怀孕
    fun QuickConsultSelectIsPregnant(position:Int){
        // 恢复原咨询框
        et_input.isEnabled = true
        tv_send.isEnabled = true
        //修改为静态样式
        mList[mList.size-1].setItemType(0)
        // Choice 0 means yes and is sent as pregnantFlag 1; any other choice sends 0.
        IsPregnant = if(position == 0) 1 else 0
        mList.add(CreateQuickConsultBean(false,0,if(position == 0)"是" else "否"))
        // 某病已确定添加疾病列表
        mList.add(CreateQuickConsultBean(true,3,mQuickConsultBean.disease.content,diseaseList = mDiseaseslist))
        // After two adds, size-3 is the pregnancy question that was last on entry.
        mList[mList.size - 3].setShowImage(true)
        mAdapter.notifyDataSetChanged()
        rv_quickconsult_list.scrollToPosition(mList.size - 1)
        setEditText(false)
    }


    // true为输入病人名字，false为输入病症
    fun setEditText(isTag:Boolean){
        // Both branches clear the input; only the hint differs between the name step and the
        // illness step.
        if(isTag){
            et_input.setText("")
            et_input.hint= "输入患者姓名"
        }else{
            et_input.setText("")
            et_input.hint = "输入症状"
        }
    }

    // 重新输入问诊
    fun reestablishInput(){
        setData()
        // addDiseases hid the input bar, so restarting has to show it again.
        ll_bottom_operation.visibility = View.VISIBLE

    }

    // 提交快速问诊
    fun sumbitQuick(){
        SubmitData()
    }


    /**
     * 检测患者信息是否正确
     */
    fun checkPatient(patientid: String,position: Int) {
        // An empty id skips the check, and then nothing is added.
        if(patientid.length>0){
            mAskVm.checkPatient(patientid) {
                // An empty reply does nothing.
                if (!it.isEmpty()) {
                    val ok = it.getBoolean("ok")
                    if (ok) {
                        addPersons(position)
                    } else {
                        if(it.getString("msg") != null ){
                            var eeor_info = it.getString("msg")
                            if (eeor_info.length>0){
                                val builder =
                                        AlertDialog.Builder(activity!!)
                                builder.setMessage(it.getString("msg"))
                                builder.setPositiveButton(
                                        "确定"
                                ) { _, _ -> }
                                builder.show()
                                // Returns from the whole callback so the generic toast is not
                                // shown as well.
                                return@checkPatient
                                }
                        }
                        // Shown when the check fails without a usable msg.
                        ToastUtils.showShort("该患者信息有误，请联系客服")
                    }
                }
            }
        }
    }

    /**
     * 提交问诊
     */
    fun SubmitData() {
        // Built from the fields filled during the chat. type and ask_type are fixed at 0.
        val interrogation = Interrogation()
        interrogation.patientid = mPatientid
        interrogation.illNote = ill_note
        interrogation.pregnantFlag = IsPregnant
        interrogation.type = 0
        interrogation.ask_type = 0 // 快速问诊为0
        interrogation.name = mNmae
        interrogation.sex = mSex
        // An empty age becomes 0; any other value must parse as an integer.
        interrogation.age = if (mAge.length>0) Integer.parseInt(mAge) else 0
        // 判断有没有上传内容
        if(mTheImg.size>0){
            interrogation.theImg = mTheImg
            // 上传带病情的问诊
        }
        val ilnessInfo = JSON.toJSONString(interrogation)
        // The reply data is parsed as JSON. A null parse result does nothing.
        mAskVm.postAsk(ilnessInfo) {
            val obj: JSONObject? = JSONObject.parseObject(it.data)
            if (obj != null) {
                // A chat object in the reply means a session is ready: it is posted on the
                // "sendMsg" bus, and the chat screen opens.
                if(  obj.getString("chat")!=null){
                    BusUtils.post("sendMsg",obj.getString("chat"))
                    ARouter.getInstance().build("/app/IMActivity")
                        .withString("toUserName", if(tv_interrogation_name == null) obj.getJSONObject("chat").getString("user_name") else tv_interrogation_name.text.toString())
                        .withString("toUserId", obj.getJSONObject("chat").getString("touserid"))
                        .withString("session_id",obj.getJSONObject("chat").getString("session_id"))
                        .navigation()
                }
                else {
                    // 需要支付到支付页面
                    if (obj.getDouble("doctor_money")!=null && obj.getDouble("doctor_money").compareTo(0.0) > 0) {
                        // A doctor_money above 0 sends the user to pay, identified by IUID.
                        ARouter.getInstance().build("/app/PayInquiryActivity")
                                .withString("id", obj.getString("IUID"))
                                .withString("type","ask")
                                .navigation()
                    }
                    else
                    {
                        // With nothing to pay and no chat, the inquiry screen opens through the
                        // login navigation callback.
                        ARouter.getInstance().build("/app/InquiryActivity").navigation(activity, LoginNavigationCallback())
                    }

                }
            }

        }
    }

    /**
     * 创建中心adapter对象
     */
    private fun CreateQuickConsultBean(isLeft:Boolean, itemType:Int, textContent:String, isConfidential: Boolean=false,
                                       isShowImage: Boolean=false, leftImage: String = mAskBean.head_img,rightImage:String = mAskBean.nice_img,
                                       personsList : ArrayList<PersonsBean>?=null,diseaseList:ArrayList<String>? =null,askBean:AskBean? = null): QuickConsultBean {
        // The leftImage and rightImage defaults read mAskBean, so each call that leaves them out
        // needs getFastask to have set it first.
        val quickConsultBean = QuickConsultBean()
        quickConsultBean.isLeft = isLeft
        quickConsultBean.isConfidential = isConfidential
        quickConsultBean.setItemType(itemType)
        quickConsultBean.textContent = textContent
        quickConsultBean.isShowImage = isShowImage
        quickConsultBean.leftImage = leftImage
        quickConsultBean.rightImage = rightImage
        // Lists are attached only when non-empty; otherwise the bean keeps its own defaults.
        if(personsList!=null && personsList.size>0){
            val Mydata = PatientBean()
            Mydata.persons = personsList
            quickConsultBean.patient = Mydata
        }
        if(diseaseList != null && diseaseList.size>0) {
            val Mydata = DiseaseBean()
            if (diseaseList.size > 0){
                Mydata.diseases = diseaseList
            }
            quickConsultBean.disease = Mydata
        }
        // The summary card gets the current patient attached through askBean.personsBean.
        if(askBean != null){
            if(mPatientBean != null){
                askBean.personsBean = mPatientBean
            }
            quickConsultBean.ask = askBean
        }
        return quickConsultBean
    }

    private fun selectAvatar() {
        // Picks exactly one image, from the gallery or the camera, compressed, and returns it
        // through onActivityResult with CHOOSE_REQUEST.
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
            .maxSelectNum(1)
            .minSelectNum(1)
            .imageSpanCount(4)
            .selectionMode(PictureConfig.SINGLE)
            .previewImage(true)
            .previewVideo(false)
            .enablePreviewAudio(false)
            .isCamera(true)
            .imageFormat(PictureMimeType.PNG)
            .isZoomAnim(true)
            .sizeMultiplier(0.5f)
            .enableCrop(false)
            .compress(true)
            .glideOverride(180,180)
            .withAspectRatio(1, 1)
            .hideBottomControls(true)
            .isGif(false)
            .freeStyleCropEnabled(true)
            .circleDimmedLayer(false)
            .showCropGrid(true)
            .openClickSound(false)
            .minimumCompressSize(100)
            .synOrAsy(false)
            .isDragFrame(false)
            .loadImageEngine(GlideEngine.createGlideEngine())
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    @SuppressLint("LogNotTimber")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any request code with RESULT_OK is handled here, and only the first selected item is
        // used.
        if (resultCode == Activity.RESULT_OK) {
            val result = PictureSelector.obtainMultipleResult(data)
            // compressPath is used because compress(true) is set in selectAvatar.
            val path = result[0].compressPath
            fileName(path)
        }
    }

    private fun fileName(path: String) {
        // Uploads the image; a non-null result is shown in the chat and kept for submission, and a
        // null result changes nothing.
        mAskVm.fileName(path) {
            if (it == null) {
            } else {
                addImage(it)
                mTheImg.add(it)
            }
        }
    }



}
