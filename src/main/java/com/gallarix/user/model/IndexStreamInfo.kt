package com.gallarix.user.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One entry of the home feed (/index/getUserIndexStream). type is video, vod, news, community,
 * diary or product; itemType picks the feed layout from it: 0 article, 1 community post,
 * 2 product, 3 video.
 */
class IndexStreamInfo : MultiItemEntity {
    var id: String? = null
    var type: String? = null
    var title: String? = null
    var note: String? = null
    var img: String? = null
    var imgs: ArrayList<String>? = null
    var head_img: String? = null
    var link: String? = null
    var info: Info? = null

    override val itemType: Int
        get() = when (type) {
            "community", "diary" -> 1
            "product" -> 2
            "video", "vod" -> 3
            else -> 0
        }

    /** Details that only some types carry: the post's counters and class, or the product's prices. */
    class Info {
        var the_note: String? = null
        var big_class: String? = null
        var hospital: String? = null
        var createtime: String? = null
        var click_num: Int = 0
        var good_num: Int = 0
        var comment_num: Int = 0
        var num: Int = 0
        var moeny: String? = null
        var market_price: String? = null
    }
}
