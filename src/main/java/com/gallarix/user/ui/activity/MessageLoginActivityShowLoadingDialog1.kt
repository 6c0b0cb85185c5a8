/*
 * Exposes one activity's mProgressDialog as a bound mutable property. get throws until
 * showLoadingDialog has created the dialog, and set accepts only a non-null ProgressDialog.
 */
package com.gallarix.user.ui.activity

import android.app.ProgressDialog
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class MessageLoginActivityShowLoadingDialog1(messageLoginActivity: MessageLoginActivity) :
    MutablePropertyReference0Impl(
        messageLoginActivity, MessageLoginActivity::class.java,
        "mProgressDialog",
        "getMProgressDialog()Landroid/app/ProgressDialog;",
        0
    ) {
    override fun get(): Any? {
        return (receiver as MessageLoginActivity).mProgressDialog
    }

    override fun set(value: Any?) {
        (receiver as MessageLoginActivity).mProgressDialog = value as ProgressDialog
    }
}
