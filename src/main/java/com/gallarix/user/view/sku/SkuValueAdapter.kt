/*
 * Labels each grid cell with its spec's attribute values joined by spaces. A cell gets the chosen
 * colour and background only when its position equals selected.
 */
package com.gallarix.user.view.sku

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.sku.Sku

/**
 * The spec values of ProductSkuDialog, one cell per Sku; the cell at selected (-1: none) is
 * highlighted.
 */
class SkuValueAdapter(data: MutableList<Sku>) : BaseQuickAdapter<Sku, BaseViewHolder>(R.layout.item_sku_value, data) {

    var selected = -1

    override fun convert(holder: BaseViewHolder, item: Sku) {
        // convert only compares positions, so after selected changes the cells must be rebound,
        // which ProductSkuDialog does with notifyDataSetChanged.
        val isSelected = holder.adapterPosition == selected
        holder.setText(R.id.tv_sku_value, item.attributes.joinToString(" ") { it.value ?: "" })
        holder.setTextColorRes(R.id.tv_sku_value, if (isSelected) R.color.colorPrimary else R.color.text_black3)
        holder.setBackgroundResource(R.id.tv_sku_value, if (isSelected) R.drawable.shape_sku_value_selected else R.drawable.shape_sku_value)
    }
}
