/*
 * Hosts a question forum: three QuestionsBbsFragment pages, each built through ARouter with its
 * tab index, sit in a pager tied to a sliding tab bar. A search button takes the typed text,
 * selects the third tab and posts the text on BusUtils under "searchContent"; another button opens
 * the publish screen.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.SlidingTabLayout
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.ui.fragment.QuestionsBbsFragment
import com.gallarix.user.view.CustomScrollViewPager

class QuestionsActivity : BaseActivity(R.layout.activity_questions), View.OnClickListener {
    override fun initTitle() {
    }

    override fun initData(savedInstanceState: Bundle?) {
        // indexOf gives 0, 1 and 2 here because the titles differ; if two titles were the same,
        // both fragments would get the first one's index.
        val stringArray = arrayOf("最新问题", "热门问题", "搜索")
        val list: ArrayList<QuestionsBbsFragment> = arrayListOf()
        stringArray.forEach {
            // The cast assumes the route returns a QuestionsBbsFragment; any other result throws
            // ClassCastException.
            val questionsBbsFragment =
                ARouter.getInstance()
                    .build("/app/QuestionsBbsFragment")
                    .withInt("index", stringArray.indexOf(it))
                    .navigation() as QuestionsBbsFragment
            list.add(questionsBbsFragment)

        }
        // The same titles serve as page titles, so tab labels and fragment order match position by
        // position.
        val pageViewAdapter = PageViewAdapter(supportFragmentManager, list, stringArray.toList())
        findViewById<CustomScrollViewPager>(R.id.sv_questions_detail).adapter = pageViewAdapter
        findViewById<CustomScrollViewPager>(R.id.sv_questions_detail).setScanScroll(false)
        // The tab layout is bound after the adapter is set, since it reads pages from the pager.
        findViewById<SlidingTabLayout>(R.id.stl_questions_tab).setViewPager(findViewById<CustomScrollViewPager>(R.id.sv_questions_detail))
        findViewById<CustomScrollViewPager>(R.id.sv_questions_detail).currentItem = 0

    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
        findViewById<Button>(R.id.bt_question).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_questions_search).setOnClickListener {
            val s = findViewById<EditText>(R.id.et_questions_content).text.toString()
            // An empty query only shows a toast; no tab change and no bus post happen.
            if (s.isEmpty()) {
                ToastUtils.showShort(resources.getString(R.string.search_bbs))
            } else {
                // Selects index 2, the third page, before posting the query on the bus.
                findViewById<SlidingTabLayout>(R.id.stl_questions_tab).currentTab = 2
                BusUtils.post("searchContent", s)
            }
        }
    }

    /**
     * Only bt_question is registered with this listener; the back and search views use their own
     * lambdas.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.bt_question -> {
                ARouter.getInstance().build("/app/PublishQuestionsActivity").navigation()
            }
        }
    }


}
