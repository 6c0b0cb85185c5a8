/*
 * Exposes one activity's mCodeDisposable as a bound mutable property. get throws until countDown
 * has assigned the field, and set accepts only a non-null Disposable.
 */
package com.gallarix.user.ui.activity

import io.reactivex.disposables.Disposable
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MessageLoginActivityOnDestroy1(messageLoginActivity: MessageLoginActivity) :
    MutablePropertyReference0Impl(
        messageLoginActivity, MessageLoginActivity::class.java,
        "mCodeDisposable",
        "getMCodeDisposable()Lio/reactivex/disposables/Disposable;",
        0
    ) {
    override fun get(): Any? {
        return (receiver as MessageLoginActivity).mCodeDisposable
    }

    override fun set(value: Any?) {
        (receiver as MessageLoginActivity).mCodeDisposable = value as Disposable
    }
}
