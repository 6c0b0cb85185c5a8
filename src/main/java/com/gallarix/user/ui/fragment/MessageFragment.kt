package com.gallarix.user.ui.fragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gallarix.user.R
import com.gallarix.user.adapter.MessageAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.Message
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.ui.activity.MainActivity
import com.gallarix.user.util.UserUtil
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.InquiryViewModel
import kotlinx.android.synthetic.main.fragment_recycleview.*
import kotlinx.android.synthetic.main.layout_empty.view.*

/**
 * 消息
 */
@BindEventBus
class MessageFragment : BaseFragment(R.layout.fragment_recycleview) {

    override fun initTitle() {
        tv_status_title.text = resources.getString(R.string.message)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)
    }

    override fun initEvent() {
        tv_notlogin.setOnClickListener {
            ARouter.getInstance().build("/app/MessageLoginActivity")
                    .navigation()
        }
    }


    // Scoped to this fragment, so the ViewModel is created on first use and shared by every later
    // askChatHead call.
    private val mInquiryVm: InquiryViewModel by lazy { ViewModelProviders.of(this)[InquiryViewModel::class.java] }//问诊接口请求
    private lateinit var mAdapter: MessageAdapter//消息适配器
    private var mMessageList = ArrayList<Message>()//消息列表

    override fun initData() {
        initAdapter()
        if (UserUtil.isLogin())
            askChatHead()//查询消息列表
    }

    /**
     * 消息列表适配器
     */
    private fun initAdapter() {
        // The adapter keeps this same list instance, so mMessageList must be changed in place and
        // never reassigned, or the view stops updating.
        mAdapter = MessageAdapter(R.layout.item_message_info, mMessageList)//装入数据

        val horizontalDivider = HorizontalDividerItemDecoration.Builder(activity)
                .colorResId(R.color.colorTransparent)//透明颜色，相当于隐藏分割线
                .sizeResId(R.dimen.height_10)//分割线高为10
                .build()
        rv_recyclieview_list.addItemDecoration(horizontalDivider)
        rv_recyclieview_list.adapter = mAdapter
        val emptyView = View.inflate(activity, R.layout.layout_empty, null)
        emptyView.tv_layout_empty_text.text = "暂时没有消息"
        val rootLayout = emptyView.rl_layout_root
        val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Pushes the empty-state view 120dp down and centers it horizontally inside the list area.
        lp.setMargins(0, SizeUtils.dp2px(120F), 0, 0)
        rootLayout.layoutParams = lp
        rootLayout.gravity = Gravity.CENTER_HORIZONTAL
        mAdapter.setEmptyView(emptyView)
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val info = mMessageList.get(position)
                // The id is only filled in when the entry has none, and it is written back into
                // the list item, so later taps reuse it.
                if (info.touserid.isNullOrEmpty()) {
                    if (info.toUserName?.contains("客服")!!){//查询出来为空并且昵称包函客服，设置客服Id
                        info.touserid = "100001";
                    }
                }
                // Request code 100 lets the hosting activity recognise the result when the chat
                // screen closes.
                ARouter.getInstance().build("/app/IMActivity")
                        .withString("toUserName", info.toUserName)
                        .withString("toUserId", info.touserid)
                        .withString("patientId", info.patientid ?: "")
                        .withString("askId", info.askid ?: "")
                        .withString("session_id", info.sessionid ?: "")
                        .navigation(activity, 100)
                // The unread badge is cleared locally as soon as the chat opens, without waiting
                // for the next server refresh.
                mMessageList[position].readNum = 0
                mAdapter.notifyItemChanged(position)
            }

        })
    }

    /**
     * 请求消息列表数据
     */
    fun askChatHead() {
        mInquiryVm.askChatHeads(function = {
            if (!it.chats.isNullOrEmpty()) {
                // The list is only replaced when the response has chats, so an empty response
                // leaves the old entries on screen. The unread total is posted either way.
                mMessageList.clear()
                mMessageList.addAll(it.chats!!)
                mAdapter.notifyDataSetChanged()
            }
            BusUtils.post("notReadMsg", it.not_read)
        })
    }

    /**
     * 请求消息列表数据
     */
    @BusUtils.Bus(tag = "RefresMessageFragment", threadMode = BusUtils.ThreadMode.MAIN)
    fun RefresMessageData() {
        askChatHead()
    }


    // Runs every time the fragment comes back, so returning from a chat re-queries the list. Login
    // state decides whether the not-logged-in overlay covers the list.
    override fun onResume() {
        super.onResume()
        if (UserUtil.isLogin()) {
            askChatHead()
            (activity as MainActivity).getReadInfo()
            rl_notlogin_layout.visibility=View.GONE
        }else{
            rl_notlogin_layout.visibility=View.VISIBLE
        }
    }
}
