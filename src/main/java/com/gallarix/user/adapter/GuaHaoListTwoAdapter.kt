/*
 * Lists calendar days, coloring each day's text by its state: selected, code 0, or normal.
 */
package com.gallarix.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.CalendarGuaBean

class GuaHaoListTwoAdapter(
    layoutResId: Int,
    data: ArrayList<CalendarGuaBean>
) :

    BaseQuickAdapter<CalendarGuaBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CalendarGuaBean) {
        // When day is null, neither the text nor the color is set.
        if (item.day != null) {
            helper.setText(R.id.tv_ghname, item.day)
            // 选中高亮，code 为 0 时置灰
            if (item.isSelect) {
                helper.setTextColor(
                    R.id.tv_ghname,
                    context.getResources().getColor(R.color.colorYellow1)
                )
            } else if (item.code == 0) {
                helper.setTextColor(
                    R.id.tv_ghname,
                    context.getResources().getColor(R.color.color_D5D5D5)
                )
            } else {
                // Any other code, for example 1, gets the normal dark text.
                helper.setTextColor(
                    R.id.tv_ghname,
                    context.getResources().getColor(R.color.color_4D4D4D)
                )
            }
        }
    }
}
