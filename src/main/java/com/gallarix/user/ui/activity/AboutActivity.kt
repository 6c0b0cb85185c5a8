/*
 * Shows a fixed about page: initTitle inflates the status bar stub and sets its title, initData
 * fills the body text from a string resource, and initEvent makes the back icon close the
 * activity.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity

class AboutActivity : BaseActivity(R.layout.activity_about) {

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text =
                resources.getString(R.string.about_us)
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_about_text).text = resources.getString(R.string.about_text)
    }


    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }
    }


}
