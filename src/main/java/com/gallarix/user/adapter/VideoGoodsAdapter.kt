/*
 * Lists the names of the goods linked to a video and hides the text view when a name is null or
 * empty.
 */
package com.gallarix.user.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.VideoDetailInfo

class VideoGoodsAdapter(layoutResId: Int, data: MutableList<VideoDetailInfo.GoodsBean>) :
    BaseQuickAdapter<VideoDetailInfo.GoodsBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: VideoDetailInfo.GoodsBean) {
        // Visibility is set in both branches, so a row that was hidden for an empty name shows
        // again when it is bound to a named item.
        if (item.name == null || item.name.length == 0) {
            helper.setVisible(R.id.tv_item_video_goods, false)
        } else {
            helper.setVisible(R.id.tv_item_video_goods, true)
            helper.setText(R.id.tv_item_video_goods, item.name)
        }
    }
}
