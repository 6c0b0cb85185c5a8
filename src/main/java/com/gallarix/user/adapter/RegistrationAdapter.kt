/*
 * Binds doctor registration slots into list rows. Week, date and hospital are each shown only when
 * present. When all_num is known, the remaining count is computed from all_num and regist_num, and
 * that count sets the book button to either bookable or full. Price and all_num change their views
 * only when non-null.
 */
package com.gallarix.user.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.DoctorRegistrationBean

class RegistrationAdapter(
    layoutResId: Int,
    data: ArrayList<DoctorRegistrationBean>
) : BaseQuickAdapter<DoctorRegistrationBean, BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: DoctorRegistrationBean) {
        // Each of these fields is hidden when null, so a reused row never keeps the previous
        // slot's text.
        if (item?.week!=null){
            helper.setVisible(R.id.tv_guahao_week,true)
            helper.setText(R.id.tv_guahao_week,item?.week)
        }else{
            helper.setVisible(R.id.tv_guahao_week,false)
        }
        //date
        if (item?.date_min!=null){
            helper.setVisible(R.id.tv_date_min,true)
            helper.setText(R.id.tv_date_min,item?.date_min)
        }else{
            helper.setVisible(R.id.tv_date_min,false)
        }
        if (item?.hospitail_name!=null){
            helper.setVisible(R.id.tv_hospitail_name,true)
            helper.setText(R.id.tv_hospitail_name,item?.hospitail_name)
        }else{
            helper.setVisible(R.id.tv_hospitail_name,false)
        }
        //price
        if (item?.price!=null){
            helper.setVisible(R.id.tv_guahao_price,true)
            helper.setText(R.id.tv_guahao_price,"￥${item?.price}")
        }
        //all_num
        if (item?.all_num!=null){
            helper.setVisible(R.id.tv_all_num,true)
            // Remaining equals all_num minus regist_num, with a null regist_num counted as 0. For
            // example, all_num 10 and regist_num 3 shows "剩余号源:7个".
            helper.setText(R.id.tv_all_num,"剩余号源:${item?.all_num?.minus(item?.regist_num?:0)}个")
            // Elvis binds tighter than ">", so this compares (remaining ?: 0) > 0. For example, 10
            // − 10 = 0 fails the test and the row shows "满号" on the gray background.
            if (item?.all_num?.minus(item?.regist_num?:0)?:0>0){
                //可以预约
                helper.setText(R.id.tv_isappointment,"预约")
                helper.getView<TextView>(R.id.tv_isappointment).background =
                    context.resources.getDrawable(R.drawable.shape_button_radius)
                helper.setTextColor(R.id.tv_isappointment,context.getColor(R.color.white))
            }else{
                //满号
                helper.setText(R.id.tv_isappointment,"满号")
                helper.getView<TextView>(R.id.tv_isappointment).background =
                    context.resources.getDrawable(R.drawable.shape_gray_darkradius30)
                helper.setTextColor(R.id.tv_isappointment,context.getColor(R.color.white))
            }
        }
    }
}
