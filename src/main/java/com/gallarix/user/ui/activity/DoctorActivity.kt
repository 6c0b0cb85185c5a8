/*
 * Shows one doctor's profile page, identified by mIuid, which DoctorActivity$$ARouter$$Autowired
 * fills from the "iuid" intent extra. initData builds four pages in a ViewPager and starts two
 * requests. The getDoctorNew callback fills the header views, the ask, evaluation and registration
 * lists and the consultation dialog, then hands parts of the response to the pages by fixed index.
 * mIsFav is set from the server by finFavByUser and flipped by addOrDeleteFav. Bus tags
 * "doctor_flush" and "toShowConsultation" are handled here, and "doctor_info" and "addOrDeleteFav"
 * are posted.
 */
package com.gallarix.user.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.BusUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.DoctorAsk
import com.gallarix.user.model.DoctorMedicineInfo
import com.gallarix.user.model.DoctorPingjia
import com.gallarix.user.model.DoctorPopularScienceInfo
import com.gallarix.user.model.DoctorRegistrationBean
import com.gallarix.user.model.DoctorVideoInfo
import com.gallarix.user.model.SendDoctorInfo
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.ui.fragment.Doctor1Fragment
import com.gallarix.user.ui.fragment.Doctor2Fragment
import com.gallarix.user.ui.fragment.Doctor3Fragment
import com.gallarix.user.ui.fragment.DoctorVideoFragment
import com.gallarix.user.util.UserUtil
import com.gallarix.user.util.Util
import com.gallarix.user.view.ConsultationTypeDialog
import com.gallarix.user.view.ViewUtil
import com.gallarix.user.viewmodel.AskViewModel
import com.gallarix.user.viewmodel.DoctorViewModel
import com.gallarix.user.viewmodel.UserViewModel
import kotlinx.android.synthetic.main.activity_doctor.*
import kotlinx.android.synthetic.main.layout_statusbar_left.*

@BindEventBus
class DoctorActivity : BaseActivity(R.layout.activity_doctor),View.OnClickListener{

    // Doctor id sent with every request and route; @JvmField makes it a plain field so the
    // injector can assign it directly, and it stays empty when no "iuid" extra arrives.
    @JvmField
    var mIuid: String = ""
    // Stays false until finFavByUser answers; it picks add or remove in addOrDeleteFav and is
    // forwarded as "fav" to the interrogation screen.
    private var mIsFav:Boolean =false

    // Each view model is created on first access and scoped to this activity.
    private val mUserVm : UserViewModel by lazy {
        ViewModelProviders.of(this).get(UserViewModel::class.java)
    }
    private val mDoctorVm : DoctorViewModel by lazy {
        ViewModelProviders.of(this).get(DoctorViewModel::class.java)
    }
    private val mAskVm : AskViewModel by lazy {
        ViewModelProviders.of(this).get(AskViewModel::class.java)
    }

    // Filled only by the getDoctorNew callback; mAskList[0] and mAskList[1] drive the left and
    // right consultation buttons.
    var mRegistrationList = ArrayList<DoctorRegistrationBean>()
    var mEvalList = ArrayList<DoctorPingjia>()
    var mAskList = ArrayList<DoctorAsk>()
    // JSON text of the response's asks; it stays uninitialized when asks is null or empty, so
    // showConsultation checks isInitialized and sends an empty string instead.
    private lateinit var mAskInfo:String

    // Pages in order: 0 Doctor1Fragment, 1 DoctorVideoFragment, 2 Doctor2Fragment, 3
    // Doctor3Fragment; getDoctorNew casts by these indexes, so changing the order of adds means
    // changing those casts.
    val  mFragmentList = ArrayList<Fragment>()

