/*
 * Binds CounpInfo entries into rows with an optional title, an optional action button and a
 * divider. The title and button are hidden when their data is absent. The button's label,
 * background and text colour depend first on is_use and then on type. The divider is hidden only
 * on the last row.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.CounpInfo

class EquityDirectAdapter(layoutResId: Int, data: ArrayList<CounpInfo>) :
    BaseQuickAdapter<CounpInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CounpInfo) {
        // With count above 0 the count is appended: title "Voucher" with count 3 shows "Voucher(
        // x3 )". A count of 0 or less shows the title alone.
        if (item.title != null) {
            helper.setVisible(R.id.tv_title, true)
            helper.setText(
                R.id.tv_title,
                if (item.count > 0) (item.title + "( x" + item.count + " )") else item.title
            )
        } else {
            helper.setVisible(R.id.tv_title, false)
        }
        if (item.type != null && item.type.isNotEmpty()) {
            helper.setVisible(R.id.tv_type, true)
            // is_use wins over type, so a used item shows "已使用" whatever its type. Otherwise "ask"
            // and "fast_ask" share one label, "提现" and "shop" each have their own, and any other
            // type gets the generic "去使用".
            val text = if (item.is_use)  "已使用" else when (item.type){
                "ask","fast_ask" -> "去问诊"
                "提现" -> "去提现"
                "shop" -> "去购买"
                else -> "去使用"
            }

            // Background and text colour are set on both branches, so a recycled view never keeps
            // the previous item's used or unused look.
            if (item.is_use) {
                helper.getView<TextView>(R.id.tv_type).background = context.resources.getDrawable(R.drawable.shape_gray_radius30, null)
                helper.setTextColor(R.id.tv_type,context.getColor(R.color.text_black9))
            }else{
                helper.getView<TextView>(R.id.tv_type).background = context.resources.getDrawable(R.drawable.shape_yellow_radius30, null)
                helper.setTextColor(R.id.tv_type,context.getColor(R.color.white))
            }
            helper.setText(R.id.tv_type, text)
        }else{
            helper.setVisible(R.id.tv_type, false)
        }
        // The last row is found by comparing with the list size at bind time; every other row
        // shows the divider.
        if (helper.position == data.size - 1){
            helper.getView<View>(R.id.line_view).visibility = View.GONE
        }else{
            helper.getView<View>(R.id.line_view).visibility = View.VISIBLE
        }

    }
}
