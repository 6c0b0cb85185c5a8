/*
 * Toggles one label chip's selection on tap. It styles the chip from the current state, then flips
 * info.isSelect, so the new styling always matches the new state.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.CommunityLabelInfo

class LableTextAdapterClickListener(private val lableName:TextView,
                                    private val adapter:LableTextAdapter,
                                    private val info:CommunityLabelInfo,
                                    private val holder:BaseViewHolder):View.OnClickListener {
    override fun onClick(view: View?) {
        // A chip that was unselected before the tap becomes selected and gets the blue frame and
        // primary text color. Otherwise it gets the gray frame and color_9FA0A0.
        if(!info.isSelect){
            lableName.setBackground(adapter.context.resources.getDrawable(R.drawable.shape_blue_frame_25,null))
            lableName.setTextColor(adapter.context.resources.getColor(R.color.colorPrimary, null))
        }else{
            lableName.setBackground(adapter.context.resources.getDrawable(R.drawable.shape_gray_frame_25,null))
            lableName.setTextColor(adapter.context.resources.getColor(R.color.color_9FA0A0, null))
        }
        info.isSelect = !info.isSelect
    }
}
