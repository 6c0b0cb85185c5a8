/*
 * Draws calendar day cells whose look depends on the item's isSelect flag and on whether it has a
 * title.
 */
package com.gallarix.user.adapter

import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.CalendarGuaBean

class CalendarAdapter(layoutResId: Int, data: ArrayList<CalendarGuaBean>) : BaseQuickAdapter<CalendarGuaBean, BaseViewHolder>(layoutResId, data){
    override fun convert(helper: BaseViewHolder, item: CalendarGuaBean) {
        if(item.day!=null) helper.setText(R.id.tv_calendar_day,item.day)
        // A null title only hides the view with INVISIBLE, so a cell keeps the same height with or
        // without a title.
        if (item.title != null) {
            helper.setVisible(R.id.tv_calendar_title,true)
            helper.setText(R.id.tv_calendar_title, item.title)
        } else
            helper.setVisible(R.id.tv_calendar_title,false)

        // Both branches set the background and both text colours, so a reused cell never keeps the
        // gradient or white text of its previous item. A selected cell gets the blue gradient
        // drawable and white text; otherwise it has no background, a gray day and a primary-colour
        // title.
        if(item.isSelect){
            helper.getView<LinearLayout>(R.id.ll_calendar).background = context.resources.getDrawable(R.drawable.shape_bule_gradients45_bg,null)
            helper.setTextColor(R.id.tv_calendar_day,context.getColor(R.color.white))
            helper.setTextColor(R.id.tv_calendar_title,context.getColor(R.color.white))
        }else{
            helper.getView<LinearLayout>(R.id.ll_calendar).background = null
            helper.setTextColor(R.id.tv_calendar_day,context.getColor(R.color.color_4D4D4D))
            helper.setTextColor(R.id.tv_calendar_title,context.getColor(R.color.colorPrimary))
        }
    }
}
