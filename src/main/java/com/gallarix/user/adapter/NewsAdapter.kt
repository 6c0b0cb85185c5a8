/*
 * Binds each News item into a news feed cell with a Glide-loaded cover image, a title, summary
 * text and a tag.
 */
package com.gallarix.user.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.News
import com.gallarix.user.util.Util

/*
* 资讯首页
* */
class NewsAdapter(
    layoutResId: Int,
    data: ArrayList<News>
) : BaseQuickAdapter<News, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: News) {

        val iv_header =helper.getView<ImageView>(R.id.iv_item_tab1_image)
        Glide.with(context).load(Util.getImageUrl(item!!.theImg)).into(iv_header)
        helper.setText(R.id.tv_item_tab1_title,item!!.theTitle)
        helper.setText(R.id.tv_item_tab1_content,item!!.showText)
        // A '#' is put in front of the tag, so the tag skin is shown as #skin.
        helper.setText(R.id.tv_item_tab1_tag,"#${item!!.tag}")
    }
}
