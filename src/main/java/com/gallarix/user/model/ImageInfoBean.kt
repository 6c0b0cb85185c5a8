/*
 * Holds an image string with its height and width, bound by fastjson to keys of the same names.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class ImageInfoBean(
        @JSONField(name = "the_img")
        val the_img: String = "",
        @JSONField(name = "img_height")
        var img_height: Int = 0,
        @JSONField(name = "img_width")
        var img_width: Int = 0)
