/*
 * Binds CouponBean2 items into coupon cards, styled by one display mode that is fixed at
 * construction and applied to every row. In convert, the mode block first sets backgrounds,
 * colours, visibility and click handlers. The shared text binding then fills the card's text
 * fields from the item. Last, each row's note list goes into its own nested CouponNotesAdapter. In
 * modes 0 and 3, tapping the detail text switches the row's detail block between VISIBLE and GONE.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.CouponBean2
import com.gallarix.user.view.SlantedTextView

/**
 * mIndex picks the mode for all rows and couponSelect is the one position whose check icon is
 * selected in mode 3; nothing in this class reassigns either value.
 */
class CouponAdapter(layoutResId: Int, data: ArrayList<CouponBean2>, private var mIndex: Int, private var couponSelect: Int) : BaseQuickAdapter<CouponBean2, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CouponBean2) {
        val llCouponHead = helper.getView<LinearLayout>(R.id.item_coupon_head)
        val ivCouponType = helper.getView<ImageView>(R.id.iv_coupon_type)
        val itemTotal = helper.getView<LinearLayout>(R.id.item_coupon_detail_total)
        val itemMoneyTotalLayout = helper.getView<RelativeLayout>(R.id.item_coupon_money_total)
        // Modes 1 and 2 set the same text colours and differ only in the head's type image. Mode 4
        // greys the text and hides the use button, detail block, type tag and detail button. Any
        // value outside 0–4 skips styling and runs only the shared text binding.
        when (mIndex) {
            0 -> {
                llCouponHead.setBackgroundResource(R.mipmap.ic_coupon_bg)
                ivCouponType.setImageResource(R.mipmap.ic_coupon_title)
                // The listener captures this row's itemTotal, so a tap affects only the bound
                // card; rebinding attaches a fresh listener that replaces the earlier one.
                helper.getView<TextView>(R.id.item_coupon_detail).setOnClickListener {
                    if (itemTotal.visibility == View.VISIBLE){
                        itemTotal.visibility = View.GONE
                    }else{
                        itemTotal.visibility = View.VISIBLE
                    }
                }
            }
            1 -> {
                llCouponHead.setBackgroundResource(R.mipmap.ic_coupon_bg2)
                ivCouponType.setImageResource(R.mipmap.ic_coupon_ysy)
                helper.setTextColorRes(R.id.item_coupon_name, R.color.colorBlack)
                helper.setTextColorRes(R.id.item_coupon_time, R.color.colorGrayWhite)
                helper.setTextColorRes(R.id.item_coupon_threshold_money, R.color.colorGrayWhite)
                helper.setTextColorRes(R.id.item_couple_use, R.color.colorGrayWhite)
            }
            2 -> {
                llCouponHead.setBackgroundResource(R.mipmap.ic_coupon_bg2)
                ivCouponType.setImageResource(R.mipmap.ic_coupon_ygq)
                helper.setTextColorRes(R.id.item_coupon_name, R.color.colorBlack)
                helper.setTextColorRes(R.id.item_coupon_time, R.color.colorGrayWhite)
                helper.setTextColorRes(R.id.item_coupon_threshold_money, R.color.colorGrayWhite)
                helper.setTextColorRes(R.id.item_couple_use, R.color.colorGrayWhite)
            }
            3 -> {
                helper.getView<TextView>(R.id.item_coupon_detail).setOnClickListener {
                    if (itemTotal.visibility == View.VISIBLE){
                        itemTotal.visibility = View.GONE
                    }else{
                        itemTotal.visibility = View.VISIBLE
                    }
                }
                helper.getView<TextView>(R.id.item_couple_use).visibility =View.GONE
                helper.getView<SlantedTextView>(R.id.item_coupon_type).visibility = View.GONE
                helper.getView<AppCompatImageView>(R.id.item_coupon_check).visibility =View.VISIBLE
                // With couponSelect 2, only the third row (position 2) shows a selected check icon
                // and every other row shows it unselected.
                helper.getView<AppCompatImageView>(R.id.item_coupon_check).isSelected = helper.position == couponSelect


            }
            4 -> {
                helper.setTextColorRes(R.id.item_coupon_name, R.color.colorGrayWhite)
                helper.setTextColorRes(R.id.item_coupon_threshold_money, R.color.colorGrayWhite)
                helper.setTextColorRes(R.id.item_coupon_time, R.color.colorGrayWhite)//当优惠券不可用时，隐藏优惠券类型标签
                helper.getView<TextView>(R.id.item_couple_use).visibility = View.GONE
                itemTotal.visibility =View.GONE
                helper.getView<SlantedTextView>(R.id.item_coupon_type).visibility = View.GONE
                itemMoneyTotalLayout.setBackgroundResource(R.drawable.gray_radius_12_bg)
                //代金券详情按钮隐藏
                helper.getView<TextView>(R.id.item_coupon_detail).visibility = View.GONE
            }
        }

        // This text binding runs after the mode block for every mode, so the fields are filled the
        // same way whatever the styling.
        helper.setText(R.id.item_coupon_money, item.money_note)
        helper.setText(R.id.item_coupon_name, item.title_note)
        helper.setText(R.id.item_coupon_threshold_money, item.title2_note)
        helper.setText(R.id.item_coupon_time, item.time_note)
        val notelist: ArrayList<String> = ArrayList()
        // The !! throws NullPointerException when detail_note is null; the notes are copied into a
        // new list, which the nested adapter receives.
        notelist.addAll(item.detail_note!!)
        // A new notes adapter is created and set on the inner RecyclerView on every bind,
        // replacing the one from any earlier row bound to this view.
        val adapter = CouponNotesAdapter(R.layout.item_coupon_note, notelist)
        helper.getView<RecyclerView>(R.id.rv_item_note).adapter = adapter
    }


    /**
     * Nested rather than inner, so it has no access to the outer adapter's mode or selection
     * state.
     */
    class CouponNotesAdapter(layoutResId: Int, datas: ArrayList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, datas) {
        override fun convert(helper: BaseViewHolder, item: String) {

            // Each note is prefixed with its 1-based position and "、": a second note "No refunds"
            // shows as "2、No refunds".
            helper.setText(R.id.tv_coupon_note, (helper.position + 1).toString() + "、" + item)
        }


    }
}
