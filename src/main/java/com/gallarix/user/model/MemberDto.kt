/*
 * Holds member data bound by fastjson to JSON keys: card classes, coupons, the current card and
 * sign-in state.
 */
package com.gallarix.user.model

import com.alibaba.fastjson.annotation.JSONField

/**
 * current_card and sign have no defaults, so every caller must pass them, even as null.
 */
data class MemberDto(
    @JSONField(name = "card_class")
    var card_class : ArrayList<CardBean>? = ArrayList(),
    @JSONField(name = "coups")
    var coups : ArrayList<CounpInfo>? = ArrayList(),
    @JSONField(name = "current_card")
    var current_card : CurrentCardBean?,
    @JSONField(name = "sign")
    var sign : MemberSignBean?
)
