/*
 * Shows one case diary: it loads the diary for mIuid through CommunityViewModel, fills the header,
 * author block, section list and comment list from the returned CaseDetailDto, and lets the user
 * follow the author, like the diary, and post comments or replies. initData builds both adapters
 * before it requests data, so setData can fill their backing lists in place and notify them.
 * Follow, like and comment actions open the login route when UserUtil.isLogin() is false, and
 * change local flags and counters only inside the view-model callbacks. parentCommentid decides
 * whether the next post is a top-level comment or a reply, and it is reset after each post.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.CaseDetailAdapter
import com.gallarix.user.adapter.CommentsAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.AddCommentInfo
import com.gallarix.user.model.CaseDetailDto
import com.gallarix.user.model.CommentInfo
import com.gallarix.user.model.SectionInfo
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.UserUtil
import com.gallarix.user.util.Util
import com.gallarix.user.view.RoundImageView
import com.gallarix.user.viewmodel.CommunityViewModel
import com.gallarix.user.viewmodel.UserViewModel

/**
 * 病例 详情日记
 */
@BindEventBus
class CaseDetailsActivity : BaseActivity(R.layout.activity_casedetails), View.OnClickListener {

    /**
     * Public JVM field so the injector class can assign it from the "iuid" intent extra; it keeps
     * its current value when that extra is missing.
     */
    @JvmField
    var mIuid: String = "" //病例id

