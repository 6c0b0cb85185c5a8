/*
 * Binds DoctorAsk items into rows with an optional image, a title, a note and a price, loading the
 * image through Glide only when the item has one.
 */
package com.gallarix.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.DoctorAsk
import com.gallarix.user.util.Util

class DoctorAskAdapter(layoutResId: Int, data: ArrayList<DoctorAsk>) :
        BaseQuickAdapter<DoctorAsk, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: DoctorAsk) {
        // A null or empty the_img hides the image view and starts no load. Otherwise the view is
        // made visible again, because a recycled row may still carry the hidden state from an
        // earlier item.
        if (item.the_img.isNullOrEmpty()) {
            helper.setGone(R.id.iv_ask_img, true)
        } else {
            helper.setGone(R.id.iv_ask_img, false)
            Glide.with(context).load(Util.getImageUrl(item.the_img)).into(
                    helper.getView<ImageView>(
                            R.id.iv_ask_img
                    )
            )
        }
        helper.setText(R.id.tv_ask_title, item.title)
        helper.setText(R.id.tv_ask_note, item.note)
        helper.setText(R.id.tv_ask_price, item.price)
    }

}
