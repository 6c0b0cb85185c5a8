/*
 * Binds each CardBean into a membership card cell: the cell is sized so three fit across the
 * screen, the card image is loaded with Glide, and the name, price and struck-through market price
 * are filled in. The frame drawable follows each item's isSelect flag. The adapter holds no
 * selection state, so the frame changes only when that flag changes and the item is bound again.
 */
package com.gallarix.user.adapter

import android.annotation.SuppressLint
import android.graphics.Paint
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.CardBean
import com.gallarix.user.util.Util

/*
*会员 卡
* */
class MembershipCardAdapter(
    layoutResId: Int,
    data: ArrayList<CardBean>
) : BaseQuickAdapter<CardBean, BaseViewHolder>(layoutResId, data) {
    /**
     * The lint suppression covers the Resources.getDrawable calls below, which pass a null theme.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(helper: BaseViewHolder, item: CardBean) {
        //初始化宽度

        helper.itemView.minimumWidth=(ScreenUtils.getScreenWidth() - SizeUtils.dp2px(70f))/3

        val iv_header =helper.getView<ImageView>(R.id.iv_item_membershipcard_image)
        Glide.with(context).load(Util.getImageUrl(item!!.the_img)).into(iv_header)

        helper.setText(R.id.tv_item_membershipcard_title,item.name)
        helper.setText(R.id.tv_item_membershipcard_money,"\u00A5${item.money}")
        helper.setText(R.id.tv_market_money,"\u00A5${item.market_money}")
        val paint = helper.getView<TextView>(R.id.tv_market_money).paint
        // Adding strike-through to the existing paint flags keeps anti-aliasing, so the market price
        // shows crossed out.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // Both branches set a background, so a recycled cell never keeps the frame of a previously
        // bound card.
        if (item.isSelect){
            //选中
            helper.getView<LinearLayout>(R.id.ll_membershipcard_bg).background=context.resources.getDrawable(R.drawable.shape_yellow_radius10_frame,null)
        }else{
            helper.getView<LinearLayout>(R.id.ll_membershipcard_bg).background=context.resources.getDrawable(R.drawable.shape_gray_white_radius10_frame,null)
        }
    }
}
