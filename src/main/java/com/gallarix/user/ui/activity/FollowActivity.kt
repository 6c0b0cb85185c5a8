/*
 * Shows the user's followed entries in a RecyclerView whose refresh and load-more are both
 * switched off, so data arrives from one finFav call per creation. initData builds the adapter
 * over mFollowList before starting the request. The callback appends the matching items into that
 * same list and then notifies the adapter. Item clicks and clicks on the row root both go to
 * adapterClick. It routes by the entry's type: the type literal used in finFav opens
 * DoctorActivity with the entry's IUID, and any other non-empty type opens NotesActivity and
 * closes this screen. A custom empty view with centred text appears when no items are present.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.gallarix.user.R
import com.gallarix.user.adapter.FollowAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Follow
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.UserViewModel

/**
 * 我的关注
 */
class FollowActivity : BaseActivity(R.layout.activity_recycleview) {

    private val mUserVm: UserViewModel by lazy {
        ViewModelProviders.of(this).get(UserViewModel::class.java)
    }

    /**
     * Handed to the adapter in initAdapter; it is filled only by the finFav callback.
     */
    private var mFollowList = ArrayList<Follow>()
    /**
     * Must be assigned by initAdapter before the finFav callback calls notifyDataSetChanged on it.
     */
    private lateinit var mFollowAdapter: FollowAdapter

    override fun initData(savedInstanceState: Bundle?) {
        // With pull-to-refresh and load-more both disabled, the list never reloads while the
        // screen is open.
        findViewById<SmartRefreshLayout>(R.id.rv_evallist_refresh).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.rv_evallist_refresh).setEnableRefresh(false)
        // Runs before finFav so the lateinit adapter exists by the time results come back.
        initAdapter()
        finFav()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.mine_attention)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorPrimary)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }

    private fun initAdapter() {
        mFollowAdapter = FollowAdapter(R.layout.item_follow_doctor, mFollowList)
        mFollowAdapter.addChildClickViewIds(R.id.rl_follow_root)
        findViewById<RecyclerView>(R.id.rv_recyclieview_list).addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.colorTransparent)
                .sizeResId(R.dimen.height_10).build()
        )
        findViewById<RecyclerView>(R.id.rv_recyclieview_list).adapter = mFollowAdapter
        // Inflated without a parent, so the LinearLayout params and the 120dp top margin below are
        // set by hand.
        val emptyView = View.inflate(this, R.layout.layout_empty, null)
        val tvEmptyView:TextView = emptyView.findViewById(R.id.tv_layout_empty_text)
        tvEmptyView.text = "暂时没有关注"
        val rlEmptyView: RelativeLayout = emptyView.findViewById(R.id.rl_layout_root)
        var params: LinearLayout.LayoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, SizeUtils.dp2px(120F), 0, 0)
        rlEmptyView.layoutParams = params
        rlEmptyView.gravity = Gravity.CENTER_HORIZONTAL
        mFollowAdapter.setEmptyView(emptyView)

        // Both click paths share one handler, so tapping the row root or the item does the same
        // thing.
        mFollowAdapter.setOnItemChildClickListener { adapter, view, position ->
            adapterClick(view, position)
        }

        mFollowAdapter.setOnItemClickListener { adapter, view, position ->
            adapterClick(view, position)
        }
    }

    private fun adapterClick(view: View, position: Int) {
        // Guards against an empty list; position itself is taken as a valid index from the
        // adapter.
        if (mFollowList!!.size > 0) {
            // A null type becomes "" and the click is then ignored.
            var type = mFollowList!![position].type ?: ""
            if (type.isNotEmpty()) {
                // If the type matches, DoctorActivity gets the "IUID" value from info; if info is
                // null, a null extra is passed.
                if (type == "医生") {
                    ARouter.getInstance()
                        .build("/app/DoctorActivity")
                        .withString("iuid", mFollowList!![position].info?.getString("IUID"))
                        .navigation()
                } else {
                    ARouter.getInstance()
                        .build("/app/NotesActivity")
                        .withBoolean("isShow", false)
                        .navigation()
                    finish()
                }
            }
        }
    }


    //关注列表
    private fun finFav() {
        // The same type literal is sent to the ViewModel and checked again for each returned item.
        mUserVm.finFav("医生") { datas ->
            for (i in datas.indices) {
                // Items are appended, not replaced. For example, if 3 items come back and 2 carry
                // the literal type, 2 rows are added.
                if (datas[i].type == "医生") {
                    mFollowList!!.add(datas[i])
                }
            }
            // This redraws the whole list; if nothing was added, the empty view from initAdapter
            // stays visible.
            mFollowAdapter!!.notifyDataSetChanged()
        }
    }

}
