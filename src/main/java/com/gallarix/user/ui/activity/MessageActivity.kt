/*
 * Shows the user's chat sessions as a list and opens the chat screen for a tapped row. initData
 * builds the adapter over mMessageList, then asks the view model for the sessions, which are
 * appended to that same list. A tap starts the chat route with request code 100. When that returns
 * RESULT_OK, onActivityResult empties the list and loads it again.
 */
package com.gallarix.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.gallarix.user.R
import com.gallarix.user.adapter.MessageAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Message
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.InquiryViewModel
import kotlinx.android.synthetic.main.activity_recycleview.*
import kotlinx.android.synthetic.main.layout_statusbar_left.*

class MessageActivity : BaseActivity(R.layout.activity_recycleview) {

    // Created on first use and scoped to this activity.
    private val mInquiryVm by lazy { ViewModelProviders.of(this)[InquiryViewModel::class.java] }

    private lateinit var mAdapter:MessageAdapter

    // Owned here and shared by reference with the adapter, so changes appear only after
    // notifyDataSetChanged.
    private val mMessageList= arrayListOf<Message>()

    override fun initTitle() {
        vs_statusbar_left.inflate()//加载标题栏
        tv_status_title.text=resources.getString(R.string.message)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initAdapter()
        askChatHead()
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener { finish() }
    }

    private fun initAdapter() {
        // initAdapter must run before askChatHead, because the callback there uses mAdapter.
        mAdapter= MessageAdapter(R.layout.item_message_info,mMessageList)
        val divider = HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.colorTransparent)
                .sizeResId(R.dimen.height_10)
                .build()
        rv_recyclieview_list.addItemDecoration(divider)
        rv_recyclieview_list.adapter=mAdapter
        // 列表点击事件
        mAdapter.setOnItemClickListener{ _, _, position ->
            val message = mMessageList[position]
            // position indexes mMessageList directly, which works because the adapter was built on
            // this same list. Null patientid, askid and sessionid are sent as empty strings.
            ARouter.getInstance()
                    .build("/app/IMActivity")
                    .withString("toUserName",message.toUserName)
                    .withString("toUserId",message.touserid)
                    .withString("patientId",message.patientid?:"")
                    .withString("askId",message.askid?:"")
                    .withString("session_id",message.sessionid?:"")
                    .navigation(this@MessageActivity,100)
        }
    }

    private fun askChatHead(){
        // Appends rather than replaces, so a caller that reloads must clear the list first.
        mInquiryVm.askChatHead{
            mMessageList.addAll(it)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 100 matches the request code passed to navigation in initAdapter.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK){
            // Clearing first keeps askChatHead's append from duplicating rows.
            if (mMessageList.isNotEmpty()){
                mMessageList.clear()
                mAdapter.notifyDataSetChanged()
            }
            askChatHead()
        }
    }


}
