/*
 * Binds one inquiry order per list row: the doctor's avatar and name, the illness note, the
 * creation time, and a status label plus an action button. The look of the status and button
 * depends on pay_flag, then ask_flag, then a per-state flag. Rows are recycled, so each view that
 * a branch may hide is reset first. The status text always comes from item.state, whatever branch
 * styled it.
 */
package com.gallarix.user.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.InquiryOrder
import com.gallarix.user.util.Util

class InquiryOrderAdapter(layoutResId: Int, data: ArrayList<InquiryOrder>) : BaseQuickAdapter<InquiryOrder, BaseViewHolder>(layoutResId, data) {
    /**
     * Holds only the doctor name of the row bound last; convert reads it back at once, so no state
     * carries between rows.
     */
    private var mDoctorName: String? = null
    override fun convert(helper: BaseViewHolder, item: InquiryOrder) {
        Glide.with(context).load(Util.getImageUrl(item.head_img)).error(R.drawable.ic_defaultuser).into(helper.getView<ImageView>(R.id.riv_item_inquiryorder_image))
        mDoctorName = item.doctorName
        // A null name means no doctor is assigned yet: the placeholder "暂未分配" is shown and the
        // level is cleared, so a recycled row keeps no old level.
        if (mDoctorName == null) {
            helper.setText(R.id.tv_item_inquiryorder_name, "暂未分配")
            helper.setText(R.id.tv_item_inquiryorder_level, "")
        } else {
            helper.setText(R.id.tv_item_inquiryorder_name, mDoctorName)
            helper.setText(R.id.tv_item_inquiryorder_level, item.the_level)
        }
        // A null or empty note hides both the description and its divider with GONE, so the row
        // shrinks. Otherwise both are shown again before the text is set.
        if (item.ill_note == null || item.ill_note?.isEmpty() == true) {
            helper.setGone(R.id.tv_item_inquiryorder_desc, true)
            helper.setGone(R.id.view_item_inquiryorder_line, true)
        } else {
            helper.setGone(R.id.tv_item_inquiryorder_desc, false)
            helper.setGone(R.id.view_item_inquiryorder_line, false)
            helper.setText(R.id.tv_item_inquiryorder_desc, item.ill_note)
        }
        helper.setText(R.id.tv_item_inquiryorder_time, Util.getFormartTime(item.create_time, "MM-dd HH:mm"))
        // Both views are reset to visible because the branches below may have hidden one of them
        // on an earlier bind of this recycled row.
        helper.getView<TextView>(R.id.tv_item_inquiryorder_button).visibility = View.VISIBLE
        helper.getView<TextView>(R.id.tv_item_inquiryorder_status).visibility = View.VISIBLE
        // Unpaid orders get a red status and the "去支付" button whatever ask_flag holds; ask_flag is
        // read only when pay_flag is non-zero.
        if (item.pay_flag == 0) {
            helper.setTextColor(R.id.tv_item_inquiryorder_status, Color.RED)
            helper.setText(R.id.tv_item_inquiryorder_button, "去支付")
            helper.setTextColor(R.id.tv_item_inquiryorder_button, Color.parseColor("#FF9D3B"))
            helper.setBackgroundResource(R.id.tv_item_inquiryorder_button, R.drawable.shape_yellow_radius30_frame)
        } else {
            // For example, pay_flag 1, ask_flag 2 and isEval 0 give a gray status and the "评价"
            // button on the primary frame. With isEval 1 the button is hidden but keeps its space.
            if (item.ask_flag == 0) {
                helper.setTextColor(R.id.tv_item_inquiryorder_status, Color.parseColor("#ffb31a"))
                helper.getView<TextView>(R.id.tv_item_inquiryorder_button).visibility = View.INVISIBLE
            } else if (item.ask_flag == 1) {
                helper.setTextColor(R.id.tv_item_inquiryorder_status, Color.parseColor("#00b300"))
                if (item.drugHead_flag == 1) {
                    helper.setText(R.id.tv_item_inquiryorder_button, "已开处方")
                } else {
                    helper.getView<TextView>(R.id.tv_item_inquiryorder_button).visibility = View.INVISIBLE
                }
            } else if (item.ask_flag == 2) {
                helper.setTextColor(R.id.tv_item_inquiryorder_status, Color.GRAY)
                //是否已评价 0未评价 1已评价
                if (item.isEval == 0) {
                    helper.setText(R.id.tv_item_inquiryorder_button, "评价")
                    helper.setTextColor(R.id.tv_item_inquiryorder_button, Color.parseColor("#20B4BC"))
                    helper.setBackgroundResource(R.id.tv_item_inquiryorder_button, R.drawable.shape_primary_radius30_frame)
                } else {
                    helper.getView<TextView>(R.id.tv_item_inquiryorder_button).visibility = View.INVISIBLE
                }
            } else if (item.ask_flag == 3) {
                helper.setTextColor(R.id.tv_item_inquiryorder_status, Color.GRAY)
                helper.setText(R.id.tv_item_inquiryorder_button, "在线复诊")
            } else {
                helper.getView<TextView>(R.id.tv_item_inquiryorder_status).visibility = View.INVISIBLE
            }
        }
        helper.setText(R.id.tv_item_inquiryorder_status, item.state)
    }
}
