/*
 * Shows a topic page with an auto-playing image banner and two post lists backed by a shared view
 * model. initData builds the banner and both adapters before asking the view model for posts, and
 * each callback appends results to the list its adapter already holds. Item clicks read the same
 * list by position to route to a post screen, and lifecycle callbacks start, stop and release the
 * banner.
 */
package com.gallarix.user.ui.fragment

import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.Transformer
import com.gallarix.user.R
import com.gallarix.user.adapter.HotBbsAdapter
import com.gallarix.user.adapter.NewBbsAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.Bbs
import com.gallarix.user.other.BannerImageLoader
import com.gallarix.user.viewmodel.QuestionViewModel

class EssayQuestionFragment : BaseFragment(R.layout.fragment_essayquestion) {

    private lateinit var mNewBbsAdapter: NewBbsAdapter
    private lateinit var mHotBbsAdapter: HotBbsAdapter

    /**
     * Created on first use and scoped to this fragment, so repeated reads return the same view
     * model.
     */
    private val mQuestionViewModel by lazy {
        ViewModelProviders.of(this).get(QuestionViewModel::class.java)
    }
    private val image1: String = "http://images.example/H5/find/img/anli-huati_02.jpg"
    private val image2: String =
        "http://images.example/Manager/Mimg/admin/2019114151147128j.jpg"
    /**
     * Each list is passed to its adapter by reference, so appending here and notifying the adapter
     * is what updates the screen.
     */
    private var mNewList: ArrayList<Bbs> = arrayListOf()
    private var mHotList: ArrayList<Bbs> = arrayListOf()

    override fun initTitle() {
        view!!.findViewById<TextView>(R.id.tv_status_title).text =
            resources.getString(R.string.topic_page)
    }

    /**
     * The adapters must exist before the fetches, because the fetch callbacks call
     * notifyDataSetChanged on the lateinit adapters.
     */
    override fun initData() {
        initBanner()
        initNewAdapter()
        initHotAdapter()

        newBbs()
        hotBbs()
    }

    override fun initEvent() {
        view!!.findViewById<TextView>(R.id.tv_essayquesion_more).setOnClickListener {
            ARouter.getInstance().build("/app/QuestionsActivity").navigation()
        }
    }

    private fun initBanner() {
        //设置图片集合
        val list = arrayListOf<String>()
        list.add(image1)
        list.add(image2)
        // Two images rotate every 3500 ms with a circle indicator.
        view!!.findViewById<Banner>(R.id.banner_essayquesion_images).setImageLoader(
            BannerImageLoader()
        )
            .setImages(list)
            .setBannerAnimation(Transformer.Default)
            .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
            .isAutoPlay(true)
            .setDelayTime(3500)
            .start()
    }

    private fun initNewAdapter() {
        mNewBbsAdapter = NewBbsAdapter(R.layout.item_tab4_new, mNewList)
        view!!.findViewById<RecyclerView>(R.id.rv_essayquesion_list1).adapter =
            mNewBbsAdapter
        // Position i indexes mNewList, the same list the adapter draws from.
        mNewBbsAdapter.setOnItemClickListener { _, _, i ->
            ARouter.getInstance().build("/app/BbsActivity")
                .withString("iuid", mNewList[i].iUID).navigation()
        }
    }

    private fun initHotAdapter() {
        mHotBbsAdapter = HotBbsAdapter(R.layout.item_tab4_hot, mHotList)
        view!!.findViewById<RecyclerView>(R.id.rv_essayquesion_list2).adapter =
            mHotBbsAdapter
        mHotBbsAdapter.setOnItemClickListener { _, _, i ->
            ARouter.getInstance().build("/app/BbsActivity")
                .withString("iuid", mHotList[i].iUID).navigation()
        }
    }

    private fun newBbs() {
        // Results are appended, not replaced, so calling this again would add the same posts
        // twice.
        mQuestionViewModel.finBbsByType {
            mNewList.addAll(it)
            mNewBbsAdapter.notifyDataSetChanged()
        }
    }

    private fun hotBbs() {
        // Same as newBbs but passes type 1 and fills the second list.
        mQuestionViewModel.finBbsByType(1) {
            mHotList.addAll(it)
            mHotBbsAdapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        // Auto-play runs only while the fragment is resumed and is stopped again in onPause.
        super.onResume()
        //开始轮播
        view!!.findViewById<Banner>(R.id.banner_essayquesion_images).startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        //结束轮播
        view!!.findViewById<Banner>(R.id.banner_essayquesion_images).stopAutoPlay()
    }

    /**
     * The banner is released before super.onDestroyView(), and the safe call skips this when no
     * view exists.
     */
    override fun onDestroyView() {
        // The view is still there here
        view?.findViewById<Banner>(R.id.banner_essayquesion_images)?.releaseBanner()
        super.onDestroyView()
    }

}
