/*
 * Binds a withdrawal entry as an amount in 元 and a count in 张. Each field is written only when it
 * is non-null.
 */
package com.gallarix.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.WithdrawInfo

class WithdrawTwoAdapter(layoutResId: Int, data: ArrayList<WithdrawInfo>) :
    BaseQuickAdapter<WithdrawInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: WithdrawInfo) {
        if (item.money != null) {
            helper.setText(R.id.tv_withdraw, item.money + "元")
        }
        // A null count skips the write, leaving the previous text in place on a reused view.
        if (item.num != null) {
            helper.setText(R.id.tv_withdraw_number, (item.num).toString() + "张")
        }
    }
}
