/*
 * Binds each preset phrase as a row. Tapping the row hands the phrase to
 * LanguageItemClickListener, and the delete icon shows only when item.isShow is true.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Language

class LanguageAdapter (layoutResId: Int, data: ArrayList<Language>) : BaseQuickAdapter<Language, BaseViewHolder>(layoutResId, data) {
    /**
     * These hold the views of the row bound last; convert sets and uses them at once, so they
     * carry no state between rows.
     */
    private var etText:TextView?=null
    private var linearLayout:LinearLayout?=null

    override fun convert(helper: BaseViewHolder, item: Language) {
        etText = helper.getView(R.id.tv_item_im2_title)
        linearLayout = helper.getView(R.id.ll_language)
        etText?.setText(item.textContent)
        linearLayout?.setOnClickListener(LanguageItemClickListener(item))
        helper.getView<AppCompatImageView>(R.id.iv_item_im2_delete).visibility =
            if (item.isShow) View.VISIBLE else View.INVISIBLE
    }

}
