/*
 * Shows the VIP membership screen. initData asks IndexViewModel for member data, and setData picks
 * a layout from current_card.has_vip, then fills the sign-in list, the card-class carousel, the
 * perk list and the coupon list through their adapters. Each adapter is built once over a list the
 * activity owns, so every refresh clears and refills that same list and then notifies the adapter.
 * The data setters write cardId, hasVip, getFlag and todayFlag, and the click handlers read them,
 * so a tap acts on the last loaded state. Sign-in success and the RefreshMemberData bus event both
 * reload through getMember.
 */
package com.gallarix.user.ui.activity

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.EquityDirectAdapter
import com.gallarix.user.adapter.MemberSigninAdapter
import com.gallarix.user.adapter.MembershipCardAdapter
import com.gallarix.user.adapter.QuanyiAdapter
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.CardBean
import com.gallarix.user.model.CounpInfo
import com.gallarix.user.model.CurrentCardBean
import com.gallarix.user.model.MemberDto
import com.gallarix.user.model.MemberSiginDto
import com.gallarix.user.model.MemberSignBean
import com.gallarix.user.model.MemberSignInfo
import com.gallarix.user.model.QuanyiInfo
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.MatcherUtil
import com.gallarix.user.util.Util
import com.gallarix.user.view.CenterLayoutManager
import com.gallarix.user.view.RoundImageView
import com.gallarix.user.viewmodel.IndexViewModel

import kotlinx.android.synthetic.main.activity_member_layout.*

/**
 * VIP会员信息
 */
@BindEventBus
class MemberActivity : BaseActivity(R.layout.activity_member_layout), View.OnClickListener {

    // Sent to IndexViewModel.getMember as its first argument. The injector class fills it from the
    // "buy" intent extra, the renew button opens a new instance with it set to 1, and the refresh
    // bus event puts it back to 0.
    @JvmField
    var buy = 0

    // Lazy, so the view model is fetched on first use rather than while the activity is being
    // constructed.
    private val mIndexVm by lazy { ViewModelProviders.of(this).get(IndexViewModel::class.java) }

    private lateinit var mMemberSigninAdapter: MemberSigninAdapter
    private lateinit var mEquityDirectAdapter: EquityDirectAdapter
    private lateinit var mMemberAdapter: MembershipCardAdapter
    private lateinit var mQuanyiAdapter: QuanyiAdapter

    // These lists are handed to the adapters by reference. They must be changed in place with
    // clear and addAll, never reassigned, or the adapters would keep showing the old list.
    private var mMemberSignInfoList = arrayListOf<MemberSignInfo>()
    private var mCardBeanList = arrayListOf<CardBean>()
    private var mQuanyiList = arrayListOf<QuanyiInfo>()
    private var mCounpInfoList = arrayListOf<CounpInfo>()

