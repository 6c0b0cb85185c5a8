/*
 * Reads and writes one activity's mUIConfig through a bound mutable property reference. Reading
 * throws while the lateinit field is unset, and setting anything other than a non-null
 * BaseUIConfig fails the cast.
 */
package com.gallarix.user.ui.activity

import com.gallarix.user.onekeylogin.config.BaseUIConfig
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MessageLoginActivityInitEvent1(messageLoginActivity: MessageLoginActivity) :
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
