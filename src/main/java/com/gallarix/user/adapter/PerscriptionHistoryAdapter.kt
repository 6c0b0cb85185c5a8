/*
 * Binds prescription history rows with a numbered heading, a payment badge styled by pay_flag, and
 * a nested list of drugs. The badge is yellow with white text and the amount when the item is
 * unpaid and has a total_money. It has green text on no background, reading 已完成, when paid. In
 * every other case it is hidden.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.PrescriptionHistoryBean

class PerscriptionHistoryAdapter(layoutResId: Int, data: ArrayList<PrescriptionHistoryBean>) :
    BaseQuickAdapter<PrescriptionHistoryBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: PrescriptionHistoryBean) {
        // The heading number is the item's zero-based position plus one, so the first row reads
        // 第1次处方药品.
        helper.setText(R.id.tv_number, "第" + (getItemPosition(item) + 1) + "次处方药品")

        if (item.pay_flag != null) {//待支付，已支付
            if (item.pay_flag == 0) {//待支付
                if (item.total_money != null) {
                    // Each visible branch sets the background, text color and text together,
                    // because a recycled badge may still carry the other state's styling.
                    helper.getView<TextView>(R.id.tv_pay_flag).background =
                        context.resources.getDrawable(R.drawable.shape_yellow_radius30, null)
                    helper.setText(R.id.tv_pay_flag, "支付¥" + item.total_money)
                    helper.setTextColor(R.id.tv_pay_flag, context.resources.getColor(R.color.white, null))
                    helper.setVisible(R.id.tv_pay_flag, true)
                } else {
                    helper.setVisible(R.id.tv_pay_flag, false)
                }
            } else if (item.pay_flag == 1) {//已支付
                helper.getView<TextView>(R.id.tv_pay_flag).background = null
                helper.setTextColor(
                    R.id.tv_pay_flag,
                    context.resources.getColor(R.color.color_38a234, null)
                )
                helper.setText(R.id.tv_pay_flag, "已完成")
                helper.setVisible(R.id.tv_pay_flag, true)

            } else {
                helper.setVisible(R.id.tv_pay_flag, false)
            }
        } else {
            helper.setVisible(R.id.tv_pay_flag, false)
        }

        // A null or empty drug list hides the nested RecyclerView. Otherwise a new AskDrugAdapter
        // is created for it on every bind and the view is made visible again.
        if (item.askDrugMV == null || item.askDrugMV.size <= 0) {
            helper.getView<RecyclerView>(R.id.rv_askdrug_list).visibility = View.GONE
        } else {
            val recyclerView = helper.getView<RecyclerView>(R.id.rv_askdrug_list)
            recyclerView.adapter = AskDrugAdapter(R.layout.item_askdrug_layout, item.askDrugMV)
            recyclerView.visibility = View.VISIBLE
        }
    }
}
