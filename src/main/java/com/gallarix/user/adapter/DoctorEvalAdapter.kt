/*
 * Binds DoctorPingjia reviews into rows showing the reviewer's image, nickname, time and text,
 * with the_star drawn on a SimpleRatingBar.
 */
package com.gallarix.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.DoctorPingjia
import com.gallarix.user.util.Util
import com.gallarix.user.view.SimpleRatingBar

class DoctorEvalAdapter(layoutResId: Int, data: ArrayList<DoctorPingjia>) :
        BaseQuickAdapter<DoctorPingjia, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: DoctorPingjia) {
        Glide.with(context).load(Util.getImageUrl(item.use_img))
                .into(helper.getView<ImageView>(R.id.iv_eval_img))
        helper.setText(R.id.tv_eval_name, item.nickname)
        helper.setText(R.id.tv_eval_time, item.create_time)
        helper.setText(R.id.tv_eval_text, item.the_note)
        // the_star is converted to Float for the rating bar; a value of 4 becomes 4.0f.
        helper.getView<SimpleRatingBar>(R.id.srb_eval_star).rating = item.the_star.toFloat()

    }

}
