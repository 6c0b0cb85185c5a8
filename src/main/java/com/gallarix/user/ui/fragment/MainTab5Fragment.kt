package com.gallarix.user.ui.fragment

import com.gallarix.user.R
import com.gallarix.user.base.BaseFragment

/**
 * 底部第5个tab：我的。MainActivity 通过 ARouter "/app/MainTab5Fragment" 取得它。
 * Its entries (profile, orders, wallet, settings, ...) come with the account work.
 */
class MainTab5Fragment : BaseFragment(R.layout.fragment_tab5) {

    override fun initData() {
    }

    override fun initTitle() {
    }

    override fun initEvent() {
    }
}
