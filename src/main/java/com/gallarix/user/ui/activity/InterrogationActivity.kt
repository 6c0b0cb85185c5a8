/*
 * Builds a consultation-request screen with three layouts, chosen by the intent flags: a doctor
 * card (from doctor details or IM), a prescription upload, or a general/quick request with a step
 * bar. The flags are read in initTitle and initData, so they must hold the intent values before
 * those run. The patient list and the uploaded-image list are plain ArrayLists shared with their
 * RecyclerView adapters. A send click reads the selected patient id, the note, the pregnancy
 * toggle and the image URLs into an Interrogation and passes it to addAskHead. The reply to
 * addAskHead routes to payment, to an IM chat, or to a toast.
 */
package com.gallarix.user.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ktx.immersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.gallarix.user.R
import com.gallarix.user.adapter.ImagesAdapter
import com.gallarix.user.adapter.InterrogationAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.model.Asker
import com.gallarix.user.model.Interrogation
import com.gallarix.user.model.InterrogationImage
import com.gallarix.user.other.GlideEngine
import com.gallarix.user.util.Util
import com.gallarix.user.view.RoundImageView
import com.gallarix.user.view.ViewUtil
import com.gallarix.user.viewmodel.AskViewModel
import com.gallarix.user.viewmodel.DoctorViewModel
import com.gallarix.user.viewmodel.MineViewModel
import com.gallarix.user.viewmodel.UserViewModel

class InterrogationActivity : BaseActivity(R.layout.activity_interrogation),View.OnClickListener {
    @JvmField var mIsDoctor = false // 从医生详情进来的
    @JvmField var mIsIMRequest = false // 从IM那边来的
    @JvmField var mIsQuickConsult = false // 快速问诊
    @JvmField var mIsPrescription = false // 处方上传
    @JvmField var mPatientId: String = "" // 指定的患者 id
    @JvmField var mIuid: String = "" // 拿到 iuid 去请求医生的一些信息
    @JvmField var mAskType = 0 // 发起问诊的类型


    /**
     * JSON array text; getDoctor parses it and draws one ask entry per element, and an empty value
     * draws nothing.
     */
    @JvmField var mAskInfo: String = ""
    /**
     * Follow state shown on tv_interrogation_Fav; it is flipped only inside the addOrDeleteFav
     * callback.
     */
    @JvmField
    var mIsFav = false

    override fun initImmersionBar() {
        // Tints the status bar with the primary colour and, through fitsSystemWindows, keeps
        // content below it; keyboardEnable lets the bar library react to the soft keyboard.
        immersionBar {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
        }
    }

