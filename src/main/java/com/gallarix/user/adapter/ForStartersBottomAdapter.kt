/*
 * Binds a product row's image, name and price. Each view is set only when its field is non-null,
 * so a null field leaves whatever the recycled view last showed.
 */
package com.gallarix.user.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.ForStartersProduct
import com.gallarix.user.util.Util

class ForStartersBottomAdapter(layoutResId: Int, data: ArrayList<ForStartersProduct>) : BaseQuickAdapter<ForStartersProduct, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ForStartersProduct) {
        //商品图片
        if (item.small_img!=null){
            Glide.with(context).load(Util.getImageUrl(item.small_img)).into(helper.getView<ImageView>(R.id.iv_item_promotiongoods_image))
        }

        //商品名字
        if (item.name!=null){
            helper.setText(R.id.tv_item_promotiongoods_name, item.name)
        }

        //商品价格
        if (item.money !=null){
            // The price text is shown exactly as given, with no currency sign added.
            helper.setText(R.id.tv_item_promotiongoods_price, item.money)
        }
    }
}
