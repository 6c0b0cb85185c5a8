/*
 * Binds a product row: its small image, its name, and a price line built from HTML with the amount
 * in red followed by a grey suffix.
 */
package com.gallarix.user.adapter

import android.text.Html
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Product
import com.gallarix.user.util.Util

class HospitalProductAdapter(layoutResId: Int, data: ArrayList<Product>) : BaseQuickAdapter<Product,BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder, item: Product) {
        Glide.with(context).load(Util.getImageUrl(item.smallImg)).into(helper.getView<ImageView>(R.id.iv_item_project_image))
        helper.setText(R.id.tv_item_project_name,item.name)
        // toInt drops the fraction, so a price of 199.9 is shown as ¥ 199.
        helper.setText(R.id.tv_item_price,Html.fromHtml("<font color='#FF0000'>¥ ${item.thePrice.toInt()}</font><font color='#999999'>起</font>"))
    }
}
