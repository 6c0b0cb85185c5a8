/*
 * Binds each Message into a conversation row with the partner's avatar, name, last note, time, and
 * either a status label or an unread count. The tvStatus, tvNum and content fields are overwritten
 * on every bind and hold only the values of the row bound last.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Message
import com.gallarix.user.util.Util

/*
*消息
* */
class MessageAdapter(
    layoutResId: Int,
    data: ArrayList<Message>
) : BaseQuickAdapter<Message, BaseViewHolder>(layoutResId, data) {

    private lateinit var tvStatus: TextView
    private lateinit var tvNum: TextView
    private var content:String=""


    override fun convert(helper: BaseViewHolder, item: Message) {

        val iv_header =helper.getView<ImageView>(R.id.iv_item_message_image)
        Glide.with(context).load(Util.getImageUrl(item!!.toUserImg)).into(iv_header)

        helper.setText(R.id.tv_item_message_name,item.toUserName)
        tvStatus =helper.getView(R.id.tv_item_message_status)
        tvNum =helper.getView(R.id.tv_item_message_num)
        // A readNum of 0 shows the status label and hides the count; any other value hides the
        // label and shows readNum as text.
        if (item!!.readNum==0){
            tvStatus.visibility=View.VISIBLE
            tvNum.visibility=View.GONE
        }else{
            tvStatus.visibility=View.GONE
            tvNum.visibility=View.VISIBLE
            tvNum.text=item.readNum.toString()
        }

        // A null or empty chatNote leaves the content blank, so a recycled row does not show
        // another message's text.
        if (item.chatNote!=null&&item.chatNote.isNotEmpty()){
            content=item.chatNote
        }else{
            content=""
        }

        helper.setText(R.id.tv_item_message_content,content)
        helper.setText(R.id.tv_item_message_time,item.time_name)

    }
}