    /**
     * The title is chosen in priority order: prescription wins over quick consult, and every other
     * mode, doctor and IM included, gets the general title.
     */
    override fun initTitle() {
        // The stub must be inflated first, or iv_statusbar_left is not found here or in initEvent.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()

        if (mIsPrescription) {
            findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.prescription_title)
            // This tip matches the tv_prescription_bottom handler, which refuses to send with an
            // empty image list.
            findViewById<TextView>(R.id.images_tips).text = "至少1张，可上传8张"
        } else if (mIsQuickConsult) {
            findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.quickconsult_title)
        } else {
            findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.interrogation_title)
        }

        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    /**
     * Both adapters are created first because myPatient, image uploads and deletions notify them.
     * The layout then splits into the doctor branch and the step/bottom-bar branch.
     */
    override fun initData(savedInstanceState: Bundle?) {

        initAdapter()

        initImagesAdapter()

        // Doctor and IM entries share one layout: the doctor card stub plus tv_interrogation_next,
        // whose handler sends a type 1 request.
        if (mIsDoctor || mIsIMRequest) {
            findViewById<ViewStub>(R.id.vs_interrogation_doctor).inflate()
            findViewById<TextView>(R.id.tv_interrogation_next).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_description).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_description_illness).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_interrogation_title1).text = "请选择问诊人或添加个人信息"
            findViewById<TextView>(R.id.tv_interrogation_title2).text = "上传患处照片/处方或检查单（可选）"
            findViewById<TextView>(R.id.images_tips).text = "可上传8张"
            findViewById<TextView>(R.id.tv_interrogation_other).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_interrogation_other).text =
                Html.fromHtml("这是服务相关条款的描述，根据国家互联网诊疗相关政策要求，请您在使用服务前仔细阅读<font color='#FF9D3B'>《风险告知患者知情同意书》</font>")
            // Tapping the consent text opens the patient notice page in the web activity.
            findViewById<TextView>(R.id.tv_interrogation_other).setOnClickListener {
                ARouter.getInstance()
                    .build("/app/Web1Activity")
                    .withString("url", ApiServices.baseUrl + "/index/gethtml?IUID=patient&title_flag=0")
                    .withInt("type", 0)
                    .withString("Type_title", "患者就诊须知")
                    .navigation()
            }
            findViewById<TextView>(R.id.tv_interrogation_next).text = "发起问诊"

            // The cast requires the scroll view to stay a direct child of a RelativeLayout.
            val params =
                findViewById<NestedScrollView>(R.id.nsview_interrogation).layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, 0, 0)
            findViewById<NestedScrollView>(R.id.nsview_interrogation).layoutParams = params
            // getDoctor fills the card, mMoney and mDoctorId asynchronously. Until it answers,
            // mDoctorId is empty, which the next handler covers only when mIsDoctor is set.
            getDoctor(mIuid)

        } else {
            if (mIsPrescription) {
                // One stub id takes a different layout per mode; layoutResource must be set before
                // inflate, since a ViewStub inflates only once.
                findViewById<ViewStub>(R.id.vs_interrogation_step).apply {
                    layoutResource = R.layout.layout_interrogation_step
                }.inflate()
                findViewById<ViewStub>(R.id.vs_interrogation_bottom).apply {
                    layoutResource = R.layout.layout_prescription_bottom
                }.inflate()
                findViewById<RelativeLayout>(R.id.rl_description).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_description_illness).visibility = View.GONE

                findViewById<TextView>(R.id.tv_interrogation_title1).text = "请选择问诊人"
                findViewById<TextView>(R.id.tv_interrogation_title2).text = "处方上传"
            } else {
                findViewById<ViewStub>(R.id.vs_interrogation_step).inflate()
                findViewById<ViewStub>(R.id.vs_interrogation_bottom).inflate()
                // Runs after the bottom stub is inflated because its callback writes
                // tv_interrogation_left. It is called with an empty id.
                registeredAmount("")
                findViewById<RelativeLayout>(R.id.rl_description).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_description_illness).visibility = View.VISIBLE
            }
        }

        // Runs in every mode; the selection defaults to position 0 unless an IM request names
        // mPatientId.
        myPatient()

    }

    /**
     * Views that come from stubs not inflated in every mode are wired with ?., so an absent view
     * simply gets no listener (tv_prescription_bottom exists only in prescription mode).
     */
    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_interrogation_right)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_interrogation_add).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_interrogation_select).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.iv_interrogation_select).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_interrogation_next).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_prescription_bottom)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_interrogation_add).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_interrogation_Fav)?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Every click passes through Util.isFastClick first; when it returns false, the click is
        // dropped.
        if (!Util.isFastClick()) return

        when(v.id) {
            // General request: type 0 with no doctor id.
            R.id.tv_interrogation_right -> { // 未指定医生的问诊
                // A patient is required; mSelectAskerId is set by myPatient or by tapping a row in
                // the list.
                if (mSelectAskerId.isEmpty()) {
                    ToastUtils.showShort(resources.getString(R.string.add_asker))
                    return
                }

                val ask = findViewById<EditText>(R.id.et_interrogation_input).text.toString()
                val interrogation = Interrogation().apply {
                    this.patientid = mSelectAskerId // 拿到选中的 患者 id
                    this.illNote = ask // 病情描述
                    this.pregnantFlag = if (findViewById<AppCompatImageView>(R.id.iv_interrogation_select).isSelected) 1 else 0 // 拿到选择是否怀孕
                    this.type = 0
                    this.ask_type = mAskType // 拿到选择的问诊类型
                }

                // Only images whose type flag is true are sent. fileName always adds images with
                // true, so every uploaded image normally goes out.
                val theImgs = ArrayList<String>()
                mImageList.forEach {
                    if (it.type) theImgs.add(it.url)
                }

                interrogation.theImg = theImgs

                addAskHead(interrogation)
            }
            R.id.tv_interrogation_add -> {
                // Request code 40 brings the result back to onActivityResult, which reloads the
                // patient list.
                ARouter.getInstance().build("/app/AskerInfoActivity").navigation(this@InterrogationActivity, 40)
            }
            // The label and the icon toggle the same selected state, which every sender reads as
            // pregnantFlag 1 or 0.
            R.id.tv_interrogation_select -> {
                //判断是否选择孕妇
                findViewById<AppCompatImageView>(R.id.iv_interrogation_select).isSelected = !findViewById<AppCompatImageView>(R.id.iv_interrogation_select).isSelected
            }
            R.id.iv_interrogation_select -> {
                findViewById<AppCompatImageView>(R.id.iv_interrogation_select).isSelected = !findViewById<AppCompatImageView>(R.id.iv_interrogation_select).isSelected
            }
            R.id.tv_interrogation_next -> {  // 医生发起的提问
                if (mSelectAskerId.isEmpty()) {
                    ToastUtils.showShort(resources.getString(R.string.add_asker))
                    return
                }

                val ask = findViewById<EditText>(R.id.et_interrogation_input).text.toString()
                val interrogation = Interrogation().apply {
                    this.patientid = mSelectAskerId // 拿到选中的 患者 id
                    // Prefers the IUID returned by getDoctor. If that reply has not arrived and
                    // the screen came from doctor details, the intent iuid is used instead.
                    this.doctorid = if (mDoctorId == "" && mIsDoctor) mIuid else mDoctorId// 拿到医生的 IUID, 区分一下从哪个界面进来的
                    this.illNote = ask // 病情描述
                    this.pregnantFlag = if (findViewById<AppCompatImageView>(R.id.iv_interrogation_select).isSelected) 1 else 0 // 拿到选择是否怀孕
                    // Type 1 marks a request addressed to a doctor.
                    this.type = 1
                    this.ask_type = mAskType // 拿到选择的问诊类型
                }

                val theImgs = ArrayList<String>()
                mImageList.forEach {
                    if (it.type) theImgs.add(it.url)
                }

                interrogation.theImg = theImgs

                addAskHead(interrogation)

            }
            R.id.tv_prescription_bottom -> { // 处方
                if (mSelectAskerId.isEmpty()) {
                    ToastUtils.showShort(resources.getString(R.string.add_asker))
                    return
                }
                val theImgs = ArrayList<String>()

                // The check runs on the raw list before the type filter, so at least one image
                // entry is needed.
                if (mImageList.isEmpty()) {
                    ToastUtils.showShort(resources.getString(R.string.add_picture))
                    return
                }
                mImageList.forEach {
                    if (it.type) theImgs.add(it.url)
                }

                val ask = findViewById<EditText>(R.id.et_interrogation_input).text.toString()
                val interrogation = Interrogation().apply {
                    this.patientid = mSelectAskerId
                    // Prescription requests carry this fixed doctor id and treatment_type
                    // buy_drug, and set no ask_type.
                    this.doctorid = "100001"
                    this.illNote = ask
                    this.pregnantFlag = if (findViewById<AppCompatImageView>(R.id.iv_interrogation_select).isSelected) 1 else 0
                    this.theImg = theImgs
                    this.treatment_type = "buy_drug"
                    this.type = 1
                }

                addAskHead(interrogation)
            }
            R.id.iv_statusbar_left -> {
                finish()
            }

            R.id.iv_interrogation_add -> {
                // Caps the list at 8 entries, matching the tip text; each pick adds at most one
                // image.
                if (mImageList.size < 8) {
                    selectAvatar()
                }
            }
            R.id.tv_interrogation_Fav -> {
                // Passes the current state; the callback flips both the label and mIsFav.
                addOrDeleteFav(mIuid, mIsFav)
            }
        }

    }

    /**
     * The label and flag change only inside the callback. If isFav was true, the label becomes
     * no_fav and mIsFav becomes false; otherwise the reverse.
     */
    private fun addOrDeleteFav(iuid: String, isFav: Boolean) {
        mUserVm.addOrDeleteFav(iuid, isFav = isFav) {
            if (isFav) {
                findViewById<TextView>(R.id.tv_interrogation_Fav).text = resources.getString(R.string.no_fav)
            } else {
                findViewById<TextView>(R.id.tv_interrogation_Fav).text = resources.getString(R.string.yes_fav)
            }
            mIsFav = !isFav
        }
    }

    /**
     * Each view model is created lazily on first use and scoped to this activity.
     */
    private val mUserVm: UserViewModel by lazy { ViewModelProviders.of(this@InterrogationActivity).get(UserViewModel::class.java) }

    private val mDoctorVm: DoctorViewModel by lazy { ViewModelProviders.of(this@InterrogationActivity).get(DoctorViewModel::class.java) }
    private val mMineVm: MineViewModel by lazy { ViewModelProviders.of(this@InterrogationActivity).get(MineViewModel::class.java) }
    private val mAskVm: AskViewModel by lazy { ViewModelProviders.of(this@InterrogationActivity).get(AskViewModel::class.java) }

    private lateinit var mAdapter: InterrogationAdapter
    /**
     * IUID from the getDoctor reply; it stays empty in the other modes and until that reply
     * arrives.
     */
    private var mDoctorId = ""

    /**
     * Shared with mAdapter; the entry at mSelectPosition is the one flagged isSelect.
     */
    private val mAskerList = ArrayList<Asker>()
    private var mSelectPosition = 0 // 默认选中第一项
    private var mSelectAskerId = ""

    /**
     * Price taken from getDoctor's fact_price or from registeredAmount.
     */
    private var mMoney = 0.0

    // 初始化问诊人适配器
    private fun initAdapter() {
        // The adapter wraps mAskerList directly, so every change to that list must be followed by
        // a notify call.
        mAdapter = InterrogationAdapter(R.layout.item_interrogation_asker, mAskerList)
        findViewById<RecyclerView>(R.id.rv_interrogation_list).run {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            adapter = mAdapter
        }
        // Example: with row 0 selected, tapping row 2 flags row 2, clears row 0, refreshes both
        // rows and sets mSelectPosition to 2. Tapping row 2 again does nothing.
        mAdapter.setOnItemClickListener { _, _, position ->
            // 判断当前的位置是否已经选中, 如果选中则不响应点击事件
            if (position != mSelectPosition) {
                val bean = mAskerList[position]
                mSelectAskerId = bean.iUID
                bean.isSelect = true
                mAskerList[mSelectPosition].isSelect = false
                mAdapter.notifyItemChanged(position)
                // 之前的一个置空, 要不然没办法切换
                mAdapter.notifyItemChanged(mSelectPosition)
                mSelectPosition = position
            }
        }
    }

    // 图片的适配器
    private lateinit var mImageAdapter: ImagesAdapter
    /**
     * Uploaded images as flag-plus-URL pairs, shared with mImageAdapter; the RecyclerView is
     * hidden whenever the list is empty.
     */
    private val mImageList = ArrayList<InterrogationImage>()

    private fun initImagesAdapter() {
        mImageAdapter = ImagesAdapter(R.layout.item_interrogation_image, mImageList)
        // Registering the delete icon routes its taps to the child listener below instead of the
        // item listener.
        mImageAdapter.addChildClickViewIds(R.id.iv_item_interrogation_delete)
        findViewById<RecyclerView>(R.id.rv_interrogation_images).adapter = mImageAdapter
        findViewById<RecyclerView>(R.id.rv_interrogation_images).run {
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        }
        // Removes the entry at the tapped position, hides the list if it is now empty, and redraws
        // everything.
        mImageAdapter.setOnItemChildClickListener { _, _, position ->
            mImageList.removeAt(position)
            findViewById<RecyclerView>(R.id.rv_interrogation_images).visibility = if (mImageList.isEmpty()) View.GONE else View.VISIBLE
            mImageAdapter.notifyDataSetChanged()
        }
        // Tapping an image itself opens its URL in ImageActivity.
        mImageAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance()
                .build("/app/ImageActivity")
                .withString("url", mImageList[position].url)
                .withBoolean("isTag", true)
                .navigation()
        }
    }

    // 选择图片
    private fun selectAvatar() {
        //相册
        PictureSelector.create(this@InterrogationActivity)
            .openGallery(PictureMimeType.ofImage())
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
            .glideOverride(180, 180)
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
            .forResult(188)
    }

    // 获得医生的信息
    private fun getDoctor(iuid: String) {
        // The reply is a JSON object read by key; fact_price falls back to 0.0 when absent.
        mDoctorVm.getDoctor(iuid) {
            Glide.with(this@InterrogationActivity)
                .load(Util.getImageUrl(it.getString("the_img")))
                .into(findViewById<RoundImageView>(R.id.iv_interrogation_image))
            findViewById<TextView>(R.id.tv_interrogation_name).text = it.getString("name")
            findViewById<TextView>(R.id.tv_interrogation_level).text = it.getString("the_level")
            findViewById<TextView>(R.id.tv_interrogation_hospital).text = it.getString("hospital")
            // Example: fact_price "30" gives 30.0, while a missing key gives 0.0.
            mMoney = if (it.getString("fact_price") == null) 0.0 else it.getDouble("fact_price")
            mDoctorId = it.getString("IUID")
            if (!mAskInfo.isNullOrEmpty()){
                // Parsed as a JSON array, and each element's toString is passed on; for example,
                // ["a","b"] yields the strings a and b.
                val list = JSON.parseObject(mAskInfo, java.util.ArrayList::class.java)
                var asklist = java.util.ArrayList<String>()
                list.forEach { l-> asklist.add(l.toString()) }
                var viewUtil = ViewUtil()
                viewUtil.setAskTextView(this@InterrogationActivity,asklist, findViewById<LinearLayout>(R.id.ll_interrogation_ask))
            }

            // The initial label reflects mIsFav from the intent; later toggles rewrite it in
            // addOrDeleteFav.
            findViewById<TextView>(R.id.tv_interrogation_Fav).text = if (mIsFav) "已关注" else "未关注"
        }
    }

    private fun registeredAmount(iuid: String) {
        mDoctorVm.registeredAmount(iuid) {
            // A null amount falls back to 6.0. For example, "12.5" becomes 12.5 and is shown in
            // red after ¥, formatted by Util.getFormartPrice.
            mMoney = it?.toDouble()?:6.0
            findViewById<TextView>(R.id.tv_interrogation_left).text = Html.fromHtml("<font color='#333333'>实付款 :  </font>" + "<font color='#ff0000'>" + "¥ ${Util.getFormartPrice(mMoney)}</font>")
        }
    }

    // 获得问诊人的列表
    private fun myPatient() {
        // Appends instead of replacing, so a reload must clear mAskerList first, as
        // onActivityResult does.
        mMineVm.myPatient {
            mAskerList.addAll(it)
            if (mAskerList.isNotEmpty()) {
                // IM 请求指定的患者
                if (mIsIMRequest) {
                    // Scans the whole list, so the last matching index wins; with no match,
                    // mSelectPosition keeps its old value.
                    mAskerList.forEachIndexed { index, asker ->
                        if (asker.iUID == mPatientId) {
                            mSelectPosition = index
                        }
                    }
                }
                // This entry becomes the selected patient, and its iUID is what every sender puts
                // in patientid.
                mAskerList[mSelectPosition].let {
                    mSelectAskerId = it.iUID
                    it.isSelect = true
                }
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    // 上传图片
    private fun fileName(path: String) {
        // Uploads the file at path; the returned URL becomes a new image flagged true, and the
        // list is shown.
        mAskVm.fileName(path) {
            mImageList.add(InterrogationImage(true, it!!))
            findViewById<RecyclerView>(R.id.rv_interrogation_images).visibility = if (mImageList.isEmpty()) View.GONE else View.VISIBLE
            mImageAdapter.notifyDataSetChanged()
        }
    }

    // 发起问诊
    private fun addAskHead(data: Interrogation) {
        // The whole Interrogation is sent as JSON text. A reply with code 0 acts only on the
        // duplicate-session message; any other code is read as JSON in data.
        mAskVm.addAskHead(JSON.toJSONString(data)) {
            if (it.code == 0) {
                // 当前医生和患者有一个未结束的问诊
                if (it.msg?.contains("该患者已存在和医生")!!) {
                    ToastUtils.showShort(it.msg)
                    Handler().postDelayed({
                        ARouter.getInstance()
                            .build("/app/IMActivity")
                            .withString("session_id", it.data)
                            .navigation()
                        // Closes every activity except MainActivity, so going back from the chat
                        // does not return here.
                        ActivityUtils.finishOtherActivities(MainActivity::class.java)
                    }, 3000)
                }
            } else {
                // 跳转到支付界面
                val json = JSONObject.parseObject(it.data)

                if (json != null) {
                    // No chat object means the request still needs payment, so PayInquiryActivity
                    // opens with the new IUID and the ask type.
                    if (json.getString("chat") == null) {
                        ARouter.getInstance()
                            .build("/app/PayInquiryActivity")
                            .withString("id", json.getString("IUID"))
                            .withString("type", "ask")
                            .withInt("mAskType", mAskType)
                            .navigation()
                        finish()
                    } else {

                        // IM requests notify IMfinish subscribers and close this screen. Execution
                        // still continues to the chat block below.
                        if (mIsIMRequest) {
                            BusUtils.post("IMfinish")
                            finish()
                        }

                        if (mIsPrescription) {
                            finish()
                        }

                        if (json.getString("chat") != null) {
                            // Posts the chat object to sendMsg subscribers, then opens the chat.
                            // The recipient name comes from the doctor card when it is inflated,
                            // otherwise from chat.user_name.
                            BusUtils.post("sendMsg", json.getString("chat"))
                            ARouter.getInstance()
                                .build("/app/IMActivity")
                                .withString(
                                    "toUserName",
                                    if (findViewById<TextView>(R.id.tv_interrogation_name) == null) json.getJSONObject("chat")
                                        .getString("user_name") else findViewById<TextView>(R.id.tv_interrogation_name).text.toString()
                                )
                                .withString("toUserId", json.getJSONObject("chat").getString("touserid"))
                                .withString("session_id", json.getJSONObject("chat").getString("session_id"))
                                .navigation()
                        }


                    }

                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. Code 40 is the add-patient return; any other code is treated
        // as the picker result from forResult(188).
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                40 -> {
                    if (mAskerList.isNotEmpty()) {
                        // Clears the list before reloading, because myPatient appends.
                        mAskerList.clear()
                        mAdapter.notifyDataSetChanged()
                    }
                    myPatient()
                }
                else -> {
                    // Only the first selected item is used, matching maxSelectNum(1); its
                    // compressPath is what gets uploaded.
                    val selectMedia = PictureSelector.obtainMultipleResult(data)[0]
                    val path = selectMedia.compressPath
                    fileName(path)
                }
            }
        }
    }

}
