/*
 * Binds the left-hand tab list, where each ProductLeft item's select flag drives both the tab's
 * selected state and whether its side line shows.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.ProductLeft

class ProductLeftAdapter(layoutResId: Int, data: ArrayList<ProductLeft>) : BaseQuickAdapter<ProductLeft, BaseViewHolder>(layoutResId, data) {

    /**
     * These fields hold only the views of the row bound most recently.
     */
    private lateinit var tvTab:TextView
    private lateinit var vLine:View

    override fun convert(helper: BaseViewHolder, item: ProductLeft) {
        tvTab = helper.getView(R.id.tv_item_doctor3_tab)
        vLine =  helper.getView(R.id.view_item_doctor3_leftline)
        // INVISIBLE keeps the line's space, so the tab text does not shift when the selection
        // changes.
        vLine.visibility = if(item.select)View.VISIBLE else View.INVISIBLE
        tvTab.isSelected = item.select
        tvTab.text = item.title
    }
}
