/*
 * Full-width bottom dialog offering save-to-album, share and close. The save and share buttons
 * only post the bus tags "puzzlepiece_save_photo_album" and "puzzlepiece_share_wx" without a
 * payload, so subscribers do the actual work. Only the close button dismisses the dialog.
 */
package com.gallarix.user.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.util.BusUtils
import com.gallarix.user.R

class PuzzlePieceBottomDialog(context: Context, themeResId: Int = R.style.bottomDialogStyle) : Dialog(context, themeResId) {

    private lateinit var tv_savephoto_album: TextView
    private lateinit var tv_share_wx: TextView
    private lateinit var tv_shutdown: TextView

    init {
        initView()
    }

    private fun initView() {
        val contentView = View.inflate(context, R.layout.dialog_puzzlepiecebottom_layout, null)

        val window = window!!
        window.setContentView(contentView)
        // Zero decor padding lets the sheet reach both screen edges at full width.
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes

        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.gravity = Gravity.BOTTOM//有多种位置可传入 这里传入一个底部
        window.attributes = attributes

        tv_savephoto_album = contentView.findViewById(R.id.tv_savephoto_album)
        tv_share_wx = contentView.findViewById(R.id.tv_share_wx)
        tv_shutdown = contentView.findViewById(R.id.tv_shutdown)

        tv_savephoto_album.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Posting does not dismiss the dialog, so it stays open after the event.
                BusUtils.post("puzzlepiece_save_photo_album")
            }
        })

        tv_share_wx.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // No payload is sent, so the subscriber must already hold the image to share.
                BusUtils.post("puzzlepiece_share_wx")
            }
        })

        tv_shutdown.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
    }


}
