/*
 * Renders a left-side category list. An active category with children expands into a nested list
 * bound by SpecialareLeftChildAdapter. Selection state lives in the active flags of the
 * SpecialInfo items, and this adapter changes them. Binding an active parent selects its first
 * child when none is selected, and tapping a child makes it the only active one. Each tap posts
 * the parent and child IUIDs under the "SpecialareLeftTheclass" bus tag and then redraws the
 * nested list.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BusUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gallarix.user.R
import com.gallarix.user.model.SpecialInfo
import com.gallarix.user.model.SpecialareleftEventBean

class SpecialareLeftAdapter(layoutResId: Int, data: ArrayList<SpecialInfo>) :
    BaseQuickAdapter<SpecialInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SpecialInfo) {
        helper.setText(R.id.tv_area_name, item.name)
        //选中时有二级数据背景变成白色，没有二级数据显示选中背景
        if (item.active) {
            // An active parent with children gets a white row and a hidden selection background,
            // so the highlight moves to its selected child; an active parent without children
            // shows the highlight itself.
            if (item.child != null && item.child.size > 0) {
                helper.getView<LinearLayout>(R.id.ll_item_specialarea_left).setBackgroundColor(context.resources.getColor(R.color.white, null))
                helper.getView<LinearLayout>(R.id.ll_area_bg).setVisibility(View.GONE)

            } else {
                helper.getView<LinearLayout>(R.id.ll_item_specialarea_left).setBackgroundColor(0)
                helper.getView<LinearLayout>(R.id.ll_area_bg).setVisibility(View.VISIBLE)
            }
        } else {
            helper.getView<LinearLayout>(R.id.ll_area_bg).setVisibility(View.GONE)
            helper.getView<LinearLayout>(R.id.ll_item_specialarea_left).setBackgroundColor(0)

        }
        // The arrow depends only on having children; only the nested list also depends on whether
        // the parent is active.
        if (item.child != null && item.child.size > 0) {
            helper.getView<ImageView>(R.id.ig_arrow).setVisibility(View.VISIBLE)
            if (item.active) {
                // An active parent with no selected child gets its first child selected.
                if (item.child.none { it.active }) {
                    item.child.forEachIndexed { ind, it ->
                        it.active = ind == 0
                    }
                }
                // A new child adapter is built on each bind and shares the item's child list, so
                // flags changed by taps persist into later binds.
                val adapter = SpecialareLeftChildAdapter(R.layout.item_specialarea_left_child_layout, item.child)
                helper.getView<RecyclerView>(R.id.rv_area_child_left).adapter = adapter
                helper.getView<RecyclerView>(R.id.rv_area_child_left).setVisibility(View.VISIBLE)
                // Tapping position 2 of three children leaves the flags as false, false, true.
                adapter.setOnItemClickListener { _, _, position ->
                    item.child.forEachIndexed { ind, it ->
                        it.active = ind == position
                    }
                    BusUtils.post("SpecialareLeftTheclass", SpecialareleftEventBean(item.IUID, item.child.get(position).IUID))
                    // Only the nested list is redrawn, and the parent row keeps its current state.
                    adapter.notifyDataSetChanged()

                }

            } else {
                helper.getView<RecyclerView>(R.id.rv_area_child_left).setVisibility(View.GONE)
            }
        } else {
            helper.getView<ImageView>(R.id.ig_arrow).setVisibility(View.GONE)
            helper.getView<RecyclerView>(R.id.rv_area_child_left).setVisibility(View.GONE)
        }

    }
}
