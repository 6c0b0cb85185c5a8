/*
 * Wraps one activity as the receiver and exposes its mUIConfig as a mutable property. get reads it
 * through the lateinit getter, and set casts the value to BaseUIConfig, so a wrong type or null
 * fails.
 */
package com.gallarix.user.ui.activity

import com.gallarix.user.onekeylogin.config.BaseUIConfig
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MessageLoginActivityOnClick1(messageLoginActivity: MessageLoginActivity) :
    MutablePropertyReference0Impl(
        messageLoginActivity, MessageLoginActivity::class.java,
        "mUIConfig",
        "getMUIConfig()Lcom/gallarix/user/onekeylogin/config/BaseUIConfig;",
        0
    ) {
    override fun get(): Any? {
        return (receiver as MessageLoginActivity).mUIConfig
    }

    override fun set(value: Any?) {
        (receiver as MessageLoginActivity).mUIConfig = value as BaseUIConfig
    }
}
