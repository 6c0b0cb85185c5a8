/*
 * Binds a hospital row by loading its logo and showing the company name and note text from the
 * HospitalBean.
 */
package com.gallarix.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.HospitalBean
import com.gallarix.user.util.Util

class HospitalRecommendationAdapter(layoutResId: Int, data: ArrayList<HospitalBean>) :BaseQuickAdapter<HospitalBean,BaseViewHolder>(layoutResId,data){
    override fun convert(helper: BaseViewHolder, item: HospitalBean) {
        // Like the other image fields in these adapters, the logo path goes through
        // Util.getImageUrl before Glide loads it into the row.
        Glide.with(context).load(Util.getImageUrl(item.photoLogo)).into(helper.getView<ImageView>(R.id.iv_photo_logo))
        helper.setText(R.id.tv_hospital_name,item.company)
        helper.setText(R.id.tv_hospital_note,item.theNote)
    }
}
