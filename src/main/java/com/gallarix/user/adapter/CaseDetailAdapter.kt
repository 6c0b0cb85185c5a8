/*
 * Renders the sections of a case: an optional title, a note shown in one of two text views, and an
 * optional nested list of images. maohao_flag decides both whether a colon follows the title and
 * which note view is used. setTextView is the only place the title view is touched. Every bind
 * that has images builds a fresh ListImageAdapter for the nested RecyclerView.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.SectionInfo
import com.gallarix.user.util.Util

class CaseDetailAdapter(layoutResId: Int, data: ArrayList<SectionInfo>) : BaseQuickAdapter<SectionInfo, BaseViewHolder>(layoutResId, data) {
    override  fun convert(helper: BaseViewHolder, item: SectionInfo) {
        // A title appears only when the note is non-empty. An empty or null note hides the title
        // and both note views, even when title has text.
        if (item.the_note!=null&&item.the_note.isNotEmpty()) {
            if(item.title!=null&&item.title.isNotEmpty()) {
                setTextView(helper,item.title,item.maohao_flag)
            }else {
                setTextView(helper,null,item.maohao_flag)
            }
            // Flag 1 puts the note in tv_case_the_note; any other value, including null, uses
            // tv_case_the_note1. For example, a title of Diagnosis with flag 1 shows as Diagnosis:
            // above the first view.
            if (item.maohao_flag == 1) {
                helper.getView<TextView>(R.id.tv_case_the_note).visibility=View.VISIBLE
                helper.getView<TextView>(R.id.tv_case_the_note1).visibility=View.GONE
                helper.setText(R.id.tv_case_the_note, item.the_note)
            } else {
                helper.getView<TextView>(R.id.tv_case_the_note).visibility=View.GONE
                helper.getView<TextView>(R.id.tv_case_the_note1).visibility=View.VISIBLE
                helper.setText(R.id.tv_case_the_note1, item.the_note)
            }

        } else{
            setTextView(helper,null,item.maohao_flag)
            helper.getView<TextView>(R.id.tv_case_the_note).visibility=View.GONE
            helper.getView<TextView>(R.id.tv_case_the_note1).visibility=View.GONE
        }

        if (item.the_imgs != null && item.the_imgs.size > 0) {
            helper.getView<RecyclerView>(R.id.rv_image_list).visibility=View.VISIBLE
            var list = mutableListOf<String>()
            for (s in item.the_imgs) {
                list.add(Util.getImageUrl(s))
            }
            // The nested adapter receives both the raw paths and the full URLs that
            // Util.getImageUrl made from them, matched index for index.
            val imgAdapter = ListImageAdapter(R.layout.item_list_img,item.the_imgs,list)
            helper.getView<RecyclerView>(R.id.rv_image_list).adapter=imgAdapter

        } else
            helper.getView<RecyclerView>(R.id.rv_image_list).visibility=View.GONE

    }

    // 标题为空时隐藏，maohao_flag为1时在标题后加冒号
    private fun setTextView(helper: BaseViewHolder,text : String?,maohao_flag: Int?) {
        // Callers pass null for a missing or empty title, so an empty string never reaches this
        // check.
        if(text!=null) {
            helper.getView<TextView>(R.id.tv_case_title).visibility=View.VISIBLE
            helper.setText(R.id.tv_case_title,if(maohao_flag==1) text+":" else text)
        }else {
            helper.getView<TextView>(R.id.tv_case_title).visibility=View.GONE
        }
    }


}
