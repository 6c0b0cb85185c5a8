/*
 * Shows the records of who viewed the user's invitation posts. initAdapter binds an adapter to
 * mInvitaionList, and finBbsUser then asks TalkViewModel for the records. Its callback appends
 * them to that same list and refreshes the adapter. Tapping a row routes to /app/BbsActivity,
 * passing the tapped item's iUID.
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
import com.gallarix.user.R
import com.gallarix.user.adapter.InvitaionAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Invitaion
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.TalkViewModel
import kotlinx.android.synthetic.main.activity_recycleview.*
import kotlinx.android.synthetic.main.layout_empty.view.*

/**
 *  @description: 邀请帖子浏览记录页面
 */
class InvitationActivity : BaseActivity(R.layout.activity_recycleview) {

    // Created lazily on first use in finBbsUser; ViewModelProviders scopes it to this activity.
    private val mTalkVm: TalkViewModel by lazy {
        ViewModelProviders.of(this).get(TalkViewModel::class.java)
    }
    // The adapter is built on this exact instance, so rows only update if this list is mutated in
    // place and never reassigned.
    private var mInvitaionList = ArrayList<Invitaion>()//查看记录集合
    private lateinit var mInvitaionAdapter: InvitaionAdapter//查看记录适配器

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary).autoStatusBarDarkModeEnable(true, 0.2f).fitsSystemWindows(true).keyboardEnable(true).init()
    }

    override fun initTitle() {
        // A ViewStub can be inflated only once, because inflating removes it from its parent, so
        // this must not run a second time.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()//显示标头左边的布局
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.invitation_title)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)//初始化返回图标
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))//初始化标头字体颜色
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)//初始化标头颜色
    }

    override fun initData(savedInstanceState: Bundle?) {
        // initAdapter must run first, since the callback in finBbsUser touches the lateinit
        // adapter and would throw if it were still unset.
        initAdapter()//初始化适配器
        finBbsUser()//查看贴子浏览量的记录
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
    }

    private fun initAdapter() {
        mInvitaionAdapter = InvitaionAdapter(R.layout.item_invitation_bbs, mInvitaionList)
        rv_recyclieview_list.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.colorTransparent).sizeResId(R.dimen.height_10).build())
        rv_recyclieview_list.adapter = mInvitaionAdapter
        // Placeholder view handed to the adapter for when there are no rows; it gets a 120dp top
        // margin and is centered horizontally.
        val inflater = View.inflate(this, R.layout.layout_empty, null)
        inflater.tv_layout_empty_text.text = "暂无相关数据"
        val rlRoot = inflater.rl_layout_root
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, SizeUtils.dp2px(120f), 0, 0)
        rlRoot.layoutParams = layoutParams
        rlRoot.gravity = Gravity.CENTER_HORIZONTAL
        mInvitaionAdapter.setEmptyView(inflater)
        // position indexes mInvitaionList directly, which matches the adapter's rows because both
        // share one list.
        mInvitaionAdapter.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance().build("/app/BbsActivity")
                    .withString("iuid", mInvitaionList.get(position).iUID)
                    .navigation()
        }
    }

    /**
     * 查看贴子浏览量的记录
     */
    private fun finBbsUser() {
        // Results are appended without clearing, so each call adds to whatever is already listed.
        mTalkVm.finBbsUser { list ->
            mInvitaionList.addAll(list)
            mInvitaionAdapter.notifyDataSetChanged()
        }
    }
}
