/*
 * Adapter for answer rows. It shows the avatar via Glide; the name, time and goodNum count as
 * text; and the note rendered by RichText into its TextView. Tapping an image in the note opens
 * the /app/ImageActivity route.
 */
package com.gallarix.user.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.Answer
import com.gallarix.user.util.MatcherUtil
import com.gallarix.user.util.Util
import com.zzhoujay.richtext.RichText

class BbsAdapter(layoutResId: Int, data: ArrayList<Answer>, context: Context) : BaseQuickAdapter<Answer, BaseViewHolder>(layoutResId, data) {
    /**
     * Context given by the caller, used only as the binding target for RichText. Glide uses the
     * adapter's own context.
     */
    val mContext: Context
    init {
        this.mContext=context
    }

    override fun convert(helper: BaseViewHolder, item: Answer) {
        Glide.with(context).load(Util.getImageUrl(item.userImg)).into(helper.getView<ImageView>(R.id.riv_item_bbs_image))
        helper.setText(R.id.tv_item_bbs_name,item.username)
        helper.setText(R.id.tv_item_bbs_time,item.createTime)
        helper.setText(R.id.tv_item_bbs_good,item.goodNum.toString())
        // When the note contains src, MatcherUtil rewrites it and the result is stored back into
        // the item. The Answer object itself therefore changes, and later binds of the same item
        // start from the rewritten text.
        if (item.theNote != null && item.theNote.contains("src")) {
            item.theNote = MatcherUtil.setImgStrUrl(item.theNote).toString()
        }
        // RichText passes the click handler the list of image URLs and the tapped index. The route
        // receives only the URL at that index, as the url extra.
        RichText.from(item.theNote)
                .imageClick { urlList: MutableList<String?>, position: Int -> //当前图片url的位置
                    ARouter.getInstance().build("/app/ImageActivity")
                            .withString("url", urlList[position]) //要显示图片的url地址
                            .navigation()
                }
                .bind(mContext)
                .into(helper.getView<TextView>(R.id.tv_item_bbs_note))
    }
}
