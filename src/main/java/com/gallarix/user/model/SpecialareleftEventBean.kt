package com.gallarix.user.model

/**
 *  left 选择刷新事件
 */
data class SpecialareleftEventBean(var bigclass: String, var theclass: String)
