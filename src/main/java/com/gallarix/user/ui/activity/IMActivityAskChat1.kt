/*
 * Handles one page of chat history for an IMActivity session. It marks which side each message
 * sits on, merges the page into the activity's message list, and copies the session info into the
 * activity's fields and views. Because it writes views directly, it has to be invoked on the main
 * thread.
 */
package com.gallarix.user.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.gallarix.user.R
import com.gallarix.user.model.MessgeModel
import com.gallarix.user.model.SearchProduct
import com.gallarix.user.model.SendGoods

class IMActivityAskChat1(private val imActivity: IMActivity, private val seesionId: String) :
    Function1<MessgeModel, Unit> {
  override fun invoke(it: MessgeModel) {
    LogUtils.i("seesionId : $seesionId ~~~ ${JSON.toJSONString(it)}")
    if (it.chats != null && it.chats.size > 0) {
      // The recipient is only taken from the first message when none came with the launch intent.
      if (imActivity.mToUserId == null || imActivity.mToUserId == "") {
        imActivity.mToUserId = it.chats[0].touserid;
      }
      // isLeft is true for messages not sent by the current user; map is used here only for its
      // side effect.
      it.chats.map { data ->
        data.isLeft = data.userid != imActivity.mUserId
      }
      imActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
      // A full page of 10 suggests older history may remain, so pull-to-refresh is enabled further
      // down; a page of 7 disables it.
      imActivity.isSlect = it.chats.size == 10
      // When isRefresh is set, the page is appended and the list jumps to the newest message.
      // Otherwise it is older history and is prepended at index 0.
      if (imActivity.isRefresh) {
        imActivity.mMessageList.addAll(it.chats)
        imActivity.findViewById<RecyclerView>(R.id.rv_im_list).scrollToPosition(imActivity.mMessageList.size - 1)
      } else {
        imActivity.mMessageList.addAll(0, it.chats)
        imActivity.findViewById<RecyclerView>(R.id.rv_im_list).postDelayed({
          // Scrolling to chats.size keeps the previously first message in view: after prepending
          // 10, it sits at index 10. The delay lets notifyDataSetChanged below take effect first.
          imActivity.findViewById<RecyclerView>(R.id.rv_im_list).scrollToPosition(it.chats.size)
        }, 100)
      }
    } else {
      imActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
      imActivity.isSlect = false
    }
    // Null info fields are stored as empty strings, so later checks only need isNotEmpty.
    imActivity.doctorid = it.info.doctorid?:""
    imActivity.mSessionEndTime = it.info.session_end_time?:""
    imActivity.setVeiwAndData(it.info.ask_flag)
    imActivity.mAskId = it.info.askid?:""
    imActivity.mPatientId = it.info.patientid?:""
    imActivity.mToUserName =it.info.to_user_name?:""
    if (imActivity.mToUserName.isNotEmpty()){
      imActivity.findViewById<TextView>(R.id.tv_status_title).setText(imActivity.mToUserName)
    }

    imActivity.mAskType = it.info.ask_type
    // Only ask type 3 shows the remaining-questions counter.
    if (imActivity.mAskType ==3){
      imActivity.findViewById<TextView>(R.id.tv_ask_count).visibility =View.VISIBLE
      imActivity.mAskCount = it.info.ask_count
      imActivity.findViewById<TextView>(R.id.tv_ask_count).text = "剩余提问次数 ${it.info.ask_count}"
    }
    if (imActivity.isImFrament){
      imActivity.initPage()
    }
    imActivity.mAdapter.notifyDataSetChanged()
    imActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(imActivity.isSlect)
    // For a "new_kefu" session launched with goods JSON, the product is parsed and the id of the
    // SendGoods built from it is sent to the current recipient.
    if (seesionId == "new_kefu" && !imActivity.mGoods.isNullOrEmpty()){
      val product : SearchProduct = JSON.parseObject(imActivity.mGoods,SearchProduct::class.java)
      val sendGoods = SendGoods("¥"+product.thePrice, product.IUID, product.smallImg,product.name)
      imActivity.sendProduct(imActivity.mToUserId,imActivity.mSessionId,sendGoods.id)
    }
  }

}