    override fun initTitle() {

        // The stub must be inflated before its title, icon and root views are touched.
        vs_statusbar_left.inflate()
        tv_status_title.text = resources.getString(R.string.doctor_page)
        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The adapter pairs these tab titles with mFragmentList by position.
        val stringArray = resources.getStringArray(R.array.doctor_page)
        // Only the first and fourth pages get the doctor id as a route argument.
        mFragmentList.add(ARouter.getInstance().build("/app/Doctor1Fragment"
        ).withString("iuid",mIuid)
            .navigation() as Doctor1Fragment
        )
        mFragmentList.add(ARouter.getInstance().build("/app/DoctorVideoFragment"
        ).navigation() as DoctorVideoFragment
        )
        mFragmentList.add(ARouter.getInstance().build("/app/Doctor2Fragment"
        ).navigation() as Doctor2Fragment
        )
        mFragmentList.add(ARouter.getInstance().build("/app/Doctor3Fragment"
        ).withString("iuid",mIuid)
            .navigation() as Doctor3Fragment
        )
        val adapter = PageViewAdapter(supportFragmentManager,mFragmentList, stringArray.toList())
        sv_doctor_detail.adapter = adapter
        sv_doctor_detail.setScanScroll(false)
        // Keeping every page alive means the fragments cast by index in getDoctorNew keep their
        // data when the user switches tabs.
        sv_doctor_detail.offscreenPageLimit = mFragmentList.size
        stl_doctor_tab.setViewPager(sv_doctor_detail)

        sv_doctor_detail.currentItem = 0

        sv_doctor_detail.addOnPageChangeListener(object :  ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }
            // Sets the pager's height to the measured height of the child at the selected
            // position, so the pager fits the page shown; the cast needs the pager's parent to be
            // a LinearLayout.
            override fun onPageSelected(position: Int) {
                val childAt = sv_doctor_detail.getChildAt(position)
                val measuredHeight = childAt.getMeasuredHeight()
                val layoutParams =
                    sv_doctor_detail.layoutParams as LinearLayout.LayoutParams
                layoutParams.height = measuredHeight
                sv_doctor_detail.layoutParams = layoutParams
            }
        })

        // Both requests read mIuid, which must already hold the doctor id at this point.
        getDoctorNew(mIuid)
        finFavByUser(mIuid)
    }

    override fun initEvent() {
        // All five views share onClick, which tells them apart by view id.
        iv_statusbar_left.setOnClickListener(this@DoctorActivity)
        tv_doctor_Fav.setOnClickListener(this@DoctorActivity)
        tv_quick_ask.setOnClickListener(this@DoctorActivity)

        rl_doctor_left.setOnClickListener(this@DoctorActivity)
        rl_doctor_right.setOnClickListener(this@DoctorActivity)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
            init()
        }
    }

    override fun onClick(v: View) {
        // Clicks are dropped whenever Util.isFastClick() returns false.
        if (!Util.isFastClick())
            return
        when (v.id) {
            R.id.iv_statusbar_left ->
                finish()
            R.id. tv_doctor_Fav ->{
                // Logged-out users go to the login route instead of toggling the favourite.
                if (UserUtil.isLogin()) {
                    addOrDeleteFav(mIuid,mIsFav)
                } else
                    ARouter.getInstance().build("/app/MessageLoginActivity").navigation()
            }
            R.id.rl_doctor_left ->{
                showConsultation(tv_doctor_left.text.toString())
            }
            R.id.tv_quick_ask ->{
                // Acts only once at least one ask option has loaded; it reuses the left button's
                // title, which is mAskList[0].title.
                if (mAskList.isNotEmpty())
                    showConsultation(tv_doctor_left.text.toString())
            }
            R.id.rl_doctor_right ->{
                showConsultation(tv_doctor_right.text.toString())
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun getDoctorNew(iuid: String){
        // The steps run in order: the lists are filled first, then the dialog and the pages read
        // them.
        mDoctorVm.getDoctorNew(iuid) {
            //发送消息类数据
            BusUtils.post("doctor_info", SendDoctorInfo(it.the_note,it.the_spec))
            Glide.with(this).load(Util.getImageUrl(it.head_img)).into(iv_doctor_image)
            tv_doctor_name.text = it.name
            tv_doctor_level.text = it.the_level
            tv_doctor_hospital.text = it.hospital
            if(it.asks!=null&&it.asks.isNotEmpty()){
                mAskInfo = JSON.toJSONString(it.asks)
                ViewUtil().setAskTextView(this,it.asks,ll_doctor_ask)
            }

            // The entries are appended to what the lists already hold.
            for (i in 0 until it.pingjia.size){
                mEvalList.add(it.pingjia[i])
            }
            for (i in 0 until it.ask.size){
                mAskList.add(it.ask[i])
            }
            // One option shows only the left button; two or more show the first two; with none,
            // both buttons keep their layout visibility.
            if(mAskList.size == 1){
                rl_doctor_left.visibility = View.VISIBLE
                tv_doctor_left.text = mAskList[0].title
            }
            else if(mAskList.size>=2){
                rl_doctor_left.visibility = View.VISIBLE
                tv_doctor_left.text = mAskList[0].title
                rl_doctor_right.visibility = View.VISIBLE
                tv_doctor_right.text = mAskList[1].title
            }

            //会诊列表
            if(!this::consultationTypeDialog.isInitialized){
                consultationTypeDialog = ConsultationTypeDialog(this)
                consultationTypeDialog.setTitle()
                consultationTypeDialog.setData(mIuid,"",mAskList)
            }else{
                consultationTypeDialog.setData(mIuid,"",mAskList)
            }

            // When guahao is null, page 0 still gets whatever mRegistrationList already holds.
            if(it.guahao!=null)
                mRegistrationList.addAll(it.guahao)
            (mFragmentList[0] as Doctor1Fragment).onRefreshData(
                mRegistrationList,mAskList,mEvalList,it.pingjia_num)

            if(mAskList.isNotEmpty())
                // The label is the fixed prefix, then "(price/次time)"; for example, note_price
                // "20" and note_time "1" give "立即购买 (20/次1)".
                tv_quick_ask.text = "立即购买 (" + mAskList[0].note_price+"/次"+mAskList[0].note_time + ")"
            //这个地方看后台的返回
            if (JSON.parseObject(it.nav_obj) != null) {
                val navObj: JSONObject = JSON.parseObject(it.nav_obj)
                if (navObj.getString("n_video") != null) {
                    val doctorVideoInfo: DoctorVideoInfo = JSON.parseObject(navObj.getString("n_video"), DoctorVideoInfo::class.java)
                    if(doctorVideoInfo.content!=null&&doctorVideoInfo.content!!.isNotEmpty())
                        (mFragmentList[1] as DoctorVideoFragment).onRefreshData(
                            doctorVideoInfo.content!!)
                }
                if (navObj.getString("n_kepu1") != null) {
                    val doctorKepuInfo:DoctorPopularScienceInfo = JSON.parseObject(navObj.getString("n_kepu1"), DoctorPopularScienceInfo::class.java)
                    if(doctorKepuInfo.content != null&&doctorKepuInfo.content!!.isNotEmpty())
                        (mFragmentList[2] as Doctor2Fragment).onRefreshData(
                            doctorKepuInfo.content!!)
                }
                if (navObj.getString("n_drug") != null)
                    (mFragmentList[3] as Doctor3Fragment).onRefreshData(JSON.parseObject(navObj.getString("n_drug"),
                        DoctorMedicineInfo::class.java)
                    )
            }
        }
    }

    private fun finFavByUser(iuid:String){
        // A server answer of "1" means the doctor is a favourite; any other string means not.
        mUserVm.finFavByUser(iuid) {
            if(it == "1"){
                tv_doctor_Fav.text = resources.getString(R.string.yes_fav)
                mIsFav = true
            }
            else{
                tv_doctor_Fav.text = resources.getString(R.string.no_fav)
                mIsFav = false
            }
        }
    }

    private fun addOrDeleteFav(iuid:String,favState:Boolean){
        // On success the label and mIsFav are set opposite to the favState sent, and
        // "addOrDeleteFav" is posted so that listeners refresh their favourite data.
        mUserVm.addOrDeleteFav(iuid, isFav = favState) {
                if (favState) {
                    tv_doctor_Fav.text = resources.getString(R.string.no_fav)
                } else {
                    tv_doctor_Fav.text = resources.getString(R.string.yes_fav)
                }
                //发送通知给医生列表，更新收藏数据
                BusUtils.post("addOrDeleteFav")
                mIsFav = !favState
            }
    }

    // Handles the "doctor_flush" tag by replacing the quick-ask text with the prefix and the given
    // price, with no time part.
    @BusUtils.Bus(tag = "doctor_flush")
    fun ConsultationService(price:String){//只是用于更新后面的文字信息
        tv_quick_ask.text = "立即购买 ${price}"
    }

    //会诊类型
    private lateinit var consultationTypeDialog: ConsultationTypeDialog
    // Handles the "toShowConsultation" tag, so other components can open the same route as the
    // buttons.
    @BusUtils.Bus(tag = "toShowConsultation")
    fun toShowConsultation(typeStr:String){
        showConsultation(typeStr)
    }
    //显示类型
    private fun showConsultation(typeStr:String){
        // The first substring that matches, in branch order, sets askType to 0, 1, 2 or 3, and
        // anything else gives 4; a title containing both the third and fourth substrings gets 2.
        // Every branch sends the same extras except ask_type, and the navigation goes through
        // LoginNavigationCallback.
        var askType: Int
        when{
            typeStr.contains("图文") -> {
                askType = 0
                ARouter.getInstance().build("/app/InterrogationActivity")
                    .withString("iuid",mIuid).withBoolean("isDoctor",true)
                    .withInt("ask_type",askType)
                    .withString("ask_info",if (this::mAskInfo.isInitialized) mAskInfo else "").withBoolean("fav",mIsFav)
                    .navigation(this, LoginNavigationCallback())

            }
            typeStr.contains("语音") -> {
                askType = 1
                ARouter.getInstance().build("/app/InterrogationActivity")
                    .withString("iuid",mIuid).withBoolean("isDoctor",true)
                    .withInt("ask_type",askType)
                    .withString("ask_info",if (this::mAskInfo.isInitialized) mAskInfo else "").withBoolean("fav",mIsFav)
                    .navigation(this, LoginNavigationCallback())

            }
            typeStr.contains("视频") -> {
                askType = 2
                ARouter.getInstance().build("/app/InterrogationActivity")
                    .withString("iuid",mIuid).withBoolean("isDoctor",true)
                    .withInt("ask_type",askType)
                    .withString("ask_info",if (this::mAskInfo.isInitialized) mAskInfo else "").withBoolean("fav",mIsFav)
                    .navigation(this, LoginNavigationCallback())

            }
            typeStr.contains("问") -> {
                askType = 3
                ARouter.getInstance().build("/app/InterrogationActivity")
                    .withString("iuid",mIuid).withBoolean("isDoctor",true)
                    .withInt("ask_type",askType)
                    .withString("ask_info",if (this::mAskInfo.isInitialized) mAskInfo else "").withBoolean("fav",mIsFav)
                    .navigation(this, LoginNavigationCallback())

            }
            else -> {
                askType = 4
                ARouter.getInstance().build("/app/InterrogationActivity")
                    .withString("iuid",mIuid).withBoolean("isDoctor",true)
                    .withInt("ask_type",askType)
                    .withString("ask_info",if (this::mAskInfo.isInitialized) mAskInfo else "").withBoolean("fav",mIsFav)
                    .navigation(this, LoginNavigationCallback())
            }
        }
    }

}
