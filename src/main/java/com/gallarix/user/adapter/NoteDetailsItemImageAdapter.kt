/*
 * Binds each Img of one note entry to a Glide-loaded thumbnail, and only the last thumbnail shows
 * the entry's total image count.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Img
import com.gallarix.user.util.Util

class NoteDetailsItemImageAdapter(
    layoutResId: Int,
    data: ArrayList<Img>
) : BaseQuickAdapter<Img, BaseViewHolder>(layoutResId, data) {

    private lateinit var tvIamgeNumber:TextView
    override fun convert(helper: BaseViewHolder, item: Img) {

        Glide.with(context).load(Util.getImageUrl(item!!.theImg)).into(helper.getView<ImageView>(R.id.iv_item_notes_image))
        // the last image shows the total image count
        if (helper.adapterPosition==data.size-1){
            tvIamgeNumber =helper.getView(R.id.tv_iamge_number)
            tvIamgeNumber.visibility=View.VISIBLE
            // With three images, the cell at position 2 shows 3张.
            tvIamgeNumber.text=data.size.toString()+"张"
        } else {
            // Other positions hide the label with GONE, so a recycled cell that was once last does
            // not keep the count.
            helper.getView<TextView>(R.id.tv_iamge_number).visibility=View.GONE
        }
    }
}
