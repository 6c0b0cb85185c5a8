/*
 * Shows the entries this user follows in a RecyclerView, fetched through UserViewModel.finFav,
 * with doctors listed when mIndex is 0 and users for any other value. initData turns off both
 * swipe gestures, sets up the adapter with an empty-state view, then loads the list. Taps route
 * through ARouter to a doctor or user screen, and tapping the follow label opens a confirmation
 * dialog, calls addOrDeleteFav, then reloads. mFollowList is the adapter's own backing list,
 * changed in place, so every change is followed by notifyDataSetChanged.
 */
package com.gallarix.user.ui.fragment

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SizeUtils
import com.flyco.dialog.widget.NormalDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.gallarix.user.R
import com.gallarix.user.adapter.FollowAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.Follow
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.UserViewModel

@BindEventBus
class AttentionFragment : BaseFragment(R.layout.fragment_attention) {

    /**
     * Set from the "index" argument and read again on every load and unfollow to pick the type
     * string sent to the view model.
     */
    @JvmField
    var mIndex: Int = 0  //0是医生1是用户

    /**
     * Scoped to this fragment and created on first use.
     */
    private val mUserVm by lazy {
        ViewModelProviders.of(this@AttentionFragment).get(UserViewModel::class.java)
    }

    private lateinit var mFollowAdapter: FollowAdapter
    private var mFollowList = ArrayList<Follow>()

    private var mPageNum = 1;
    private var mUpOrDown = true

    override fun initTitle() {

    }

    override fun initData() {
        // With both gestures off, the list only changes through finFav, at start and after an
        // unfollow.
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_attention_refresh).setEnableRefresh(false)
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_attention_refresh).setEnableLoadMore(false)

        initRecommendAdapter()

        finFav()
    }

    override fun initEvent() {
        view!!.findViewById<SmartRefreshLayout>(R.id.srl_attention_refresh)
                .setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        mUpOrDown = false
                    }

                    // Resets the page to 1 and empties the shared list in place, which is why the
                    // adapter must be notified here.
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        mUpOrDown = true
                        mPageNum = 1
                        if (mFollowList.isNotEmpty()) {
                            mFollowList.clear()
                            mFollowAdapter.notifyDataSetChanged()
                        }
                    }

                })
    }

    private fun initRecommendAdapter() {
        // The adapter holds this same ArrayList instance, so finFav and onRefresh update the
        // display by mutating it directly.
        mFollowAdapter = FollowAdapter(R.layout.item_follow_doctor, mFollowList)

        // These ids must be registered for the child click listener below to receive taps on the
        // avatar and the follow label.
        mFollowAdapter.addChildClickViewIds(R.id.img_Item_attention_head)
        mFollowAdapter.addChildClickViewIds(R.id.tv_item_attention)

        val divider = HorizontalDividerItemDecoration.Builder(activity).colorResId(R.color.colorTransparent)
                .sizeResId(R.dimen.height_10).build()
        view!!.findViewById<RecyclerView>(R.id.rv_attention_list).addItemDecoration(divider)
        view!!.findViewById<RecyclerView>(R.id.rv_attention_list).adapter = mFollowAdapter

        //为空显示
        val emptyView = View.inflate(activity, R.layout.layout_empty, null)
        val emptyViewText = emptyView.findViewById<TextView>(R.id.tv_layout_empty_text)
        emptyViewText.text = "暂时没有关注"
        val layout = emptyView.findViewById<RelativeLayout>(R.id.rl_layout_root)
        //通过LayoutParams给rootView设置宽高的值（match_parent、wrap_content等）
        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        // Pushes the empty-state text 120 dp down from the top of the list area.
        params.setMargins(0, SizeUtils.dp2px(120f), 0, 0)
        layout.layoutParams = params
        layout.gravity = Gravity.CENTER_HORIZONTAL
        mFollowAdapter.setEmptyView(emptyView)

        mFollowAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.img_Item_attention_head) {
                //头像
                adapterClick(view, position)
            } else if (view.id == R.id.tv_item_attention) {
                //关注
                showDeleDialog(position)
            }
        }


        // Routes by the entry's type: "医生" opens DoctorActivity with the entry id as "iuid", and
        // any other type opens the user's community list with "userid".
        mFollowAdapter.setOnItemClickListener { adapter, view, position ->
            if (mFollowList[position].type == "医生") {
                ARouter.getInstance().build("/app/DoctorActivity").withString("iuid", mFollowList[position].id).navigation()
            } else {
                ARouter.getInstance().build("/app/CommunityAttentionListsActivity").withString("userid", mFollowList[position].id).navigation()
            }
        }
    }

    /**
     * Only doctor entries navigate. They pass the IUID value from info instead of id, and a null
     * type becomes "" so it never matches.
     */
    private fun adapterClick(view: View, position: Int) {
        if (mFollowList != null && mFollowList.size > 0) {
            val type = mFollowList[position].type ?: ""
            if (type.isNotEmpty() && type == "医生") {
                ARouter.getInstance()
                        .build("/app/DoctorActivity").withString("iuid", mFollowList[position].info?.getString("IUID")).navigation()
            }
        }
    }

    /**
     * The position is captured now but used only when the confirm button is pressed, indexing
     * mFollowList as it stands at that moment.
     */
    private fun showDeleDialog(position: Int) {
        val dialog = NormalDialog(activity)
                .isTitleShow(false)
                .content("确定取消关注吗？")
                .contentGravity(Gravity.CENTER)
                .btnText("取消", "确定")
                .cornerRadius(SizeUtils.dp2px(3f).toFloat())

        dialog.show()


        dialog.setOnBtnClickL({ dialog.dismiss() },
                {
                    dialog.dismiss()
                    // A null id becomes "", which DeleteFav ignores without a request.
                    DeleteFav(mFollowList[position].id ?: "")

                })
    }

    private fun DeleteFav(id: String) {
        if (id != "") {
            // The type is derived from mIndex the same way finFav does it, and the callback
            // reloads the whole list once the view model calls back.
            mUserVm.addOrDeleteFav(id = id, type = if (mIndex == 0) "医生" else "用户", isFav = true, function = {
                finFav()
            })
        }
    }

    /**
     * Replaces rather than appends: for example, with 3 rows shown and 2 returned, clear then
     * addAll leaves exactly 2.
     */
    private fun finFav() {
        mUserVm.finFav(if (mIndex == 0) "医生" else "用户", {
            if (mFollowList.size > 0) {
                mFollowList.clear()
            }
            mFollowList.addAll(it)
            mFollowAdapter.notifyDataSetChanged()
        })
    }
}
