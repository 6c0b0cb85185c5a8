/*
 * Shows a screen whose status bar gets an inflated back icon and a fixed title string from
 * resources; tapping the icon closes it, and initData loads nothing.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle

import com.gallarix.user.R
import com.gallarix.user.base.BaseActivity
import kotlinx.android.synthetic.main.activity_hospital.*

class HospitalActivity : BaseActivity(R.layout.activity_hospital) {
    override fun initTitle() {
        vs_statusbar_left.inflate()
        tv_status_title.text = resources.getString(R.string.hospital_title)
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener {
            finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {

    }


}
