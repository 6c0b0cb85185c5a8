/*
 * Fills each asker row with name, sex and age, the age followed by 岁, so an age of 30 shows as
 * 30岁.
 */
package com.gallarix.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Asker

class AskerAdapter(layoutResId: Int, data: ArrayList<Asker>) : BaseQuickAdapter<Asker, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Asker) {
        helper.setText(R.id.tv_item_asker_name,item.name)
        helper.setText(R.id.tv_item_asker_gender,item.sex)
        helper.setText(R.id.tv_item_asker_age,"${item.age}岁")
    }

}
