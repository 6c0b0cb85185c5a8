/*
 * Binds expert (Doctor) rows: the avatar, name, hospital and the_spec. Each text field follows the
 * same rule: it is shown and set when present, and hidden when null. A recycled row therefore
 * never displays a text value left from an earlier item.
 */
package com.gallarix.user.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Doctor
import com.gallarix.user.util.Util

class CommunityExpertAdapter(layoutResId: Int, data: ArrayList<Doctor>) :
    BaseQuickAdapter<Doctor, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Doctor) {
        // With no head_img Glide is not called and the icon shows ic_defaultuser, as a failed
        // load does.
        if (item.head_img != null) {
            Glide.with(context).load(Util.getImageUrl(item.head_img)).error(R.drawable.ic_defaultuser).into(helper.getView<ImageView>(R.id.iv_user_icon))
        } else {
            // Clearing first cancels any pending Glide load into this recycled view; a load that
            // finished later could otherwise replace the default icon.
            Glide.with(context).clear(helper.getView<ImageView>(R.id.iv_user_icon))
            helper.setImageResource(R.id.iv_user_icon, R.drawable.ic_defaultuser)
        }

        // BaseViewHolder.setVisible switches between VISIBLE and INVISIBLE, so a hidden field
        // still keeps its space in the layout.
        if (item.name != null) {
            helper.setVisible(R.id.tv_username, true)
            helper.setText(R.id.tv_username, item.name)
        } else {
            helper.setVisible(R.id.tv_username, false)
        }

        if (item.hospital != null) {
            helper.setVisible(R.id.tv_hospital, true)
            helper.setText(R.id.tv_hospital, item.hospital)
        } else {
            helper.setVisible(R.id.tv_hospital, false)
        }

        if (item.the_spec != null) {
            helper.setVisible(R.id.tv_the_spec, true)
            helper.setText(R.id.tv_the_spec, item.the_spec)
        } else {
            helper.setVisible(R.id.tv_the_spec, false)
        }
    }

}
