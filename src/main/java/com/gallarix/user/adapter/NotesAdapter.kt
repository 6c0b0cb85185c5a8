/*
 * Binds each Notes item into a notes list card with a cover image taken from the imgs JSON, the
 * title, the update count and doctor name, the date, and an update label. The isShow value passed
 * at construction sets that label's visibility for every card.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Notes
import com.gallarix.user.util.Util
import android.widget.ImageView

class NotesAdapter(
    layoutResId: Int,
    data: ArrayList<Notes>,
    val isShow:Boolean
) : BaseQuickAdapter<Notes, BaseViewHolder>(layoutResId, data) {

    private var jsonObj: JSONObject? = null

    override fun convert(helper: BaseViewHolder, item: Notes) {

        // imgs is parsed as a JSON array; when it has an element, the first one is parsed as an
        // object and its the_img value is loaded. An empty array leaves jsonObj null, and
        // ic_defaultuser is shown if the load fails.
        val size = JSON.parseArray(item!!.imgs).size
        if (size>=1){
            jsonObj = JSON.parseObject(JSON.parseArray(item!!.imgs).get(0).toString())
        }else{
            jsonObj = null
        }

        Glide.with(context).load(Util.getImageUrl(jsonObj?.getString("the_img"))).error(R.drawable.ic_defaultuser).into(helper.getView<ImageView>(R.id.iv_item_notes_image))

        helper.setText(R.id.tv_item_notes_title,item!!.title)
        helper.setText(R.id.tv_item_notes_number,"更新 ："+item!!.count+"篇  "+"医生 ："+item!!.doctorName)
        helper.setText(R.id.tv_item_notes_time,"日期 ："+item.createtime)
        if (isShow){
            helper.getView<TextView>(R.id.tv_item_notes_update).visibility = View.VISIBLE
        }else{
            // When isShow is false the label becomes INVISIBLE, so it still takes up its space in
            // the layout.
            helper.getView<TextView>(R.id.tv_item_notes_update).visibility = View.INVISIBLE
        }


    }
}
