/*
 * Builds a tabbed notes screen. Two fixed labels are seeded first, then the index view model's
 * label request appends more. Its callback creates one routed notes-list fragment per label and
 * connects them to a pager and a tab strip. Each fragment receives its label's numeric id and the
 * shared mIndex value, and the pager opens at mPosition.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Project
import com.gallarix.user.ui.fragment.NotesListFragment
import com.gallarix.user.view.CustomScrollViewPager
import com.gallarix.user.viewmodel.IndexViewModel

class NoteSortingActivity : BaseActivity(R.layout.activity_notesorting) {

    private lateinit var mPageAdapter: PageViewAdapter
    private val mIndexVm by lazy { ViewModelProviders.of(this).get(IndexViewModel::class.java) }

    /**
     * Never changed here, so the pager always opens on the first tab.
     */
    private var mPosition = 0
    /**
     * Passed unchanged as "index" to every fragment.
     */
    private var mIndex = 10
    private var mLableList = arrayListOf<Project>()
    /**
     * Filled in label order by initAdapter and handed to the pager adapter.
     */
    private val mFragmentList = arrayListOf<Fragment>()

    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.notes)
    }

    override fun initData(savedInstanceState: Bundle?) {

        // The second argument is the id later sent as tabId: "1" for the first fixed tab and "0"
        // for the second.
        mLableList.add(Project("推荐","1"))
        mLableList.add(Project("最新","0"))

        findProject1()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }
    }

    private fun initAdapter() {

        val titles = arrayListOf<String>()
        mLableList.forEach {
            val fragment =
                ARouter.getInstance().build("/app/NotesListFragment")
                    .withInt("tabId", it.bigclassId.toInt())
                    .withInt("index", mIndex)
                    .navigation() as NotesListFragment
            mFragmentList.add(fragment)

            // Titles follow the same order as the fragments, so tab i labels page i.
            titles.add(it.bigClass)
        }
        mPageAdapter = PageViewAdapter(supportFragmentManager, mFragmentList, titles)
        findViewById<CustomScrollViewPager>(R.id.note_tab_pages).adapter = mPageAdapter
        findViewById<CustomScrollViewPager>(R.id.note_tab_pages).setScanScroll(false)
        findViewById<SlidingTabLayout>(R.id.note_tab_lable)
            .setViewPager(findViewById<CustomScrollViewPager>(R.id.note_tab_pages))
        findViewById<CustomScrollViewPager>(R.id.note_tab_pages).currentItem = mPosition

    }

    /*获取大标签*/
    private fun findProject1() {
        // Returned labels follow the two fixed ones, and the pager is built only once they arrive.
        mIndexVm.findProject1 {
            mLableList.addAll(it)
            initAdapter()
        }
    }
}