    /**
     * Sets the status bar to the primary colour and turns on automatic dark status icons with a
     * 0.2 threshold; keyboardEnable lets the layout adjust when the soft keyboard opens over the
     * comment box.
     */
    override fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.colorPrimary)
        immersionBar.autoStatusBarDarkModeEnable(true, 0.2f)
        immersionBar.fitsSystemWindows(true)
        immersionBar.keyboardEnable(true)
        immersionBar.init()
    }

    override fun initTitle() {
        // The stub is inflated before iv_statusbar_left is looked up on the next line and before
        // initEvent attaches its click listener.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<View>(R.id.layout_title).setBackgroundResource(R.color.colorPrimary)
    }

    /**
     * Created on first use and scoped to this activity, like mUserVm below.
     */
    private val mCommunitVM by lazy {
        ViewModelProviders.of(this).get(CommunityViewModel::class.java)
    }

    private val mUserVm by lazy {
        ViewModelProviders.of(this).get(UserViewModel::class.java)
    }


    //病例日程
    lateinit var caseDetailAdapter: CaseDetailAdapter

    /**
     * Backing list held by caseDetailAdapter; setData changes it in place and then notifies, so
     * the adapter keeps seeing the same list object.
     */
    private var mSectionInfoList = ArrayList<SectionInfo>()

    //评论列表
    lateinit var commentsAdapter: CommentsAdapter

    private var mCommentInfoList = ArrayList<CommentInfo>()

    private var labelid: String = "" // 专区id

    private var parentCommentid: String = "" //父级评论id

    private var mUserId = "" //用户id

    private var mScrollToPosition = -1


    /**
     * Order matters: both adapters must exist before getDiaryInfoDto's callback calls setData,
     * which notifies them.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initCaseDetailAdapter()
        initCommentsAdapter()
        getDiaryInfoDto()
    }

    override fun initEvent() {
        val state = findViewById<AppCompatImageView>(R.id.iv_statusbar_left)
        state.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_label).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_conment_send).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_write_review).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_fav).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_good_num).setOnClickListener(this)

        findViewById<EditText>(R.id.ed_comment).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty box shows the ll_comment_bottom bar and hides the send button; any text
                // swaps the two.
                if (findViewById<EditText>(R.id.ed_comment).getText().toString().isEmpty()) {
                    findViewById<TextView>(R.id.tv_conment_send).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_comment_bottom).visibility =
                        View.VISIBLE

                } else {
                    findViewById<TextView>(R.id.tv_conment_send).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_comment_bottom).visibility =
                        View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })


        // Keeps titleHight equal to the title's current height, so the scroll handler fades the
        // toolbar title in over that distance.
        findViewById<TextView>(R.id.tv_case_title).addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            titleHight = findViewById<TextView>(R.id.tv_case_title).height
        }


        val sv_scroll = findViewById<NestedScrollView>(R.id.sv_casedetil_scroll)
        sv_scroll.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            var alpha = scrollY.toFloat() / titleHight
            LogUtils.e("alpha====$alpha")
            var tv_title = findViewById<TextView>(R.id.tv_status_title)
            tv_title.setAlpha(alpha)
        }

    }

    override fun onClick(v: View) {
        // Any click for which Util.isFastClick() returns false is ignored.
        if (!Util.isFastClick()) {
            return
        }

        when (v.id) {
            R.id.iv_statusbar_left -> {
                finish()
            }
            R.id.tv_write_review -> {
                //点击写点评
                writeReview()
            }
            R.id.tv_conment_send -> {
                //添加评论
                addComment()
            }
            R.id.rl_label -> {
                // labelid is filled by setData, so a tap before the data arrives, or on a diary
                // with no label, does nothing; the extra key is "lableid" as written, and the
                // target screen must read that key.
                if (labelid.isNotEmpty()) {
                    ARouter.getInstance().build("/app/SpecialAreaActivity")
                        .withString(
                            "lableid",
                            labelid
                        )
                        .withString("title", findViewById<TextView>(R.id.tv_case_name).text.toString())
                        .navigation()
                }
            }

            R.id.ll_fav -> {
                //添加或者删除我的关注
                addOrDeleteFav()

            }
            R.id.ll_good_num -> {
                //添加或者删除 点赞
                addOrDeleteZan()
            }

        }

    }


    /**
     * Set from dz_flag == 1 in setData and toggled only when zanDiary calls back.
     */
    private var mIsZan = false //是否点过赞

    /**
     * Stays 0 until tv_case_title's first layout change.
     */
    private var titleHight: Int = 0

    /**
     * Set from isFav in setData and toggled only when addOrDeleteFav calls back.
     */
    private var mIsFav: Boolean = false //是否关注


    /**
     * 初始化病例详情adapter
     */
    private fun initCaseDetailAdapter() {
        // The adapter holds mSectionInfoList, which setData fills later.
        caseDetailAdapter = CaseDetailAdapter(R.layout.item_casedetails_layout, mSectionInfoList)
        findViewById<RecyclerView>(R.id.rv_casedetails_list).adapter = caseDetailAdapter
    }


    //是否是医生
    private var mIsDoctor: Boolean = false

    private var mUserImgUrl: String = "" //用户图片

    private var mCaseUsername: String = "" //病例用户名


    /**
     * 初始化评论adapter
     */
    private fun initCommentsAdapter() {
        commentsAdapter = CommentsAdapter(R.layout.item_comments_layout, mCommentInfoList)
        findViewById<RecyclerView>(R.id.rv_commentary_list).adapter = commentsAdapter

        // Returns early on an empty list before indexing; a tap on a row puts the comment box into
        // reply mode for that comment.
        commentsAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            if (mCommentInfoList == null || mCommentInfoList!!.size <= 0) {
                return@OnItemClickListener
            }
            itemCommentOnclick(mCommentInfoList!![position])
        })
    }


    /**
     * 获取日记详情信息 接口
     */
    private fun getDiaryInfoDto() {
        // The callback result may be null, and setData then leaves the screen unchanged.
        mCommunitVM.getDiaryInfoDto(mIuid) {
            setData(it)
        }
    }


    /**
     * 设置数据
     */
    private fun setData(it: CaseDetailDto?) {
        if (it != null) {

            if (it.title != null) {
                findViewById<TextView>(R.id.tv_case_title).text = it.title
                findViewById<TextView>(R.id.tv_status_title).text = it.title
                // The toolbar copy of the title starts invisible and is faded in by the scroll
                // listener.
                findViewById<TextView>(R.id.tv_status_title).alpha = 0f
            }

            if (it.the_niceIMG != null) {
                Glide.with(this).load(Util.getImageUrl(it.the_niceIMG))
                    .into(findViewById<RoundImageView>(R.id.iv_the_nice))
                mUserImgUrl = Util.getImageUrl(it.the_niceIMG)
            }

            // A non-null doctorid marks a doctor's diary: doctorid becomes the follow target and
            // the doctor layout is shown. Otherwise userId is the target and the user layout is
            // shown.
            if (it.doctorid != null) {
                mUserId = it.doctorid
                mIsDoctor = true
                findViewById<LinearLayout>(R.id.ll_user_layout).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_doctor_layout).visibility = View.VISIBLE

                if (it.the_man != null) {
                    findViewById<TextView>(R.id.tv_name).text = it.the_man
                    mCaseUsername = it.the_man
                }
                //医生等级
                if (it.the_level != null) {
                    findViewById<TextView>(R.id.tv_casedoctor_level).text = it.the_level
                }

                //所属医院
                if (it.hospital != null) {
                    findViewById<TextView>(R.id.tv_casedoctor_hospital).text = it.hospital
                }

            } else {
                //用户
                if (it.the_man != null) {
                    findViewById<TextView>(R.id.tv_the_man).text = it.the_man
                    mCaseUsername = it.the_man
                }

                // If userId is null, mUserId stays empty and addOrDeleteFav sends nothing.
                if (it.userId != null) {
                    mUserId = it.userId
                    mIsDoctor = false

                }
                findViewById<LinearLayout>(R.id.ll_user_layout).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_doctor_layout).visibility = View.GONE

                if (it.big_class != null) {
                    findViewById<TextView>(R.id.tv_big_class).text = it.big_class
                }
            }

            //是否已经关注
            mIsFav = it.isFav

            // The follow button is hidden when the logged-in user's id equals the diary's userId;
            // for a doctor's diary the check still compares userId, not doctorid.
            if (UserUtil.getUserId() == it.userId) {
                findViewById<LinearLayout>(R.id.ll_fav).visibility = View.GONE

            } else {
                setFav()
            }

            //标签信息
            if (it.labelavatar != null) {
                Glide.with(this).load(Util.getImageUrl(it.labelavatar))
                    .into(findViewById<RoundImageView>(R.id.iv_avatar))
            }

            if (it.labelname != null) {
                findViewById<TextView>(R.id.tv_case_name).text = it.labelname
            }
            if (it.labelid != null) {
                labelid = it.labelid
            }

            // Example: counts 12 and 340 render as "12篇经验 | 340人看过".
            findViewById<TextView>(R.id.tv_the_note).text = "${it.label_article_count}篇经验 | ${it.label_click_num}人看过"

            //日程
            if (it.diary_sections != null && it.diary_sections.size > 0) {
                // Sections whose the_note is null or empty are collected in mSectionInfoList,
                // removed from diary_sections, and the list is then refilled with the rest; for
                // example, sections A (note), B (empty) and C (note) leave A and C.
                for (info in it.diary_sections) {
                    //没有描述的去掉
                    if (info.the_note.isNullOrEmpty()) {
                        mSectionInfoList.add(info)
                    }
                }

                //去掉
                if (mSectionInfoList.size > 0) {
                    // removeAll matches by SectionInfo equality; the temporary entries are cleared
                    // so that only sections with a note are added back.
                    it.diary_sections.removeAll(mSectionInfoList)
                    mSectionInfoList.clear()
                }

                //添加修改后的
                mSectionInfoList.addAll(it.diary_sections)
                caseDetailAdapter.notifyDataSetChanged()
            }

            //日记评论
            if (it.diary_comments != null && it.diary_comments.size > 0) {
                // commentNum is set only when at least one comment arrives; otherwise it stays at
                // its previous value (0 on first load) and later posts count up from there.
                commentNum = it.comment_num
                findViewById<TextView>(R.id.tv_commentary_number).text =
                    "( ${it.comment_num} )"
                mCommentInfoList?.clear()
                mCommentInfoList.addAll(it.diary_comments)
                commentsAdapter.notifyDataSetChanged()
            }


            findViewById<TextView>(R.id.tv_click_num).text = it.click_num.toString()

            //是否点过赞
            mIsZan = it.dz_flag == 1
            setZan()
            // The label and goodNum are then set straight from good_num, which becomes the base
            // that later setZan calls add to or subtract from.
            findViewById<TextView>(R.id.tv_good_num).text = it.good_num.toString()
            goodNum = it.good_num

        }
    }

    private var goodNum = 0

    private var commentNum = 0

    /**
     *  添加或者删除 我的关注
     */
    private fun addOrDeleteFav() {

        if (!UserUtil.isLogin()) {
            //跳转 登录
            ARouter.getInstance().build("/app/MessageLoginActivity").navigation()
            return
        }
        // Nothing is sent while mUserId is empty, for example before the data loads; the type
        // label depends on mIsDoctor, and mIsFav is passed as the state before the toggle.
        if (mUserId != "") {
            mUserVm.addOrDeleteFav(
                mUserId,
                (if (mIsDoctor) "医生" else "用户"),
                mIsFav,
                mCaseUsername,
                mUserImgUrl
            ) {
                // Flipped only when the view model calls back, then the button is redrawn from the
                // new state.
                mIsFav = !mIsFav
                setFav()
            }
        }


    }

    /**
     * 设置是否关注 展示ui
     */
    private fun setFav() {
        // Text, background frame and icon all follow mIsFav, so setFav must be called after every
        // change to it.
        if (mIsFav) {
            findViewById<TextView>(R.id.tv_fav).text = resources.getString(R.string.yes_fav)
            findViewById<LinearLayout>(R.id.ll_fav).background =
                resources.getDrawable(R.drawable.shape_yellow_radius30_frame, null)
            findViewById<ImageView>(R.id.ig_fav).setImageDrawable(
                resources.getDrawable(
                    R.mipmap.ic_fav,
                    null
                )
            )
        } else {
            findViewById<TextView>(R.id.tv_fav).text = resources.getString(R.string.no_fav)
            findViewById<LinearLayout>(R.id.ll_fav).background =
                resources.getDrawable(R.drawable.shape_yellow_white_radius30_frame, null)
            findViewById<ImageView>(R.id.ig_fav).setImageDrawable(
                resources.getDrawable(
                    R.mipmap.no_fav,
                    null
                )
            )
        }

    }


    /**
     * 添加或者删除 点赞
     */
    private fun addOrDeleteZan() {

        if (!UserUtil.isLogin()) {
            //跳转 登录
            ARouter.getInstance().build("/app/MessageLoginActivity").navigation()
            return
        }
        // mIsZan is sent as the state before the toggle; it flips and the icon and count are
        // redrawn only when zanDiary calls back.
        mCommunitVM.zanDiary(mIuid, mIsZan) {
            mIsZan = !mIsZan
            setZan()
        }
    }

    /**
     * Each call changes the count. For example, goodNum 3 becomes 4 on like, unliking from 4 gives
     * 3, and unliking from 0 stays 0 rather than going negative.
     */
    private fun setZan() {
        if (mIsZan) {
            goodNum++
            findViewById<ImageView>(R.id.ig_good_num)
                .setImageDrawable(resources.getDrawable(R.mipmap.dianzan_image, null))

        } else {
            goodNum = if (goodNum > 0) goodNum - 1 else 0
            findViewById<ImageView>(R.id.ig_good_num)
                .setImageDrawable(
                    resources.getDrawable(
                        R.mipmap.ic_dianzan_image,
                        null
                    )
                )
        }

        findViewById<TextView>(R.id.tv_good_num).text =
            goodNum.toString()
    }

    /**
     * 子评论点击回调
     */
    fun childCommentOnCilck(commentInfo: CommentInfo) {
        // Raises the keyboard first, then puts the comment box into reply mode for the tapped
        // child comment.
        bounceUpSoftKeyboard()
        itemCommentOnclick(commentInfo)
    }

    /**
     * 评论点击
     */
    private fun itemCommentOnclick(commentInfo: CommentInfo) {
        //点击 回复 评论
        if (commentInfo.id != null) {
            // A comment with a null id leaves the previous reply target and hint unchanged.
            parentCommentid = commentInfo.id
            findViewById<EditText>(R.id.ed_comment).hint = "回复: ${commentInfo.username}"
        }
    }

    /**
     * 点击 写点评 弹起键盘
     */
    private fun writeReview() {
        bounceUpSoftKeyboard()
        // Clears any reply target so the next post is a top-level comment.
        parentCommentid = ""
        findViewById<EditText>(R.id.ed_comment).hint = "评论一下说点什么"

    }

    private fun bounceUpSoftKeyboard() {
        // Focus is enabled and requested before Util.bounceUpSoftKeyboard so the keyboard opens
        // for ed_comment.
        findViewById<EditText>(R.id.ed_comment).isFocusable = true
        findViewById<EditText>(R.id.ed_comment).isFocusableInTouchMode = true
        findViewById<EditText>(R.id.ed_comment).requestFocus()
        Util.bounceUpSoftKeyboard(this, findViewById<EditText>(R.id.ed_comment))
    }


    /**
     * 添加评论
     */
    private fun addComment() {

        if (!UserUtil.isLogin()) {
            //跳转 登录
            ARouter.getInstance().build("/app/MessageLoginActivity").navigation()
            return
        }

        // Blank input shows a toast and sends nothing.
        if (findViewById<EditText>(R.id.ed_comment).text.toString().isEmpty()) {
            ToastUtils.showShort("请输入评论内容")
            return
        }
        var addCommentInfo =
            AddCommentInfo(mIuid, parentCommentid, findViewById<EditText>(R.id.ed_comment).text.toString())
        // Serialised with fastjson; this JSON string is what the view model's addComment receives.
        var strgson = JSON.toJSONString(addCommentInfo);
        // Captured now because parentCommentid can change before the callback runs; the callback
        // decides from this copy.
        val replyParentId = parentCommentid

        mCommunitVM.addComment(strgson) {
            findViewById<EditText>(R.id.ed_comment).setText(null)
            findViewById<EditText>(R.id.ed_comment).hint = "评论一下说点什么"
            Util.hideSoftKeyboard(this)

            // Top-level comment: it is appended to the list and the scroll view scrolls to its
            // end.
            if (replyParentId == "") {
                //评论日记
                ToastUtils.showShort("评论成功")
                mCommentInfoList.add(it)

                findViewById<NestedScrollView>(R.id.sv_casedetil_scroll).fullScroll(View.FOCUS_DOWN)

            } else {
                //回复评论
                ToastUtils.showShort("回复评论成功")
                // Reply: it is appended to the child list of each top-level comment whose id
                // matches, creating that list if it is null. A reply to a comment whose id is not
                // in mCommentInfoList is not added locally.
                for (info in mCommentInfoList) {
                    if (info.id == replyParentId) {
                        if (info.child == null) {
                            val list = ArrayList<CommentInfo>()
                            list.add(it)
                            info.child = list
                        } else {
                            info.child.add(it)
                        }
                    }
                }

            }

            commentsAdapter.notifyDataSetChanged()

            parentCommentid = ""
            // Pre-increment updates and shows the count; for example, 5 becomes "( 6 )".
            findViewById<TextView>(R.id.tv_commentary_number).text = "( ${++commentNum} )"
        }

    }

}
