/*
 * Maps a JSON object holding two titles and a list of PinBean entries.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

import java.util.ArrayList

/**
 * Each field has a default, so an instance built without arguments has empty titles and its own
 * empty list.
 */
data class ShopPinModel(
    @JSONField(name = "title") val title: String = "",
    @JSONField(name = "title2") val title2: String = "",
    @JSONField(name = "list") val list: ArrayList<PinBean> = ArrayList()
)
