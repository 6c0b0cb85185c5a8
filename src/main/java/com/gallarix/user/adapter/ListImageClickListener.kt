/*
 * Opens a full-screen image viewer over urls, starting at position, with the tapped imageView as
 * the source view. ListImageViewerSrcListener reads imageView back from this listener, so it must
 * stay public.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.ImageView

import com.gallarix.user.util.popup.CusviewXPopup
import com.gallarix.user.util.popup.ImageLoader

class ListImageClickListener (private val adapter: ListImageAdapter, val imageView: ImageView, private val position: Int, private val urls: MutableList<*>) : View.OnClickListener {
    override fun onClick(view: View?) {
        CusviewXPopup.Builder(adapter.context)
                .asImageViewer(imageView, position, urls,
                    ListImageViewerSrcListener(this)
                    , ImageLoader()
                )
                .show()

    }
}
