/*
 * Shows the hospital introduction text passed in through the ARouter extra "mIntroduction".
 */
package com.gallarix.user.ui.fragment

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.gallarix.user.R
import com.gallarix.user.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_hospitalintroduction_layout.*

/**
 * 医院简介
 */
class HospitalIntroductionFragment : BaseFragment(R.layout.fragment_hospitalintroduction_layout) {
    @JvmField
    @Autowired(name = "mIntroduction")
    var mIntroduction = ""

    override fun initData() {
        // An empty extra leaves whatever text the layout already sets on tv_introduction.
        if (mIntroduction.isNotEmpty()) {
            tv_introduction.text = mIntroduction
        }

    }

    override fun initEvent() {
    }

    override fun initTitle() {
    }
}
