/*
 * Lists patient notes for one tab. initData sets up NoteAdapter over mNoteList, then asks
 * DiaryViewModel for notes of type mTabId, appends them and refreshes. mTabId comes from ARouter
 * injection and must be set before initData runs. Tapping a row opens the note details screen with
 * that item's userid, userClassify and theMan.
 */
package com.gallarix.user.ui.fragment

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gallarix.user.R
import com.gallarix.user.adapter.NoteAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.Diary
import com.gallarix.user.viewmodel.DiaryViewModel
import kotlinx.android.synthetic.main.fragment_noteslist.*

/**
 * 所有患友笔记的列表
 */
class NotesListFragment : BaseFragment(R.layout.fragment_noteslist) {
    override fun initTitle() {

    }

    override fun initEvent() {

    }

    @JvmField//传递过来的TabId
    var mTabId: Int = 0

    @JvmField//传递过来的角标
    var mIndex: Int = 0


    private val mDiaryVm: DiaryViewModel by lazy { ViewModelProviders.of(this)[DiaryViewModel::class.java] }//笔记接口请求
    private var mNoteList = ArrayList<Diary>()//所有患友笔记列表
    private var mPageNum = 1//分页起始页
    private lateinit var mNoteAdapter: NoteAdapter//患友笔记适配器


    override fun initData() {
        // The adapter is created first because the fetch callback refreshes it.
        initProductAdapter()
        findDiary(mTabId)//查询所有患友笔记列表
    }


    /**
     * 患友笔记适配器
     */
    private fun initProductAdapter() {
        mNoteAdapter = NoteAdapter(R.layout.item_tab4_note, mNoteList)//装入数据
        rv_notes_list.adapter = mNoteAdapter
        mNoteAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The position indexes mNoteList, the same list the adapter displays.
                ARouter.getInstance().build("/app/NotesDetailsActivity")
                    .withString("Userid", mNoteList[position].userid)
                    .withString("clas", mNoteList[position].userClassify)
                    .withString("theMan", mNoteList[position].theMan)
                    .navigation()

            }
        })
    }

    /**
     * 查询所有患友笔记列表
     */
    private fun findDiary(type: Int) {
        // Fetched notes are added to the existing list rather than replacing it, and then the
        // whole adapter is refreshed.
        mDiaryVm.findDiary(type) {
            mNoteList.addAll(it)
            mNoteAdapter.notifyDataSetChanged()
        }

    }

}
