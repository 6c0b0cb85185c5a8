/*
 * Binds each DoctorAsk consultation row: the image, the title, and two text lines built from
 * note_price, note_time and note.
 */
package com.gallarix.user.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.DoctorAsk
import com.gallarix.user.util.Util

class ConsultationServiceAdapter(layoutResId: Int, data: ArrayList<DoctorAsk>) : BaseQuickAdapter<DoctorAsk, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: DoctorAsk) {

        // With no image, the Glide request on the recycled view is cleared, which leaves the view
        // without a picture.
        if (item.the_img != null && item.the_img.length > 0) {
            Glide.with(context).load(Util.getImageUrl(item.the_img)).into(helper.getView<ImageView>(R.id.iv_consulta_img))
        } else {
            Glide.with(context).clear(helper.getView<ImageView>(R.id.iv_consulta_img))
        }
        if (item.title.length > 0) {
            helper.setText(R.id.tv_username, item.title)
        }
        if (item.note_price != null && item.note_price.length > 0) {
            // The price line is note_price, a slash, then note_time, and is set only when
            // note_price is non-empty. The time line joins note_time and note with no separator.
            helper.setText(R.id.note_price, item.note_price + "/" + item.note_time)
        }
        if (item.note_time != null && item.note_time.length > 0) {
            helper.setText(R.id.note_time, item.note_time + item.note)
        }

    }

}
