/*
 * Lists hospital departments for selection, coloring the name and toggling a check icon from each
 * item's isSelect flag.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.HospitalDepartGuaBean

class GuaHaoListOneAdapter(
    layoutResId: Int,
    data: ArrayList<HospitalDepartGuaBean>
) :

    BaseQuickAdapter<HospitalDepartGuaBean, BaseViewHolder>(layoutResId, data) {

    /**
     * The adapter only reads isSelect, so a new selection shows up after the data changes and the
     * rows are rebound.
     */
    override fun convert(helper: BaseViewHolder, item: HospitalDepartGuaBean) {
        // With a null name, the text view keeps its previous content.
        if (item.name != null) {
            helper.setText(R.id.tv_ghname, item.name)
        }
        // 选中项高亮并显示勾选图标
        if (item.isSelect) {
            helper.setTextColor(
                R.id.tv_ghname,
                context.getResources().getColor(R.color.colorYellow1)
            )
            helper.getView<ImageView>(R.id.ig_select).visibility = View.VISIBLE
        } else {
            // Both branches set color and icon, so a recycled row never keeps the previous row's
            // selected look.
            helper.setTextColor(
                R.id.tv_ghname,
                context.getResources().getColor(R.color.color_4D4D4D)
            )
            helper.getView<ImageView>(R.id.ig_select).visibility = View.GONE
        }
    }
}
