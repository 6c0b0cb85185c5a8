/*
 * Binds ExpressInfo steps into rows: status text and time, with the dot and the step text both
 * marked selected when the step's isSelect is set.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.ExpressInfo

class ExpressAdapter(layoutResId: Int, data: ArrayList<ExpressInfo>) :
    BaseQuickAdapter<ExpressInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * These fields hold the views of whichever row was bound last and are reassigned at the start
     * of every convert call.
     */
    private lateinit var tvStep: TextView
    private lateinit var vDot: View

    override fun convert(helper: BaseViewHolder, item: ExpressInfo) {
        vDot = helper.getView(R.id.view_item_express_dot)
        tvStep = helper.getView(R.id.tv_item_express_step)
        // The same isSelect flag drives both the dot and the step text.
        vDot.isSelected = item.isSelect
        tvStep.text = item.status
        tvStep.isSelected = item.isSelect
        helper.setText(R.id.tv_item_express_time, item.time)
    }

}
