/*
 * Shows a list of RegimentInfo entries fetched for mIuid and mPromotionid. initData creates
 * mRegimentsAdapter over mRegimentInfoList, then asks ShopViewModel.teamInfo for the entries. A
 * non-empty result is appended to that list and the adapter is refreshed. The title bar views come
 * from a stub that initTitle inflates, so initEvent's click binding on iv_statusbar_left works
 * only after initTitle has run.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.RegimentsAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.RegimentInfo
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.Util
import com.gallarix.user.viewmodel.ShopViewModel
import kotlinx.android.synthetic.main.activity_regimentslists.*

@BindEventBus
class RegimentsListsActivity : BaseActivity(R.layout.activity_regimentslists), View.OnClickListener {

    @JvmField
    var mIuid = ""

    // A public field like mIuid, so the injector can set it; both values are sent as-is to
    // teamInfo.
    @JvmField
    var mPromotionid = ""

    private val mSVmodel by lazy {
        ViewModelProviders.of(this).get(ShopViewModel::class.java)
    }

    private lateinit var mRegimentsAdapter: RegimentsAdapter

    private val mRegimentInfoList = arrayListOf<RegimentInfo>()

    override fun initImmersionBar() {
        ImmersionBar
            .with(this)
            .statusBarColor(R.color.colorPrimary)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .fitsSystemWindows(true)
            .keyboardEnable(true)
            .init()
    }

    override fun initTitle() {
        // The title views exist only after this inflate; touching them earlier finds no view.
        vs_statusbar_left.inflate()
        tv_status_title.text = "参团人数"
        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initRecommendAdapter()
        teamInfo()
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // A click is handled only when Util.isFastClick() returns true; otherwise it is dropped.
        if (!Util.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.iv_statusbar_left ->
                finish()
            else -> {
            }
        }
    }

    private fun initRecommendAdapter() {
        // The adapter holds the same list instance, so appending and notifying is enough to show
        // new rows.
        mRegimentsAdapter = RegimentsAdapter(R.layout.item_regiments_layout, mRegimentInfoList)
        rv_regiments_list.adapter = mRegimentsAdapter
    }

    private fun teamInfo() {
        // An empty result changes nothing; results are appended, so a repeat call would duplicate
        // rows.
        mSVmodel.teamInfo(mIuid, mPromotionid) { result ->
            if (result.isNotEmpty()) {
                mRegimentInfoList.addAll(result)
                mRegimentsAdapter.notifyDataSetChanged()
            }
        }
    }

}
