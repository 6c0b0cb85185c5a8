/*
 * Shows one person's diaries for a category in a top list and a second list of diaries fetched by
 * type 1, under a header with the person's name and image. initData builds both adapters over the
 * activity's own ArrayLists, then DiaryIndexByUser asks DiaryViewModel for mUserid and mclas. Its
 * callback fills the header, appends the parsed "result" rows and only then calls findDiary(1),
 * which fills the second list. Bus tag "updateDiary" clears both lists and runs that chain again,
 * and "finishNoteDetail" closes the screen.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.blankj.utilcode.util.BusUtils
import com.gallarix.user.R
import com.gallarix.user.adapter.NoteAdapter
import com.gallarix.user.adapter.NoteDetailsAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Diary
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.Util
import com.gallarix.user.view.RoundImageView
import com.gallarix.user.viewmodel.DiaryViewModel

@BindEventBus
class NotesDetailsActivity : BaseActivity(R.layout.activity_notesdetails), View.OnClickListener {
    /**
     * Uses colorPrimary for the status bar, keeps content out from under it and lets the layout
     * adjust for the soft keyboard.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
        }.init()
    }

    /**
     * These fields start as "" and are overwritten from intent extras by the Autowired injector.
     * If an extra is absent, "" stays and is sent as is in the diary request.
     */
    @JvmField
    var mUserid = ""

    @JvmField
    var IUID = ""

    @JvmField
    var mclas = ""

    @JvmField
    var theMan = ""

    @JvmField
    var imageUrl = ""


    override fun initTitle() {
        // The stub is inflated before the lookups that follow. The title shows mclas, the same
        // value sent as the category in DiaryIndexByUser.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = "$mclas"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    /**
     * DiaryViewModule
     */
    private val mDiaryVm: DiaryViewModel by lazy {
        // Created on first access, which is the DiaryIndexByUser call at the end of initData.
        ViewModelProviders.of(this).get(DiaryViewModel::class.java)
    }

    private lateinit var noteDetailsAdapter: NoteDetailsAdapter
    private var mNoteList = ArrayList<Diary>()

    private lateinit var mNoteAdapter: NoteAdapter
    private var mNoteMoreList = ArrayList<Diary>()


    /**
     * Both adapters must exist before the request starts, because its callback notifies them.
     * Otherwise the lateinit fields would throw.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initAdapter()
        initNoteAdapter()
        DiaryIndexByUser()
    }


    override fun initEvent() {

        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }



        /**
         * 获取更多笔记
         */
        findViewById<TextView>(R.id.tv_notesdetails_more).setOnClickListener {
            // Opens the sorting screen by route path and passes no extras.
            ARouter.getInstance().build("/app/NoteSortingActivity")
                    .navigation()
        }

    }

    fun initAdapter() {
        // The adapter is given mNoteList itself, so later addAll calls followed by a notify show
        // the new rows.
        noteDetailsAdapter = NoteDetailsAdapter(R.layout.item_notesdetails, mNoteList)
        findViewById<RecyclerView>(R.id.rv_notesdetails_list).adapter = noteDetailsAdapter
        noteDetailsAdapter.setOnItemClickListener { _, _, _ ->

        }
    }

    private fun initNoteAdapter() {
        mNoteAdapter = NoteAdapter(R.layout.item_tab4_note, mNoteMoreList)
        findViewById<RecyclerView>(R.id.rv_notesdeteai_list2).adapter = mNoteAdapter
        mNoteAdapter.setOnItemClickListener { _, _, _ ->

        }
    }

    /**
     * 日记
     * DiaryIndexByUser
     */
    private fun DiaryIndexByUser() {
        // The name and image are set again on every response, including reloads from updateDiary.
        mDiaryVm.DiaryIndexByUser(mUserid, mclas) {
            findViewById<TextView>(R.id.tv_notesdeails_name).text = theMan
            Glide.with(this)
                    .load(Util.getImageUrl(imageUrl))
                    .into(findViewById<RoundImageView>(R.id.iv_notesdeails_image))
            // Rows are added only when "result" parses to a non-null array. Otherwise the list
            // stays as it was (empty after updateDiary cleared it).
            if (JSON.parseArray(it.getString("result")) != null) {
                // "result" is parsed a second time, now typed as Diary, so the rows are appended
                // to what the list already holds.
                mNoteList.addAll(JSON.parseArray(it.getString("result"), Diary::class.java))
                noteDetailsAdapter.notifyDataSetChanged()
            }
            // The second list is loaded only after this response arrives, so it follows the first
            // list on every load and reload.
            findDiary(1)
        }
    }

    /**
     * 日记列表
     */
    private fun findDiary(type: Int) {
        // The type comes from DiaryIndexByUser, which passes 1.
        mDiaryVm.findDiary(type) {
            // mNoteMoreList is the backing list of mNoteAdapter, so it is filled in place and then
            // redrawn; updateDiary clears it before a reload.
            mNoteMoreList.addAll(it)
            mNoteAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 结束当前日记详情页面
     */
    @BusUtils.Bus(tag = "finishNoteDetail")
    fun finishNoteDetail() {
        // Reached when the bus posts "finishNoteDetail".
        finish()
    }

    /**
     * 更新日记详情页面
     */
    @BusUtils.Bus(tag = "updateDiary")
    fun updateDiary() {
        // Both lists are appended to by the load, so they are cleared before it re-runs (with its
        // follow-up findDiary(1)).
        mNoteList.clear()
        mNoteMoreList.clear()
        // Fires the same request as initData. Its callback refills both lists and calls
        // findDiary(1) again.
        DiaryIndexByUser()
    }

    override fun onClick(v: View) {

    }
}
