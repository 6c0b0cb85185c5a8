/*
 * Shows a row of icon tiles built from the diary_item string array and a list of diary notes. It
 * asks DiaryViewModel for notes of type 0 and appends them to that list. Tapping a note opens its
 * detail screen with the note's user id, classify value and theMan value.
 */
package com.gallarix.user.ui.fragment

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.gallarix.user.R
import com.gallarix.user.adapter.IconTopTextAdapter
import com.gallarix.user.adapter.NoteAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.Diary
import com.gallarix.user.model.IconTopText
import com.gallarix.user.viewmodel.DiaryViewModel
import kotlinx.android.synthetic.main.fragment_diary.*

class DiaryFragment : BaseFragment(R.layout.fragment_diary) {

    private lateinit var mIconTopTextAdapter: IconTopTextAdapter
    private lateinit var mNoteAdapter: NoteAdapter
    private val mDiaryVm by lazy { ViewModelProviders.of(this).get(DiaryViewModel::class.java) }

    private var mNoteList = arrayListOf<Diary>()

    override fun initData() {
        // The note adapter must exist before findDiary runs, because the findDiary callback
        // notifies that adapter.
        setView()
        initNoteAdapter()
        findDiary(0)
    }

    override fun initTitle() {
    }

    fun setView() {
        var Item = resources.getStringArray(R.array.diary_item)
        // These eight images are paired by index with the diary_item strings. That array must not
        // have more than eight entries, or ItemImage[index] throws.
        val ItemImage = arrayOf<Int>(
            R.drawable.diary_image1,
            R.drawable.diary_image2,
            R.drawable.diary_image3,
            R.drawable.diary_image4,
            R.drawable.diary_image5,
            R.drawable.diary_image6,
            R.drawable.diary_image7,
            R.drawable.diary_image8
        )

        val IconTopTextList = arrayListOf<IconTopText>()
        for (index in Item.indices) {
            IconTopTextList.add(IconTopText(ItemImage[index], Item[index]))
        }

        mIconTopTextAdapter = IconTopTextAdapter(R.layout.item_tab1_item1, IconTopTextList)

        rv_diary_list1.adapter = mIconTopTextAdapter

        mIconTopTextAdapter.setOnItemClickListener { adapter, view, position ->

        }
    }

    private fun initNoteAdapter() {
        // The adapter is given mNoteList, which findDiary later appends to.
        mNoteAdapter = NoteAdapter(R.layout.item_tab4_note, mNoteList)

        rv_diary_list2.adapter = mNoteAdapter

        // The position is used as an index into mNoteList, so that list must match what the
        // adapter shows.
        mNoteAdapter.setOnItemClickListener { adapter, view, position ->
            ARouter.getInstance().build("/app/NotesDetailsActivity")
                .withString("Userid", mNoteList.get(position).userid)
                .withString("clas", mNoteList.get(position).userClassify)
                .withString("theMan", mNoteList.get(position).theMan)
                .navigation()
        }
    }

    // Results are appended, not swapped in, so a second call lists the new notes after the earlier
    // ones.
    private fun findDiary(type: Int) {
        mDiaryVm.findDiary(type) {
            mNoteList.addAll(it)
            mNoteAdapter.notifyDataSetChanged()
        }
    }

    override fun initEvent() {
    }
}
