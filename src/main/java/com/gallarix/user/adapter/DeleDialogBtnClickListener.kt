/*
 * Closes the given dialog when its button is clicked and does nothing else.
 */
package com.gallarix.user.adapter

import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog

internal class DeleDialogBtnClickListener(private val dialog: NormalDialog) : OnBtnClickL {
    override fun onBtnClick() {
        dialog.dismiss()
    }
}
