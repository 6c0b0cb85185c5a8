/*
 * Posts the item's textContent on the BusUtils tag "send", for whatever subscriber listens for it.
 */
package com.gallarix.user.adapter

import android.view.View

import com.blankj.utilcode.util.BusUtils
import com.gallarix.user.model.Language

class LanguageItemClickListener(private val item: Language):View.OnClickListener {
    override fun onClick(view: View?) {
        BusUtils.post("send", item.textContent)

    }
}
