/*
 * Shows the user's favorites in a tabbed pager. One request through UserViewModel returns the
 * whole list, and handleData splits it by its type field into four buckets in a fixed order. The
 * callback then builds one routed fragment per tab title and passes each fragment the bucket with
 * the same index. The fragments go into a PageViewAdapter on the pager, which is bound to the tab
 * strip and opened on the first page. Tab titles come from the favorite_order string array, so
 * their order must match the bucket order.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Favorite
import com.gallarix.user.ui.fragment.Favorite1Fragment
import com.gallarix.user.ui.fragment.FavoriteFragment
import com.gallarix.user.viewmodel.UserViewModel
import kotlinx.android.synthetic.main.activity_orderes.*

/**
 * 我的收藏
 */
@Route(path = "/app/FavoriteActivity")
class FavoriteActivity : BaseActivity(R.layout.activity_orderes) {

    private val mUserVm: UserViewModel by lazy { ViewModelProviders.of(this@FavoriteActivity).get(UserViewModel::class.java) }

    // Pages in tab order, filled once in the request callback.
    private val fragmentList = ArrayList<Fragment>()

    // Buckets indexed by tab position. Indexes 0 to 3 follow, in order, the four type strings
    // checked in handleData.
    private val mListBeanlist = ArrayList<ArrayList<Favorite>>()

    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
        }.init()
    }

    override fun initTitle() {
        vs_statusbar_left.inflate()
        tv_status_title.text = resources.getString(R.string.favorite_order)
        // Puts a white back icon and title on a colorPrimary bar, matching the status bar colour
        // set in initImmersionBar.
        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        stl_orderes_tab.setTabSpaceEqual(true)
        myCollect()
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener { finish() }
    }

    private fun myCollect() {
        mUserVm.myCollect({
            handleData(it)
            val stringArray = resources.getStringArray(R.array.favorite_order)
            // Each index i reads mListBeanlist[i], so the title array may hold at most four
            // entries; a fifth title would throw IndexOutOfBoundsException.
            for (i in stringArray.indices) {
                when (i) {
                    // The third tab, which holds the third type bucket, uses Favorite1Fragment.
                    // Every other tab uses FavoriteFragment.
                    2 -> {
                        fragmentList.add(ARouter.getInstance().build("/app/Favorite1Fragment").withInt("index", i).withParcelableArrayList("list", mListBeanlist[i]).navigation() as Favorite1Fragment)
                    }
                    else -> {
                        fragmentList.add(ARouter.getInstance().build("/app/FavoriteFragment").withInt("index", i).withParcelableArrayList("list", mListBeanlist[i]).navigation() as FavoriteFragment)
                    }
                }
            }
            val pageViewAdapter = PageViewAdapter(supportFragmentManager, fragmentList, stringArray.toList())
            sv_orderes_detail.adapter = pageViewAdapter
            sv_orderes_detail.setScanScroll(false)
            // The pager gets its adapter before the tab strip is bound to it, so the strip can
            // read the pages.
            stl_orderes_tab.setViewPager(sv_orderes_detail)
            sv_orderes_detail.currentItem = 0
        })
    }

    private fun handleData(list: List<Favorite>) {
        val beanlist0 = ArrayList<Favorite>()
        val beanlist1 = ArrayList<Favorite>()
        val beanlist2 = ArrayList<Favorite>()
        val beanlist3 = ArrayList<Favorite>()
        // An item whose type matches none of the four strings goes into no bucket and appears on
        // no tab.
        list.indices.forEach {
            when (list[it].type) {
                "商品" -> {
                    beanlist0.add(list[it])
                }
                "话题" -> {
                    beanlist1.add(list[it])
                }
                "视频" -> {
                    beanlist2.add(list[it])
                }
                "笔记" -> {
                    beanlist3.add(list[it])
                }
            }
        }
        // The four appends put the buckets at indexes 0 to 3 only when mListBeanlist starts empty.
        // That holds here because myCollect, and so handleData, runs once from initData.
        mListBeanlist.add(beanlist0)
        mListBeanlist.add(beanlist1)
        mListBeanlist.add(beanlist2)
        mListBeanlist.add(beanlist3)
    }
}
