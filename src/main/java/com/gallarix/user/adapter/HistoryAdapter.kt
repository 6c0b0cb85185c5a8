/*
 * Binds each history entry's title and mirrors its isSelector flag into the text view's selected
 * state, which state-list drawables or colors can react to.
 */
package com.gallarix.user.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.History

class HistoryAdapter(layoutResId: Int, data: ArrayList<History>) : BaseQuickAdapter<History, BaseViewHolder>(layoutResId, data) {
    private lateinit var tvTitle: TextView

    override fun convert(helper: BaseViewHolder, item: History) {
        tvTitle = helper.getView<TextView>(R.id.tv_item_history_title)
        tvTitle.setText(item.title)
        tvTitle.setSelected(item.isSelector)
    }
}
