/*
 * Hosts a video area with one VideoFragment page per entry of the specialare_item string array,
 * each labelled by that entry. A SlidingTabLayout is linked to a CustomScrollViewPager, and the
 * back icon finishes the activity.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.ui.fragment.VideoFragment
import com.gallarix.user.view.CustomScrollViewPager

@BindEventBus
class VideoActivity : BaseActivity(R.layout.activity_video) {

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
            init()
        }
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        // The title is a fixed string, unlike UserInfoActivity, which reads its title from
        // resources.
        findViewById<TextView>(R.id.tv_status_title).text = "视频专区"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<View>(R.id.layout_title).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        findViewById<SlidingTabLayout>(R.id.stl_video_tab).setTabSpaceEqual(true)

        val mTitle = resources.getStringArray(R.array.specialare_item)
        // Fragments are built in the same order as the titles, so page i and tab i match. For
        // example, a three-item array yields fragments with index 0, 1 and 2 under titles 0, 1 and
        // 2.
        val mFragment = ArrayList<VideoFragment>()
        for (i in mTitle.indices) {
            val videofragment =
                ARouter.getInstance().build("/app/VideoFragment").withInt("index", i)
                    .navigation() as VideoFragment
            mFragment.add(videofragment)
        }

        // The adapter gets the fragment list and the titles as parallel lists of equal length.
        val pageViewAdapter = PageViewAdapter(supportFragmentManager, mFragment, mTitle.toList())
        findViewById<CustomScrollViewPager>(R.id.sv_video_detail).adapter = pageViewAdapter
        findViewById<CustomScrollViewPager>(R.id.sv_video_detail).setScanScroll(false)
        // setViewPager reads tab titles from the pager's adapter, so the adapter is assigned
        // before this call.
        findViewById<SlidingTabLayout>(R.id.stl_video_tab).setViewPager(findViewById<CustomScrollViewPager>(R.id.sv_video_detail))
        // Page 0, which is the first title's fragment, is selected at start.
        findViewById<CustomScrollViewPager>(R.id.sv_video_detail).currentItem = 0
    }

    override fun initEvent() {
        // Tapping the back icon in the inflated status bar closes the activity.
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view : View){
                finish()
            }
        })
    }
}
