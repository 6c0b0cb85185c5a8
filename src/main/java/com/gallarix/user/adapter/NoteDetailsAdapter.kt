/*
 * Binds each Diary into an entry on a note's detail page: a connector line, a nested list of the
 * entry's images, the title and subtitle, the click, like and comment counts, and the date. Each
 * bind creates a new NoteDetailsItemImageAdapter for the entry's imgs. Tapping any of those images
 * opens the concrete note page through ARouter, passing the entry's iUID.
 */
package com.gallarix.user.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Diary
import com.gallarix.user.model.Img
import com.gallarix.user.util.Util

class NoteDetailsAdapter(
    layoutResId: Int,
    data: ArrayList<Diary>
) : BaseQuickAdapter<Diary, BaseViewHolder>(layoutResId, data) {

    private lateinit var rvNotesList :RecyclerView
    private lateinit var vNotesLine :View


    private lateinit var noteDetailsItemImageAdapter: NoteDetailsItemImageAdapter
    override fun convert(helper: BaseViewHolder, item: Diary) {
        vNotesLine = helper.getView(R.id.v_notes_line)
        // The first entry hides its connector line with INVISIBLE, which keeps its layout space;
        // every other entry shows the line.
        if (helper.adapterPosition==0){
            vNotesLine.visibility=View.INVISIBLE
        }else{
            vNotesLine.visibility=View.VISIBLE
        }

        rvNotesList = helper.getView(R.id.rv_notes_image)
        noteDetailsItemImageAdapter = NoteDetailsItemImageAdapter(R.layout.item_notes_detail_image,item!!.imgs as ArrayList<Img>)
        rvNotesList.adapter = noteDetailsItemImageAdapter

        helper.setText(R.id.tv_notes_title,item!!.title)
        helper.setText(R.id.tv_notes_title_note,item!!.titleNote)

        helper.setText(R.id.tv_notes_click_num,item!!.clickNum.toString())
        helper.setText(R.id.tv_notes_good_num,item!!.goodNum.toString())
        helper.setText(R.id.tv_notes_comment_num,item!!.commentNum.toString())
        helper.setText(R.id.tv_createtime,Util.getFormartTime(item!!.createtime,"yyyy-MM-dd"))

        // The listener captures this item, so a tap on any image of the entry opens that entry's
        // note.
        noteDetailsItemImageAdapter.setOnItemClickListener { _, _, _ ->
            ARouter.getInstance().build("/app/NotesDetailsConcretelyActivity").withString("IUID",item!!.iUID).navigation()
        }
    }
}
