/*
 * Loading popup that shows caller-supplied text and cannot be dismissed by back press or an
 * outside tap. The layout is inflated once in init, and onCreateView fills the text, sets width
 * scale 0.3 and returns that view.
 */
package com.gallarix.user.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.flyco.dialog.widget.NormalDialog
import com.gallarix.user.R

class LoadingDialog(context: Context, private val text: String) : NormalDialog(context) {
    private val mView: View
    override fun onCreateView(): View {
        val textView = mView.findViewById<TextView>(R.id.tv_loading_text)
        textView.text = text
        widthScale(0.3f)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        return mView
    }

    override fun setUiBeforShow() {}

    init {
        mView = LayoutInflater.from(context).inflate(R.layout.layout_loading, null, false)
    }
}
