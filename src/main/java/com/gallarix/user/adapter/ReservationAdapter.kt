/*
 * Binds reservation orders into list rows. Each row gets a title made from the doctor and
 * department names, the order time, a status image chosen by status_code, a colored status label,
 * and up to two action buttons. The left button and the right button are each picked by the first
 * set flag in a fixed priority order. A button is hidden when none of its flags equals 1, so
 * recycled rows never keep a stale action.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.ReservationOrder

class ReservationAdapter(layoutResId: Int, data: ArrayList<ReservationOrder>) :
    BaseQuickAdapter<ReservationOrder, BaseViewHolder>(layoutResId, data) {

    private lateinit var tvButton: TextView
    /**
     * Sets every view of the row from item on each bind, so that reused holders are fully
     * overwritten.
     */
    override fun convert(helper: BaseViewHolder, item: ReservationOrder) {
        //预约的标题[医生名字]-[医生科室]
        helper.setText(
            R.id.tv_item_reservation_title,
            item?.doctor_name + " - " + item?.departs_name
        )
        helper.setText(
            R.id.tv_item_reservation_time,
            item?.time
        )
        //这里需要根据得到的状态值显示不同的状态图片（根据状态码显示）
        var resId = 0
        // Codes 1 through 4 each have their own image, and codes 5 and 6 share the timeout image.
        // Any other code leaves resId at 0.
        when (item?.status_code) {
            1 -> resId = R.mipmap.image_reservation_paid
            2 -> resId = R.mipmap.image_reservation_reporting
            3 -> resId = R.mipmap.image_reservation_seedoctor
            4 -> resId = R.mipmap.image_reservation_done
            5 -> resId = R.mipmap.image_reservation_timeout
            6 -> resId = R.mipmap.image_reservation_timeout
        }
        helper.getView<ImageView>(R.id.ig_reserva_status).setImageResource(resId)
        if(item?.status!=null){
            helper.setText(R.id.tv_item_status,item?.status)
            // The color is chosen by exact string match on the status text. Pending-payment and
            // to-be-seen states are red, pending-report is yellow, and cancelled or unknown states
            // are gray.
            when(item?.status){
                "已取消" -> helper.setTextColor(R.id.tv_item_status,context.getColor(R.color.text_black9))
                "待报道" -> helper.setTextColor(R.id.tv_item_status,context.getColor(R.color.colorYellow1))
                "待支付" -> helper.setTextColor(R.id.tv_item_status,context.getColor(R.color.colorRed))
                "待看诊" -> helper.setTextColor(R.id.tv_item_status,context.getColor(R.color.colorRed))
                "等待支付" -> helper.setTextColor(R.id.tv_item_status,context.getColor(R.color.colorRed))
                else -> helper.setTextColor(R.id.tv_item_status,context.getColor(R.color.text_black9))
            }
        }
        //根据flag的值隐藏和显示button
        if (item?.btn_cancel_flag==1) {
            //取消订单
            helper.getView<TextView>(R.id.tv_item_reservation_button_left).visibility = View.VISIBLE
            // The cancel-order flag is checked first, so when both cancel flags are 1 the row
            // offers only "取消订单" in blue.
            helper.getView<TextView>(R.id.tv_item_reservation_button_left).background =
                context.getDrawable(R.drawable.shape_bule_frame30)
            helper.setText(
                R.id.tv_item_reservation_button_left,
                "取消订单"
            )
            helper.setTextColor(
                R.id.tv_item_reservation_button_left,
                context.getColor(R.color.colorPrimary)
            )

        } else if (item?.btn_cancel_guahao_flag==1) {
            //取消挂号
            helper.getView<TextView>(R.id.tv_item_reservation_button_left).visibility = View.VISIBLE
            // "取消挂号" appears only when btn_cancel_flag is not 1 and btn_cancel_guahao_flag is 1.
            // It is drawn in yellow.
            helper.getView<TextView>(R.id.tv_item_reservation_button_left).background =
                context.getDrawable(R.drawable.shape_yellow_frame30)
            helper.setText(
                R.id.tv_item_reservation_button_left,
                "取消挂号"
            )
            helper.setTextColor(
                R.id.tv_item_reservation_button_left,
                context.getColor(R.color.colorYellow1)
            )
        } else {
            helper.getView<TextView>(R.id.tv_item_reservation_button_left).visibility = View.GONE
        }
        //右边按钮
        if (item?.btn_pay_flag==1) {
            // The right button's priority is pay, then report, then queue. For example, pay and
            // queue flags both set to 1 shows only "去支付".
            helper.getView<TextView>(R.id.tv_item_reservation_right).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.tv_item_reservation_right).background =
                context.getDrawable(R.drawable.shape_blue_frame_30)
            helper.setText(
                R.id.tv_item_reservation_right,
                "去支付"
            )
            helper.setTextColor(
                R.id.tv_item_reservation_right,
                context.getColor(R.color.colorPrimary)
            )
        } else if (item?.btn_report_flag==1) {
            helper.getView<TextView>(R.id.tv_item_reservation_right).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.tv_item_reservation_right).background =
                context.getDrawable(R.drawable.shape_yellow_frame_radius30)
            helper.setText(
                R.id.tv_item_reservation_right,
                "去报道"
            )
            helper.setTextColor(
                R.id.tv_item_reservation_right,
                context.getColor(R.color.colorYellow1)
            )
        } else if (item?.btn_queue_flag==1) {
            //排队列表
            helper.getView<TextView>(R.id.tv_item_reservation_right).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.tv_item_reservation_right).background =
                context.getDrawable(R.drawable.shape_blue_frame_30)
            helper.setText(
                R.id.tv_item_reservation_right,
                "排队列表"
            )
            helper.setTextColor(
                R.id.tv_item_reservation_right,
                context.getColor(R.color.colorPrimary)
            )
        } else {
            // When none of the three right-side flags is 1, the button is hidden.
            helper.getView<TextView>(R.id.tv_item_reservation_right).visibility = View.GONE
        }
    }
}
