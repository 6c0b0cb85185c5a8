/*
 * Binds group-buy order rows and wires their buttons. Text fields are set only when non-null; a
 * null leaves the view's current text in place. The item's tab value, read once when binding and
 * again on each click, decides which buttons show, the label of the action button and where a tap
 * on it goes. Tapping the row opens the order detail screen, and the customer-service button opens
 * a chat screen with fixed arguments. Listeners are reassigned on every bind, so each one captures
 * the item currently shown.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.PuzzlePieceOrderInfo
import com.gallarix.user.util.Util

class PuzzlePieceOrderAdapter(layoutResId: Int, data: ArrayList<PuzzlePieceOrderInfo>) :
        BaseQuickAdapter<PuzzlePieceOrderInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: PuzzlePieceOrderInfo) {
        Glide.with(context).load(Util.getImageUrl(item.product_img)).into(helper.getView<ImageView>(R.id.iv_item_order_image))
        if (item.time != null) {
            helper.setText(R.id.tv_item_order_time, item.time)
        }
        if (item.state != null) {
            helper.setText(R.id.tv_item_order_status, item.state)
        }
        if (item.product_name != null) {
            helper.setText(R.id.tv_item_order_name, item.product_name)
        }
        if (item.product_poa_name != null) {
            helper.setText(R.id.tv_item_order_space, "规格" + ": " + item.product_poa_name)
        }
        if (item.product_poa_name != null) {
            helper.setText(R.id.tv_item_order_price, "¥" + item.money)
        }

        val tv_order_toServer = helper.getView<TextView>(R.id.tv_puzzlepiceorder_toServer)
        val tv_change_order = helper.getView<TextView>(R.id.tv_puzzlepiceorder_order)
        val ll_puzzlepiece_order = helper.getView<LinearLayout>(R.id.ll_puzzlepiceorder_layout)

        // Tab 1 hides customer service, tab 2 shows it and tab 3 hides it; all three show the
        // action button. Any other tab value changes neither button, and no label is set.
        when (item.tab) {
            1 -> {
                tv_change_order.setVisibility(View.VISIBLE)
                tv_order_toServer.setVisibility(View.GONE)
                tv_change_order.text = "邀请好友拼团"
            }
            2 -> {
                tv_order_toServer.setVisibility(View.VISIBLE)
                tv_change_order.setVisibility(View.VISIBLE)
                tv_change_order.text = "修改地址"
            }
            3 -> {
                tv_order_toServer.setVisibility(View.GONE)
                tv_change_order.setVisibility(View.VISIBLE)
                tv_change_order.text = "再次拼单"
            }
        }

        //联系客服
        tv_order_toServer.setOnClickListener {
            // The same fixed recipient and session arguments are sent whichever order the row
            // shows.
            ARouter.getInstance().build("/app/IMActivity")
                    .withString("toUserName", "示例客服")
                    .withString("toUserId", "100001")
                    .withString("session_id", "new_kefu")
                    .navigation()

        }
        //                邀请好友 修改地址 再次购买    action
        tv_change_order.setOnClickListener {
            // Tab 1 posts the item on the BusUtils tag "puzzlepiece_invitational" for a subscriber
            // to handle. Tab 2 passes orderid as iuid with type "order". Tab 3 passes product_id
            // and promotionid. Other values do nothing.
            when (item.tab) {
                1 ->
                    BusUtils.post("puzzlepiece_invitational", item)
                2 ->
                    ARouter.getInstance().build("/app/ChangeAddressActivity").withString("iuid", item.orderid).withString("type", "order").navigation()
                3 ->
                    ARouter.getInstance().build("/app/PuzzlePieceProductActivity")
                            .withString("iuid", item.product_id)
                            .withString("promotionid", item.promotionid)
                            .navigation()
            }

        }
        //item点击跳转拼单详情
        ll_puzzlepiece_order.setOnClickListener {
            // The detail screen receives item.id, not orderid, under the key iuid.
            ARouter.getInstance().build("/app/PuzzlePieceOrderDetailActivity")
                    .withString("iuid", item.id)
                    .navigation()
        }
    }

}
