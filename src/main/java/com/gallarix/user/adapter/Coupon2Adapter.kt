/*
 * Binds coupon cards whose look depends on mIndex, which is fixed at construction. A value of 3 is
 * the order-confirmation picker, 4 is an expired coupon, and any other value keeps the layout
 * defaults. Mode 3 shows a check mark and lets the detail link toggle the detail panel. Mode 4
 * greys the texts and background and hides the use button, badge and details. The amount, title,
 * threshold, validity period and usage notes are filled the same way in every mode.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.CouponBean
import com.gallarix.user.view.SlantedTextView

/**
 * mIndex = 3:确认订单优惠券 4:过期优惠券
 */
class Coupon2Adapter(layoutResId: Int, data: ArrayList<CouponBean>,index: Int,couponSelect: Int) : BaseQuickAdapter<CouponBean, BaseViewHolder>(layoutResId, data) {
    private var mIndex = index
    private var couponSelect: Int = 0
    init {
        this.couponSelect = couponSelect
    }
    override fun convert(helper: BaseViewHolder, item: CouponBean) {
        val detailTotal = helper.getView<LinearLayout>(R.id.item_coupon_detail_total)
        val view = helper.getView<ConstraintLayout>(R.id.item_coupon_money_total)
        when (mIndex) {
            3 -> {
                helper.getView<TextView>(R.id.item_coupon_detail)
                    .setOnClickListener {
                        detailTotal.visibility =
                            if (detailTotal.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    }
                helper.getView<TextView>(R.id.item_couple_use).visibility = View.GONE
                helper.getView<SlantedTextView>(R.id.item_coupon_type).visibility = View.GONE
                helper.getView<AppCompatImageView>(R.id.item_coupon_check).visibility = View.VISIBLE
                // The check is selected when the row's position equals couponSelect or when the
                // item's is_select is set.
                helper.getView<AppCompatImageView>(R.id.item_coupon_check).isSelected =
                    helper.position == couponSelect || item.is_select
            }
            4 -> {
                helper.setTextColorRes(R.id.item_coupon_name,R.color.colorGrayWhite)
                helper.setTextColorRes(R.id.item_coupon_threshold_money,R.color.colorGrayWhite)
                helper.setTextColorRes(R.id.item_coupon_time,R.color.colorGrayWhite)
                helper.getView<TextView>(R.id.item_couple_use).visibility = View.GONE
                detailTotal.visibility = View.GONE
                helper.getView<SlantedTextView>(R.id.item_coupon_type).visibility = View.GONE
                view.setBackgroundResource(R.mipmap.coupon_item_leftgray_bg)
                helper.getView<TextView>(R.id.item_coupon_detail).visibility = View.GONE
            }
        }

        // Shows "¥" plus money only when is_use is true; otherwise it shows money_title.
        helper.setText(R.id.item_coupon_money,
            if (true == item.is_use) "¥" + item.money else item.money_title)

        helper.setText(R.id.item_coupon_name, item.title)
        helper.setText(R.id.item_coupon_threshold_money, "满 ¥ " + item.threshold_money + " 可用")
        // The validity text comes from the first non-empty source in this order: time, then
        // start_time with end_time, then time_range; if none is set, the text is blank.
        if (item.time != null && item.time.length > 0) {
            helper.setText(R.id.item_coupon_time, item.time)
        } else if (item.start_time != null && item.start_time.length > 0) {
            // Each timestamp is cut at its first space, and only the part before that space is
            // kept.
            val start = item.start_time?.split(" ")?.get(0)
            val end = item.end_time?.split(" ")?.get(0)
            helper.setText(R.id.item_coupon_time, start + " - " + end)
        } else if (item.time_range != null && item.time_range.length > 0) {
            helper.setText(R.id.item_coupon_time, item.time_range)
        } else {
            helper.setText(R.id.item_coupon_time, "")
        }


        helper.getView<TextView>(R.id.item_coupon_note).visibility = View.VISIBLE
        // The fixed rule "one coupon per order, not refunded" always appears. A non-empty note is
        // placed first as item 1, and the rule becomes item 2.
        helper.setText(R.id.item_coupon_note,
            if ((item.note != null && item.note != "")) "1." + item.note + "\n2.单笔订单限用1张，退款时不退优惠券" else "1.单笔订单限用1张，退款时不退优惠券")

    }
}