    // Both are copied from the sign bean in setSignInListData. They decide the receive button's
    // label and which view model call sigin makes.
    private var getFlag = false
    private var todayFlag = false
    // Id of the selected card class, set only by setDataCardClass. While it is still empty, the
    // open button and a non-VIP coupon tap do nothing.
    private var cardId = ""
    // Last has_vip value received. Only 1 lets a coupon tap use the perk; any other value sends
    // the tap to the pay screen.
    private var hasVip = 0

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true).keyboardEnable(true).init()
    }

    override fun initTitle() {
        // Each ViewStub can be inflated only once, so initTitle must run a single time per
        // activity.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = "VIP会员"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))

        findViewById<ViewStub>(R.id.vs_statusbar_right_text).inflate()
        findViewById<TextView>(R.id.tv_statusbar_right).text = "兑换会员"
        findViewById<TextView>(R.id.tv_statusbar_right).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.transparent)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The callback's setters notify the four lateinit adapters assigned below, so its result
        // must arrive after these init calls have run.
        getMember()
        initMemberSigninAdapter()
        initMembershipCardAdapter()
        initEquityDirectAdapter()
        initQuanyiAdapterr()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_statusbar_right).setOnClickListener(this)
        tv_receive.setOnClickListener(this)
        tv_to_renew_it.setOnClickListener(this)
        tv_open.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Taps are dropped whenever Util.isFastClick() returns false.
        if (!Util.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.tv_open -> { //立即开通
                if (cardId != "") {
                    ARouter.getInstance().build("/app/PayMemberActivity").withString(
                        "iuid",
                        cardId
                    ).navigation()
                }
            }
            R.id.tv_receive -> { //签到领取
                sigin()
            }
            R.id.tv_statusbar_right -> { //会员兑换
                ARouter.getInstance().build("/app/ExchangeMemberActivity").navigation()
            }
            R.id.tv_to_renew_it -> { //续费VIP会员

                // Opens a new instance of this same screen with buy = 1, so that instance requests
                // member data with buy set. This instance stays underneath.
                ARouter.getInstance().build("/app/MemberActivity").withInt("buy", 1)
                    .navigation()
            }
        }
    }

    /***
     *签到adapter
     */
    private fun initMemberSigninAdapter() {
        mMemberSigninAdapter =
            MemberSigninAdapter(R.layout.item_signin_layout, mMemberSignInfoList)
        rv_signin_list.adapter = mMemberSigninAdapter
    }

    /***
     *会员卡adapter
     */
    private fun initMembershipCardAdapter() {
        mMemberAdapter =
            MembershipCardAdapter(R.layout.item_member_counp_layout, mCardBeanList)
        rl_counp_list.setHasFixedSize(true)
        rl_counp_list.layoutManager = CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rl_counp_list.adapter = mMemberAdapter
        // Tapping a card re-runs setDataCardClass for that position, which refreshes the
        // selection, perks, coupons, note, term and price.
        mMemberAdapter.setOnItemClickListener { adapter, view, position ->
            if (mCardBeanList.size > 0) {
                setDataCardClass(mCardBeanList, position)
            }
        }

    }

    /***
     *权益直达adapter
     */
    private fun initEquityDirectAdapter() {
        mEquityDirectAdapter =
            EquityDirectAdapter(R.layout.item_quanyizhida_layout, mCounpInfoList)
        mEquityDirectAdapter.addChildClickViewIds(R.id.tv_type)
        rv_member_list.adapter = mEquityDirectAdapter
        mEquityDirectAdapter.setOnItemChildClickListener { adapter, view, position ->
            if(hasVip == 1){
                // Coupons already used are ignored, and a type matching no branch below does
                // nothing.
                if (mCounpInfoList.size > 0 && !mCounpInfoList[position].is_use) {
                    when (mCounpInfoList[position].type) {
                        "ask", "fast_ask" -> { //在线问诊
                            ask(mCounpInfoList[position])
                        }
                        "提现" -> { //提现
                            cashOut()
                        }
                        "drug" -> { //开处方
                            drug()
                        }
                        "shop" -> { //商品抵扣
                            shop(mCounpInfoList[position])
                        }
                    }
                }
            }else{
                if (cardId != "") {
                    ARouter.getInstance().build("/app/PayMemberActivity").withString(
                            "iuid",
                            cardId
                    ).navigation()
                }
            }
        }
    }

    /****
     * 商品抵扣
     */
    private fun shop(counpInfo: CounpInfo){
        // type_flag 0 or 1 opens the commodity list with the coupon id. Flag 2 posts the toShop
        // tag and closes this screen. Any other flag does nothing.
        when (counpInfo.type_flag) {
            0,1 -> { //专属补贴
                ARouter.getInstance().build("/app/AvailableCommodityActivity").withString(
                        "iuid",
                        counpInfo.coup_id
                ).navigation()
            }
            2 -> { //全品类
                BusUtils.post("toShop")
                finish()
            }
        }
    }

    /**
     * 开处方
     */
    private fun drug(){
        // Goes through LoginNavigationCallback, but this screen closes straight after the
        // navigation call either way.
        ARouter.getInstance().build("/app/PrescriptionActivity").navigation(this, LoginNavigationCallback())
        finish()
    }

    /***
     * 在线问诊
     */
    private fun ask(counpInfo: CounpInfo){
        // type_flag picks the consult screen: 2 expert, 4 doctor list (the only one given the
        // coupon id), 5 quick, 6 appointment through the login callback. Other flags do nothing.
        when (counpInfo.type_flag) {
            2 -> { //专家问诊
                ARouter.getInstance().build("/app/ExpertActivity").navigation()
            }
            4 -> { //专属问诊
                ARouter.getInstance().build("/app/DoctorListActivity")
                    .withString("coupid", counpInfo.coup_id).navigation()
            }
            5 -> { //极速问诊
                ARouter.getInstance().build("/app/QuickConsultActivity").navigation()
            }
            6 -> { //预约问诊
                ARouter.getInstance().build("/app/AppointmentActivity").navigation(this, LoginNavigationCallback())
            }
        }
    }


    /***
     * 提现
     */
    private fun cashOut() {
        ARouter.getInstance().build("/app/Balance2Activity")
            .navigation(this, LoginNavigationCallback())
        finish()
    }

    /***
     * 权益adapter
     */
    private fun initQuanyiAdapterr() {
        mQuanyiAdapter =
            QuanyiAdapter(R.layout.item_quanyi_layout, mQuanyiList)
        rl_quanyi_list.setHasFixedSize(true)
        rl_quanyi_list.layoutManager = CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rl_quanyi_list.adapter = mQuanyiAdapter
    }

    /****
     * 签到
     */
    private fun sigin() {
        // A pending reward (getFlag) wins over sign-in state and calls addPoint. Otherwise signIn
        // runs only if the user has not signed in today, so an already signed-in user with no
        // reward gets no response to the tap. Both success paths reload the member data and show
        // the dialog; addPoint passes null, so the dialog keeps the layout's default second line.
        if (getFlag) {
            mIndexVm.addPoint {
                getMember()
                showDialog(null)
            }
        } else {
            if (!todayFlag) {
                mIndexVm.signIn {
                    getMember()
                    showDialog(it)
                }
            }
        }
    }


    // Builds a fresh full-screen dialog on each call from dialog_singn_success_layout.
    private fun showDialog(memberSiginDto: MemberSiginDto?) {
        val dialog = Dialog(this, R.style.Theme_Light_FullScreenDialogAct)
        val contentView =
            LayoutInflater.from(this).inflate(R.layout.dialog_singn_success_layout, null)

        dialog.setContentView(contentView)
        dialog.setCanceledOnTouchOutside(false)
        contentView.run {
            val title = findViewById<TextView>(R.id.tv_title)
            val title2 = findViewById<TextView>(R.id.tv_sign_title2)
            val mTvSignDissmissr = findViewById<TextView>(R.id.tv_signin_dissmis)
            val mIgSign = findViewById<ImageView>(R.id.ig_sigin)
            val mIgDissmissr = findViewById<ImageView>(R.id.ig_dissmis)
            // Reads the receive button's current label. "签到" and "已签到" both contain 签到 and give
            // the sign-in title and image; only "领取返现" gives the other pair.
            title.text = if (tv_receive.text.contains("签到")) "签到成功" else "领取成功"
            memberSiginDto?.let {
                // A null or empty title2 clears the line. With a null dto this block is skipped
                // entirely.
                if (it.title2 != "" && it.title2 != null)
                    title2.text = it.title2 else title2.text = ""
            }
            mTvSignDissmissr.setOnClickListener {
                dialog.dismiss()
            }
            mIgDissmissr.setOnClickListener {
                dialog.dismiss()
            }
            mIgSign.background =
                if (tv_receive.text.contains("签到"))
                    resources.getDrawable(R.mipmap.signin_success, null)
                else resources.getDrawable(R.mipmap.receive_success, null)

        }
        // Neither back nor an outside touch closes the dialog, so only the two close views above
        // dismiss it.
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * 获取会员数据
     */
    private fun getMember() {
        mIndexVm.getMember(buy) { member ->
            Log.e("签到>>>>>>>","55555555555")
            setData(member)
        }
    }

    /****
     * 会员数据数据
     */
    private fun setData(memberDto: MemberDto?) {
        // A null dto or a null current_card changes nothing, and hasVip keeps its previous value.
        memberDto?.run {
            current_card?.let {
            hasVip = it.has_vip
                // Per the branch comments, 0 and -2 mean not opened, 1 opened, and 2 expired. Any
                // other value only updates hasVip.
                when (it.has_vip) {
                    0, -2 -> { //未开通
                        rl_member_layout.visibility = View.GONE
                        ll_signin_layout.visibility = View.GONE
                        ll_open_layout.visibility = View.VISIBLE
                        notMember(this)
                    }
                    1 -> { //已开通
                        member(this)
                    }
                    2 -> { //已过期
                        // The expired header is shown together with the card list, so the user can
                        // pick a card to buy again.
                        Expired(it)
                        notMember(this)
                    }
                }
            }

        }
    }

    /***
     * 未开通
     */
    private fun notMember(memberDto: MemberDto) {
        // A null or empty card_class leaves the previous cards. Otherwise the list is replaced and
        // the first card is selected, which sets cardId.
        memberDto.card_class?.let {
            if (it.size > 0) {
                mCardBeanList.clear()
                mCardBeanList.addAll(it)
                setDataCardClass(mCardBeanList,0)
            }
        }
    }

    /***
     * 已开通
     */
    private fun member(memberDto: MemberDto) {
        // Fills the member header and hides the expired and open sections. mCardBeanList is not
        // touched here, so cardId keeps whatever value an earlier load gave it.
        memberDto.current_card?.let {
            setImage(it.head_img, riv_member_photo)
            tv_member_name.text = it.name
            rl_member_layout.background =
                resources.getDrawable(R.drawable.shape_yellow_gradients_righttoleft, null)
            rl_member_layout.visibility = View.VISIBLE
            ll_member_layout.visibility = View.VISIBLE
            ll_signin_layout.visibility = View.VISIBLE
            tv_to_renew_it.visibility = View.VISIBLE
            ig_ygq_image.visibility = View.GONE
            ll_not_open.visibility = View.GONE
            tv_expired_time.visibility = View.GONE
            ll_open_layout.visibility = View.GONE
            // Counts are shown with their unit suffix, for example ask_count 3 shows "3次".
            tv_member_ec.text = it.ask_count.toString() + "次"
            tv_member_gc.text = it.day.toString() + "天"
            tv_member_coupons.text = it.counp_count.toString() + "张"
            tv_member_end_time.text = it.end_time
            tv_member_note.text = MatcherUtil.cleanHtmlTags(it.note)
            tv_member_name.setTextColor(resources.getColor(R.color.color_B15800, null))
            tv_member_end_time.setTextColor(resources.getColor(R.color.color_B15800, null))
        }
        memberDto.sign?.let {
            setSignInListData(it)
        }

        // The member's own coupon list replaces whatever the card selection had filled in.
        if (memberDto.coups != null) {
            setCounpInfoListData(memberDto.coups!!)
        }
    }

    /****
     * 已到期
     */
    private fun Expired(currentCardBean: CurrentCardBean) {
        // Shows the expired header and the open section, and hides the sign-in block, the member
        // stats and the renew button.
        setImage(currentCardBean.head_img, riv_member_photo)
        tv_member_name.text = currentCardBean.name
        rl_member_layout.background =
            resources.getDrawable(R.drawable.shape_bule_gradients_righttoleft, null)
        rl_member_layout.visibility = View.VISIBLE
        ig_ygq_image.visibility = View.VISIBLE
        ll_not_open.visibility = View.VISIBLE
        ll_open_layout.visibility = View.VISIBLE
        tv_expired_time.visibility = View.VISIBLE
        ll_signin_layout.visibility = View.GONE
        ll_member_layout.visibility = View.GONE
        tv_to_renew_it.visibility = View.GONE
        // For example, end_time "2024-01-01" shows "2024-01-01到期".
        tv_expired_time.text = currentCardBean.end_time + "到期"
        tv_member_end_time.text = "会员已到期"
        tv_member_name.setTextColor(resources.getColor(R.color.color_4D4D4D, null))
        tv_member_end_time.setTextColor(resources.getColor(R.color.color_4D4D4D, null))
    }

    /***
     * 设置图片
     */
    private fun setImage(headImg: String?, iamgeView: RoundImageView) {
        // Loads through a SimpleTarget and sets the drawable by hand. On failure, the
        // ic_defaultuser error drawable is handed to onLoadFailed and shown.
        Glide.with(this).load(Util.getImageUrl(headImg)).error(R.drawable.ic_defaultuser)
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    iamgeView.setImageDrawable(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    iamgeView.setImageDrawable(errorDrawable)
                }
            })
    }

    /***
     * 切换会员卡
     */
    private fun setDataCardClass(cardList: ArrayList<CardBean>, position: Int) {
        // position must be a valid index in cardList. The selection flags are set on
        // mCardBeanList; with three cards and position 2, the flags become false, false, true.
        cardId = cardList[position].id
        for (i in 0 until mCardBeanList.size) {
            mCardBeanList[i].isSelect = position == i
        }
        mMemberAdapter.notifyDataSetChanged()
        // A null quanyi or counp_list leaves the previous perks or coupons on screen.
        cardList[position].quanyi?.let {
            if (mQuanyiList.size > 0) {
                mQuanyiList.clear()
            }
            mQuanyiList.addAll(it)
            mQuanyiAdapter.notifyDataSetChanged()
        }
        cardList[position].counp_list?.let {
            setCounpInfoListData(it)
        }
        tv_member_note.text = MatcherUtil.cleanHtmlTags(cardList[position].note)
        tv_member_day.text = "会员期限: " + cardList[position].day.toString() + "天"
        // For example, money "99" shows "¥99立即开通".
        tv_open.text = "¥" + cardList[position].money + "立即开通"

    }

    /****
     * 设置签到数据
     */
    private fun setSignInListData(memberSignBean: MemberSignBean) {
        // A null list keeps the previous sign-in rows, while the titles and flags below are always
        // overwritten.
        memberSignBean.list?.let {
            if (mMemberSignInfoList.size > 0) {
                mMemberSignInfoList.clear()
            }
            mMemberSignInfoList.addAll(it)
            mMemberSigninAdapter.notifyDataSetChanged()
        }
        tv_sign_title.text = memberSignBean.title
        tv_signin_day.text = memberSignBean.title2
        getFlag = memberSignBean.get_flag
        todayFlag = memberSignBean.today_flag
        setSignFlag()
    }

    /***
     * 签到领取状态
     */
    private fun setSignFlag() {
        // Three states, with getFlag taking priority: a pending reward gives "领取返现" in blue,
        // already signed in today gives "已签到" in blue, and otherwise "签到" in yellow.
        if (getFlag) {
            tv_receive.text = "领取返现"
            tv_receive.background = resources.getDrawable(R.drawable.shape_blue_radius30_new)
        } else {
            if (todayFlag) {
                tv_receive.text = "已签到"
                tv_receive.background = resources.getDrawable(R.drawable.shape_blue_radius30_new)
            } else {
                tv_receive.text = "签到"
                tv_receive.background = resources.getDrawable(R.drawable.shape_yellow_radius30)
            }
        }
    }

    /**
     * 设置权益直达数据
     */

    private fun setCounpInfoListData(counpList: ArrayList<CounpInfo>) {
        // Replaces the whole coupon list in place and redraws it.
        if (mCounpInfoList.size > 0) {
            mCounpInfoList.clear()
        }
        mCounpInfoList.addAll(counpList)
        mEquityDirectAdapter.notifyDataSetChanged()
    }

    // Delivered on the main thread. It clears buy before reloading so the request goes out with 0.
    @BusUtils.Bus(tag = "RefreshMemberData", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome() {
        buy = 0
        getMember()
    }

}
