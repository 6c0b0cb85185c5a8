/*
 * Shows a withdrawal amount option as a framed text with the unit 元. Whether the option is
 * selected switches both its frame drawable and its text color.
 */
package com.gallarix.user.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.WithdrawInfo

class WithdrawAdapter(layoutResId: Int, data: ArrayList<WithdrawInfo>) :
    BaseQuickAdapter<WithdrawInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: WithdrawInfo) {
        val tvMoney: TextView = helper.getView(R.id.tv_withdraw)
        // A null amount leaves the text unchanged, so it keeps whatever the layout or a previous
        // bind put there.
        if (item.money != null) {
            tvMoney.text = item.money + "元"
        }

        // Selection changes both properties together. The caller updates `isSelect` and rebinds to
        // move the highlight.
        if (item.isSelect) {
            tvMoney.background = context.resources.getDrawable(R.drawable.shape_bule_frame5,null)
            tvMoney.setTextColor(context.resources.getColor(R.color.colorPrimary,null))
        } else {
            tvMoney.background = context.resources.getDrawable(R.drawable.shape_gray_frame,null)
            tvMoney.setTextColor(context.resources.getColor(R.color.color_9FA0A0,null))
        }
    }
}
