/*
 * Binds each Bbs item in the newest-messages list to a row with its title and its createTime,
 * formatted by RelativeDateFormatUtil.FormatTime.
 */
package com.gallarix.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Bbs
import com.gallarix.user.util.RelativeDateFormatUtil

/*
* 最新留言
* */
class NewBbsAdapter(
    layoutResId: Int,
    data: ArrayList<Bbs>
) : BaseQuickAdapter<Bbs, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Bbs) {
        helper.setText(R.id.tv_item_tab4_new_title,item!!.theTitle)
        helper.setText(R.id.tv_item_tab4_new_time, RelativeDateFormatUtil.FormatTime(item!!.createTime))

    }
}
