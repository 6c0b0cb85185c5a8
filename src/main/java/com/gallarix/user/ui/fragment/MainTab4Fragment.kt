/*
 * Shows a topics page with an auto-playing two-image banner, two lists of Bbs posts loaded through
 * TalkViewModel, and links to search and note-sorting screens. initData builds both adapters
 * before starting the two loads, because each load callback appends into the list its adapter
 * already holds and then notifies that adapter. Banner playback follows onResume and onPause, and
 * the banner is released when the view is destroyed.
 */
package com.gallarix.user.ui.fragment

import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.youth.banner.Transformer
import com.gallarix.user.R
import com.gallarix.user.adapter.HotBbsAdapter
import com.gallarix.user.adapter.NewBbsAdapter
import com.gallarix.user.adapter.NoteAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.Bbs
import com.gallarix.user.model.Diary
import com.gallarix.user.other.BannerImageLoader
import com.gallarix.user.viewmodel.DiaryViewModel
import com.gallarix.user.viewmodel.TalkViewModel
import kotlinx.android.synthetic.main.fragment_tab4.*

/**
 * 话题
 */
class MainTab4Fragment : BaseFragment(R.layout.fragment_tab4) {

    // Created on first use and scoped to this fragment through ViewModelProviders, so repeated
    // calls return the same instance.
    private val mTalkVm: TalkViewModel by lazy {
        ViewModelProviders.of(this).get(TalkViewModel::class.java)
    }

    private val mDiaryVm: DiaryViewModel by lazy {
        ViewModelProviders.of(this).get(DiaryViewModel::class.java)
    }

    private var mNoteAdapter: NoteAdapter? = null

    override fun initTitle() {
        tv_status_title.text = resources.getString(R.string.topic_page)
    }

    // The adapters must exist before newBbs and hotBbs run, since their callbacks call
    // notifyDataSetChanged on the lateinit adapters.
    override fun initData() {
        initBanner()
        initNewAdapter()
        initHotAdapter()
        newBbs()
        hotBbs()
    }

    override fun initEvent() {
        tv_tab4_more.setOnClickListener {
            ARouter.getInstance().build("/app/Search3Activity").navigation()
        }

        tv_notes_more.setOnClickListener {
            ARouter.getInstance().build("/app/NoteSortingActivity").navigation()
        }
    }

    private val image1: String
        get() = "http://api.clinic.example/H5/find/img/anli-huati_02.jpg"
    private val image2: String
        get() = "http://api.clinic.example/Manager/Mimg/admin/2019114151147128j.jpg"

    // The banner rotates the two URLs above, with each image shown for 3500 ms before the next.
    private fun initBanner() {
        val imgs = ArrayList<Any>()
        imgs.add(image1)
        imgs.add(image2)
        banner_tab4_images.setImageLoader(BannerImageLoader())
            .setImages(imgs)
            .setBannerAnimation(Transformer.Default)
            .setBannerStyle(1)
            .isAutoPlay(true)
            .setDelayTime(3500)
            .start()
    }

    private lateinit var mNewBbsAdapter: NewBbsAdapter
    // The adapter is given this same list object, so adding to it and then notifying is enough to
    // refresh the view.
    private var mNewList: ArrayList<Bbs> = arrayListOf()

    private fun initNewAdapter() {
        mNewBbsAdapter = NewBbsAdapter(R.layout.item_tab4_new, mNewList)
        rv_tab4_list1.adapter = mNewBbsAdapter
        // The position indexes mNewList, which stays aligned with the adapter because both share
        // one list.
        mNewBbsAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/app/BbsActivity")
                .withString("iuid", mNewList[position].iUID)
                .navigation()
        }
    }

    private lateinit var mHotBbsAdapter: HotBbsAdapter
    private var mHotList: ArrayList<Bbs> = arrayListOf()

    private fun initHotAdapter() {
        mHotBbsAdapter = HotBbsAdapter(R.layout.item_tab4_hot, mHotList)
        rv_tab4_list2.adapter = mHotBbsAdapter
        mHotBbsAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/app/BbsActivity")
                .withString("iuid", mHotList[position].iUID)
                .navigation()
        }
    }

    private fun newBbs() {
        // Results are appended rather than replacing the list, so a second call would add the
        // posts again.
        mTalkVm.finBbsByType {
            mNewList.addAll(it)
            mNewBbsAdapter.notifyDataSetChanged()
        }
    }

    private fun hotBbs() {
        // Same call as newBbs but with argument 1, and it fills the hot list and adapter instead.
        mTalkVm.finBbsByType(1) {
            mHotList.addAll(it)
            mHotBbsAdapter.notifyDataSetChanged()
        }
    }

    private var mNoteList: ArrayList<Diary> = arrayListOf()


    // Restarts rotation that onPause stopped, so the banner only animates while the fragment is
    // resumed.
    override fun onResume() {
        super.onResume()
        banner_tab4_images.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        banner_tab4_images.stopAutoPlay()
    }

    override fun onDestroyView() {
        // Released in onDestroyView, while the synthetic lookup still finds the fragment's view.
        banner_tab4_images?.releaseBanner()
        super.onDestroyView()
    }

}
