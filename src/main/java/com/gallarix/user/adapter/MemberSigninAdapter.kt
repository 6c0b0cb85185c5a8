/*
 * Binds one sign-in day per row: the points and weekday text, styled by whether that day is
 * signed.
 */
package com.gallarix.user.adapter

import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.MemberSignInfo

class MemberSigninAdapter (layoutResId: Int,data: ArrayList<MemberSignInfo>) : BaseQuickAdapter<MemberSignInfo, BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: MemberSignInfo) {
        helper.setText(R.id.tv_point,item.point)
        helper.setText(R.id.tv_week,item.week)
        // Signed days get the shape_yellow_circle and shape_yellow_radius5 backgrounds with white
        // text. Unsigned days get the gray shapes and text_black9. Both branches set the same four
        // properties, so a recycled row never keeps the other state's look.
        if (item.sign_flag) {
            helper.getView<TextView>(R.id.tv_point).setBackground(context.resources.getDrawable(R.drawable.shape_yellow_circle,null))
            helper.setTextColor(R.id.tv_point,context.getColor(R.color.white))
            helper.setTextColor(R.id.tv_week,context.getColor(R.color.white))
            helper.getView<LinearLayout>(R.id.ll_signin).setBackground(context.resources.getDrawable(R.drawable.shape_yellow_radius5,null))
        }else{
            helper.getView<TextView>(R.id.tv_point).setBackground(context.resources.getDrawable(R.drawable.shape_gray_circle_e6,null))
            helper.setTextColor(R.id.tv_point,context.getColor(R.color.text_black9))
            helper.setTextColor(R.id.tv_week,context.getColor(R.color.text_black9))
            helper.getView<LinearLayout>(R.id.ll_signin).setBackground(context.resources.getDrawable(R.drawable.shape_gray_radius5,null))
        }
    }
}
