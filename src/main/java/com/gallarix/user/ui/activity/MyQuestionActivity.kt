/*
 * Shows the user's own questions as a list of posts. The base activity's hooks set the colored
 * status bar and the back-arrow title, then build the adapter over a shared list before asking the
 * talk view model for data. The view model's callback appends its results to that same list and
 * refreshes the adapter, so the adapter has to exist before the request is made. Tapping a row
 * opens the post screen with that row's id, and an empty-state message with a top margin is shown
 * while the list has no items.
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
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.InvitaionAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Invitaion
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.TalkViewModel

//我的问题
@Route(path = "/app/MyQuestion")
class MyQuestionActivity : BaseActivity(R.layout.activity_recycleview) {

    /**
     * Created lazily on first use in finBbsUser, and scoped to this activity.
     */
    private val mTalkVm by lazy { ViewModelProviders.of(this).get(TalkViewModel::class.java) }

    /**
     * Filled by finBbsUser and read by position in the click listener, so its indexes have to line
     * up with the adapter's rows.
     */
    private var mInvitaionList = arrayListOf<Invitaion>()
    private lateinit var mInvitaionAdapter: InvitaionAdapter

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.colorPrimary)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.my_question_title)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Order matters: the callback in finBbsUser calls notifyDataSetChanged on
        // mInvitaionAdapter, which is a lateinit that only initAdapter sets.
        initAdapter()
        finBbsUser()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }
    }

    private fun initAdapter() {

        // Built over mInvitaionList, the same list that finBbsUser fills.
        mInvitaionAdapter = InvitaionAdapter(R.layout.item_invitation_bbs, mInvitaionList)

        // A transparent divider of height_10 works as a blank gap between items.
        val divider = HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.colorTransparent)
            .sizeResId(R.dimen.height_10)
            .build()
        findViewById<RecyclerView>(R.id.rv_recyclieview_list).addItemDecoration(divider)
        findViewById<RecyclerView>(R.id.rv_recyclieview_list).adapter = mInvitaionAdapter

        val inflate = View.inflate(this, R.layout.layout_empty, null)
        val emptyText = inflate.findViewById<TextView>(R.id.tv_layout_empty_text)
        val emptyRoot = inflate.findViewById<RelativeLayout>(R.id.rl_layout_root)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // 120 dp is converted to pixels so the empty message keeps the same visual offset on any
        // screen density.
        layoutParams.setMargins(0, SizeUtils.dp2px(120f), 0, 0)
        emptyRoot.layoutParams = layoutParams
        emptyRoot.gravity = Gravity.CENTER_HORIZONTAL
        emptyText.text = "暂无相关数据"

        // The empty view is shown whenever the adapter has no items, including before the request
        // returns.
        mInvitaionAdapter.setEmptyView(inflate)
        mInvitaionAdapter.setOnItemClickListener {
            // The position indexes mInvitaionList directly, and that row's iUID is passed to the
            // post screen under the key "iuid".
            _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            ARouter.getInstance().build("/app/BbsActivity")
                .withString("iuid", mInvitaionList[position].iUID)
                .navigation()
        }

    }


    private fun finBbsUser() {
        // Each callback adds to whatever the list already holds rather than replacing it.
        mTalkVm.finBbsUserQuestion {
            mInvitaionList.addAll(it)
            mInvitaionAdapter.notifyDataSetChanged()
        }
    }
}
