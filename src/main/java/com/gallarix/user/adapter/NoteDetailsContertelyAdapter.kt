/*
 * Binds each Comments entry into a comment row with the commenter's avatar, name, like count, text
 * and creation time, plus a nested list of replies. Replies are shown by a new
 * ContertelyChildAdapter built from the item's child list. The rvNotesList and contertelyAdapter
 * fields are overwritten on each bind and hold the objects of the row bound last.
 */
package com.gallarix.user.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Comments
import com.gallarix.user.model.CommentsChild
import com.gallarix.user.util.Util

class NoteDetailsContertelyAdapter(
    layoutResId: Int,
    data: ArrayList<Comments>
) : BaseQuickAdapter<Comments, BaseViewHolder>(layoutResId, data) {

    private lateinit var rvNotesList : RecyclerView

    private lateinit var contertelyAdapter: ContertelyChildAdapter

    override fun convert(helper: BaseViewHolder, item: Comments) {

        // The nested reply list gets an adapter only when child has entries. For a null or empty
        // child, the RecyclerView's adapter is cleared.
        if (!item!!.child.isNullOrEmpty()){
            //嵌套二级
            rvNotesList = helper.getView(R.id.recyclerView_contertely)
            contertelyAdapter = ContertelyChildAdapter(R.layout.item_commentschild_layout,item!!.child as ArrayList<CommentsChild>)
            rvNotesList.adapter = contertelyAdapter
        } else {
            helper.getView<RecyclerView>(R.id.recyclerView_contertely).adapter = null
        }

        val iv_header =helper.getView<ImageView>(R.id.ig_userimg)
        Glide.with(context).load(Util.getImageUrl(item!!.userimg)).into(iv_header)

        helper.setText(R.id.item_tv_username,item!!.username)
        helper.setText(R.id.item_tv_good_number,item!!.good_num.toString())
        helper.setText(R.id.item_tv_the_note,item!!.the_note)
        // createtime is set as it arrives, while NoteDetailsAdapter formats its dates with
        // Util.getFormartTime.
        helper.setText(R.id.item_tv_createtime,item!!.createtime)


    }
}
