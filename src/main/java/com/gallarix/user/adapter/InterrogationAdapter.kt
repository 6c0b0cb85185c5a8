/*
 * Binds one person per row: the name, a line joining sex, age and the "岁" suffix with no
 * separator, and the selection state.
 */
package com.gallarix.user.adapter

import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Asker

class InterrogationAdapter(layoutResId: Int, data: ArrayList<Asker>) : BaseQuickAdapter<Asker, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Asker) {
        helper.setText(R.id.tv_item_interrogation_name, item.name)
        helper.setText(R.id.tv_item_interrogation_age, item.sex + item.age + "岁")
        // Setting selected on both the row and the check icon lets their selector drawables follow
        // item.isSelect on every bind.
        helper.getView<LinearLayout>(R.id.rl_item_interrogation_root).setSelected(item.isSelect)
        helper.getView<AppCompatImageView>(R.id.iv_item_interrogation_select).setSelected(item.isSelect)
    }
}
