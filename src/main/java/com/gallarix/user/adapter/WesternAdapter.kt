/*
 * Renders one prescribed drug as five text lines: a numbered name, the specification, the
 * dispensed amount with its unit, the usage, and the number of days. Each line is a fixed label
 * followed by values concatenated from the `Drug` fields.
 */
package com.gallarix.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Drug

class WesternAdapter(layoutResId: Int, data: ArrayList<Drug>) :
    BaseQuickAdapter<Drug, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Drug) {
        // Numbering starts at 1 from the adapter position, so the first row reads "1、" followed by
        // the name.
        helper.setText(
            R.id.tv_item_western_item1,
            (helper.adapterPosition + 1).toString() + "、" + item.name
        )
        helper.setText(
            R.id.tv_item_western_item2,
            "药品规格 : " + item.theSpec
        )
        helper.setText(
            R.id.tv_item_western_item3,
            "发药剂量 : " + item.drugNum.toString() + item.priceUnit
        )
        // The usage line joins route, per-dose amount and unit, and frequency note. Example: a
        // per-dose amount of 2 with unit "片" gives "/每次2片/".
        helper.setText(
            R.id.tv_item_western_item4,
            "用法 : " + item.drugWayName + "/每次" + item.oneNum.toString() + item.oneUnit + "/" + item.drugFrequencyMemo
        )
        helper.setText(
            R.id.tv_item_western_item5,
            "服用天数 : " + item.dayNum.toString() + "天"
        )
    }
}
