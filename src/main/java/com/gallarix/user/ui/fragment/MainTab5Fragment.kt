/*
 * Decides what the "mine" page shows and where its entries go from UserUtil.isLogin(). initData,
 * onResume and onHiddenChanged all redraw the header through showUser. Every entry except settings
 * goes through open, so a logged-out user reaches the login page instead. showUser fetches the
 * profile asynchronously and drops the result if the user has logged out or the views are gone by
 * the time it arrives.
 */
package com.gallarix.user.ui.fragment

import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.gallarix.user.R
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.common.ApiServices
import com.gallarix.user.util.UserUtil
import com.gallarix.user.viewmodel.UserViewModel
import kotlinx.android.synthetic.main.fragment_tab5.*

/**
 * 底部第5个tab：我的。MainActivity 通过 ARouter "/app/MainTab5Fragment" 取得它。
 * 已登录时显示头像和昵称，未登录时显示登录入口；下面是各个页面的入口。
 */
class MainTab5Fragment : BaseFragment(R.layout.fragment_tab5) {

    // Created on first use and scoped to this fragment, so repeated refreshes reuse one
    // UserViewModel.
    private val mUserVm: UserViewModel by lazy { ViewModelProviders.of(this).get(UserViewModel::class.java) }

    override fun initData() {
        showUser()
    }

    override fun initTitle() {
    }

    override fun initEvent() {
        // The header opens the profile when logged in and the login page otherwise.
        ll_mine_user.setOnClickListener { open(if (UserUtil.isLogin()) "/app/UserInfoActivity" else "/app/MessageLoginActivity") }
        tv_mine_userinfo.setOnClickListener { open("/app/UserInfoActivity") }
        tv_mine_order.setOnClickListener { open("/app/OrderSummaryActivity") }
        tv_mine_notes.setOnClickListener { open("/app/NotesActivity") }
        tv_mine_topics.setOnClickListener { open("/app/InvitationActivity") }
        tv_mine_questions.setOnClickListener { open("/app/MyQuestion") }
        tv_mine_favorite.setOnClickListener { open("/app/FavoriteActivity") }
        tv_mine_attention.setOnClickListener { open("/app/AttentionActivity") }
        tv_mine_member.setOnClickListener { open("/app/MemberActivity") }
        tv_mine_wallet.setOnClickListener { open("/app/Balance2Activity") }
        tv_mine_balance.setOnClickListener { open("/app/BalanceActivity") }
        tv_mine_invite.setOnClickListener { open("/app/InviteUsersActivity") }
        tv_mine_feedback.setOnClickListener { open("/app/FeedbackActivity") }
        // Settings is the one entry reached without the login check.
        tv_mine_setting.setOnClickListener { ARouter.getInstance().build("/app/SettingActivity").navigation() }
    }

    //登录、退出登录、改资料后回到本页时刷新
    override fun onResume() {
        super.onResume()
        // A tab hidden behind another still gets onResume, so it skips the refresh; before
        // onCreateView there are no views to fill.
        if (!isHidden && view != null) showUser()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Showing a tab again does not trigger onResume, so the refresh happens here as well.
        if (!hidden && view != null) showUser()
    }

    //需要登录的页面，未登录时先去登录页
    private fun open(path: String) {
        ARouter.getInstance().build(if (UserUtil.isLogin()) path else "/app/MessageLoginActivity").navigation()
    }

    private fun showUser() {
        if (!UserUtil.isLogin()) {
            riv_mine_avatar.setImageResource(R.drawable.ic_defaultuser)
            tv_mine_name.text = resources.getString(R.string.mine_login)
            return
        }
        mUserVm.indexUserInfo {
            // The profile arrives later, after a logout or after the views are destroyed, and is
            // then ignored.
            if (!UserUtil.isLogin() || view == null) return@indexUserInfo
            var avatar = it.niceImg
            // A path without "http" gets ApiServices.baseUrl in front; for example,
            // "/upload/a.jpg" becomes baseUrl + "/upload/a.jpg". An empty path is left as it is.
            if (avatar.isNotEmpty() && !avatar.contains("http")) avatar = ApiServices.baseUrl + avatar
            Glide.with(this).load(avatar).placeholder(R.drawable.ic_defaultuser).into(riv_mine_avatar)
            tv_mine_name.text = it.nicename
        }
    }
}
