/*
 * Screen for one special area: a tab strip over a non-swipeable pager holding one
 * SpecialAreaFragment for each entry of the specialare_item string array. Every fragment is built
 * through ARouter with its tab index and the injected lableid. onSpecialAreaInfo fills the header
 * with the avatar, name and counts, and toMe closes the screen; both are public for callers
 * outside this class.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.flyco.tablayout.SlidingTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.SpecialAreaInfo
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.ui.fragment.SpecialAreaFragment
import com.gallarix.user.util.Util
import com.gallarix.user.view.CustomScrollViewPager
import com.gallarix.user.view.RoundImageView

@BindEventBus
class SpecialAreaActivity : BaseActivity(R.layout.activity_specialarea) {
    @JvmField
    var title: String? = "" //通过依赖注入接受标题需要显示的 文字
    @JvmField
    var lableid: String? = "" //专区id

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
        }.init()
    }

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = title
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<View>(R.id.layout_title).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A null or empty lableid hides only the ll_specialarea header; the fragments below are
        // still built and passed that same lableid.
        if (lableid == null || lableid == "") {
            findViewById<LinearLayout>(R.id.ll_specialarea).visibility = View.GONE
        }
        findViewById<SlidingTabLayout>(R.id.stl_specialarea_tab).setTabSpaceEqual(true) //均匀显示标题
        val listtitle = resources.getStringArray(R.array.specialare_item)
        val mFragments = ArrayList<SpecialAreaFragment>()
        // One fragment per title, so an array of three titles gives tabs with indexes 0, 1 and 2,
        // in array order.
        for (i in listtitle.indices) {
            // navigation() returns the routed fragment instance, and the cast throws if the route
            // yields any other type.
            val fragment = ARouter.getInstance().build("/app/SpecialAreaFragment").withInt("index", i)
                .withString("lableid", lableid).navigation() as SpecialAreaFragment
            mFragments.add(fragment)
        }
        // The adapter must be set before setViewPager, because the tab layout reads its page count
        // and titles from the pager's adapter.
        val pageAdapter = PageViewAdapter(supportFragmentManager, mFragments, listtitle.toList())
        findViewById<CustomScrollViewPager>(R.id.sv_specialar_detail).adapter = pageAdapter

        findViewById<CustomScrollViewPager>(R.id.sv_specialar_detail).setScanScroll(false)  //禁止滚动

        findViewById<SlidingTabLayout>(R.id.stl_specialarea_tab)
            .setViewPager(findViewById<CustomScrollViewPager>(R.id.sv_specialar_detail))
        findViewById<CustomScrollViewPager>(R.id.sv_specialar_detail).currentItem = 0
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.ig_release).setOnClickListener {
            ARouter.getInstance().build("/app/ReleasePostActivity")
                .navigation(this, LoginNavigationCallback())
        }
    }

    //获取专区信息 ，用户头像 信息等
    fun onSpecialAreaInfo(specialAreaInfo: SpecialAreaInfo) {
        // The avatar loads only when it is non-empty and the name is set only when it is non-null;
        // otherwise those views keep what they already show. The counts are always written, so
        // article_count 12 and click_num 340 give "12篇经验 | 340人看过".
        if (!(specialAreaInfo.avatar.isNullOrEmpty())) {
            Glide.with(this).load(Util.getImageUrl(specialAreaInfo.avatar))
                .into(findViewById<RoundImageView>(R.id.iv_avatar))
        }
        if (specialAreaInfo.name != null) {
            findViewById<TextView>(R.id.tv_name).text = specialAreaInfo.name
        }
        findViewById<TextView>(R.id.tv_the_note).text =
            specialAreaInfo.article_count.toString() + "篇经验 | " + specialAreaInfo.click_num.toString() + "人看过"
    }

    //关闭当前界面
    fun toMe() {
        finish()
    }
}
