/*
 * Member card entry whose image, money text and name fastjson fills from same-named keys, each
 * defaulting to empty.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

data class MemberBuyCard(
    @JSONField(name = "img")
    val img: String = "",

    @JSONField(name = "money")
    val money: String = "",

    @JSONField(name = "name")
    val name: String = "",
)
