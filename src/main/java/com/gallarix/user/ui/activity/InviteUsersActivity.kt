/*
 * Shows a paged list of the users this account has invited, together with their total count.
 * Pull-down refresh is off and load-more is on. Each load-more raises mPageNum and calls
 * getmyShare, whose callback appends that page, rewrites the count and turns load-more off once a
 * page holds fewer than 10 entries. The adapter and the callback share mInviteUsersList, so
 * appending plus notifyDataSetChanged is how rows appear. The invite button routes to
 * /app/InviteActivity.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.gallarix.user.R
import com.gallarix.user.adapter.InviteUsersAdapter
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.InviteUsersInfo
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.MineViewModel
import kotlinx.android.synthetic.main.activity_inviteuser.*
import kotlinx.android.synthetic.main.layout_empty.view.*

/**
 *  @description: 邀请用户页面
 */
class InviteUsersActivity : BaseActivity(R.layout.activity_inviteuser) {

    // Pages are 1-based: the first request in initData asks for page 1, and each load-more asks
    // for the next one.
    private var mPageNum = 1//当前页数
    private var mUpOrDown = false
    private val mMineVm: MineViewModel by lazy {
        ViewModelProviders.of(this).get(MineViewModel::class.java)
    }
    private var mInviteUsersList = ArrayList<InviteUsersInfo>()//邀请用户集合
    private lateinit var mInviteUsersAdapter: InviteUsersAdapter//邀请用户适配器

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).autoStatusBarDarkModeEnable(true, 0.2f).fitsSystemWindows(true).keyboardEnable(true).init()
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()//显示标头左边的布局
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.invite_users)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)//初始化返回图标
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))//初始化标头字体颜色
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)//初始化标头颜色
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With refresh disabled, the empty onRefresh in initEvent is not triggered by a pull-down.
        srl_inviteuser_refresh.setEnableRefresh(false)//取消下拉刷新
        srl_inviteuser_refresh.setEnableLoadMore(true)//设置上拉加载

        // The adapter must exist before getmyShare, since its callback uses the lateinit adapter.
        initAdapter()//初始化适配器
        getmyShare()//得到邀请用户
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
        // Routing passes this activity as context and a LoginNavigationCallback to receive the
        // navigation outcome.
        ll_right_away_invitation.setOnClickListener {
            //立即邀请好友
            ARouter.getInstance().build("/app/InviteActivity")
                    .navigation(this@InviteUsersActivity, LoginNavigationCallback())
        }
        srl_inviteuser_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mUpOrDown = false
                // The page number is raised before the fetch, e.g. after the initial page 1, the
                // first load-more requests page 2.
                mPageNum += 1
                getmyShare()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
            }
        })
    }

    private fun initAdapter() {
        mInviteUsersAdapter = InviteUsersAdapter(R.layout.item_inviteuser_layout, mInviteUsersList)
        rv_inviteuser_list.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.colorTransparent).sizeResId(R.dimen.height_3).build())
        rv_inviteuser_list.adapter = mInviteUsersAdapter
        val inflater = View.inflate(this, R.layout.layout_empty, null)
        inflater.tv_layout_empty_text.text = "暂时没有邀请用户"
        val rlRoot = inflater.rl_layout_root
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, SizeUtils.dp2px(120f), 0, 0)
        rlRoot.layoutParams = layoutParams
        rlRoot.gravity = Gravity.CENTER_HORIZONTAL
        mInviteUsersAdapter.setEmptyView(inflater)
    }

    /**
     * 得到邀请用户
     */
    private fun getmyShare() {
        mMineVm.getmyShare(mPageNum){
            // Called before checking the result, so the footer stops loading even when the
            // response is null or empty.
            srl_inviteuser_refresh.finishLoadMore(true)
            // A null response or an empty list changes nothing else: the rows, the count and the
            // load-more state all stay as they were.
            if (it?.list != null && it.list.size > 0) {
                mInviteUsersList.addAll(it.list)
                mInviteUsersAdapter.notifyDataSetChanged()
                // Shows the total count from the response, not the number of rows loaded, and each
                // page overwrites it.
                tv_count.text = it.count.toString() + " 人"
                // A short page is taken as the last one, e.g. 25 invited users arrive as pages of
                // 10, 10 and 5, and after the 5 no further load-more is offered.
                if(it.list.size<10){
                    srl_inviteuser_refresh.setEnableLoadMore(false)
                }
            }
        }
    }
}
