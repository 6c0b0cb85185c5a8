/*
 * Binds a time-slot row: period label, times and price. The flag then chooses the top background
 * shape and the label colors.
 */
package com.gallarix.user.adapter

import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.TimeIntervalInfo

class TimeIntervalAdapter(layoutResId: Int, data: ArrayList<TimeIntervalInfo>) :
    BaseQuickAdapter<TimeIntervalInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: TimeIntervalInfo) {
        if (item.am_pm != null) {
            helper.setText(R.id.tv_am_pm, item.am_pm)

        }
        if (item.times != null) {
            helper.setText(R.id.tv_times, item.times)

        }
        // A null price is shown as ￥0, while a price of "50" is shown as ￥50.
        if (item.price != null) {
            helper.setText(R.id.tv_guahao_prices, "￥" + item.price)
        } else {
            helper.setText(R.id.tv_guahao_prices, "￥" + "0")
        }
        // A true flag gives the shape_gray_radius10_top background with dark text, and a false
        // flag gives the shape_gray_radius10_tops background with white text.
        if (item.flag) {
            helper.getView<LinearLayout>(R.id.ll_tiem_top).setBackground(context.getDrawable(R.drawable.shape_gray_radius10_top))
            helper.setTextColor(R.id.tv_am_pm, context.getColor(R.color.color_4D4D4D))
            helper.setTextColor(R.id.tv_times, context.getColor(R.color.color_4D4D4D))
        } else {
            helper.getView<LinearLayout>(R.id.ll_tiem_top).setBackground(context.getDrawable(R.drawable.shape_gray_radius10_tops))
            helper.setTextColor(R.id.tv_am_pm, context.getColor(R.color.white))
            helper.setTextColor(R.id.tv_times, context.getColor(R.color.white))
        }

    }
}
