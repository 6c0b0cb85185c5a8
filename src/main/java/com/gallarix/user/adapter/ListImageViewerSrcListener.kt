/*
 * Whatever page the viewer moves to, reports the single tapped image from ListImageClickListener
 * as the source view.
 */
package com.gallarix.user.adapter

import com.lxj.xpopup.core.ImageViewerPopupView
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener

class ListImageViewerSrcListener (private val listener: ListImageClickListener) : OnSrcViewUpdateListener {
    override fun onSrcViewUpdate(popupView: ImageViewerPopupView, position: Int) {
        popupView.updateSrcView(listener.imageView)
    }
}
