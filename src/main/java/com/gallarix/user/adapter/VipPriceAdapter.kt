/*
 * Binds a VIP price option: the plan name, the current price, a struck-through marked price, a
 * recommend badge and the selection state. Both prices are formatted by `Util.getFormartPrice` and
 * prefixed with "¥ ".
 */
package com.gallarix.user.adapter

import android.graphics.Paint
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.VipPrice
import com.gallarix.user.util.Util

class VipPriceAdapter(layoutResId: Int, data: ArrayList<VipPrice>) :
    BaseQuickAdapter<VipPrice, BaseViewHolder>(layoutResId, data) {

    /**
     * Holds only the view from the most recent `convert` call, and each bind overwrites it.
     */
    private lateinit var tvOld: TextView

    override fun convert(helper: BaseViewHolder, item: VipPrice) {
        helper.setText(R.id.tv_item_joinvip_level, item.name)
        helper.setText(R.id.tv_item_joinvip_price, "¥ " + Util.getFormartPrice(item.price))

        tvOld = helper.getView(R.id.tv_item_joinvip_old)
        tvOld.text = "¥ " + Util.getFormartPrice(item.markPrice)
        // This assignment adds strike-through to the existing paint flags.
        tvOld.paintFlags = tvOld.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // The badge is shown only when `hotFlag` is exactly 1.
        helper.setVisible(R.id.tv_item_joinvip_recommend, item.hotFlag == 1)

        val llRoot = helper.getView<LinearLayout>(R.id.ll_item_joinvip_bg)
        // The selected flag drives the row's state-dependent background, so the caller marks the
        // chosen plan through `isSelector` and rebinds.
        llRoot.isSelected = item.isSelector
    }

}
