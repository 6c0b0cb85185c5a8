/*
 * Shows the user's notes in a RecyclerView, filled by a TalkViewModel query that appends into a
 * list handed to the adapter. The mIsShow flag controls whether the create button is shown and is
 * also passed to the adapter. The create button and item-child clicks open the add screen with
 * request code 70. A RESULT_OK from that screen, or a "finishNoteDetail" or "updateDiary" bus
 * event, clears the list and queries it again. Tapping a row opens the details screen with that
 * row's fields as string extras.
 */
package com.gallarix.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.blankj.utilcode.util.BusUtils
import com.gallarix.user.R
import com.gallarix.user.adapter.NotesAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Notes
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.TalkViewModel
import kotlinx.android.synthetic.main.activity_notes.*

/**
 *    desc   : 笔记管理
 */
@BindEventBus
class NotesActivity : BaseActivity(R.layout.activity_notes) {

    // Assigned in initAdapter, which initData calls; reading it earlier throws because it is
    // lateinit.
    private lateinit var mNotesAdapter: NotesAdapter

    // @JvmField makes this a plain field, so the generated injector can assign substitute.mIsShow
    // directly.
    @JvmField
    var mIsShow = true

    // Lazy, so ViewModelProviders runs on first use, once the activity exists.
    private val mTalkVm by lazy {
        ViewModelProviders.of(this).get(TalkViewModel::class.java)
    }

    // The list given to the adapter. mineDiary appends to it, and each refresh path clears it
    // first so rows are not listed twice.
    private var mNotesList = ArrayList<Notes>()

    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
        }.init()
    }

    override fun initTitle() {
        vs_statusbar_left.inflate()
        tv_status_title.text = resources.getString(R.string.notes_manage)

        iv_statusbar_left.setImageResource(R.drawable.ic_back_white)
        tv_status_title.setTextColor(resources.getColor(R.color.white))
        rl_statusbar_root.setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // When the flag is false, the create entry is hidden.
        if (!mIsShow) tv_notes_creat.visibility = View.GONE

        // initAdapter must run before mineDiary, because the query callback uses mNotesAdapter.
        initAdapter()
        mineDiary()
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener {
            finish()
        }

        tv_notes_creat.setOnClickListener {
            // Request code 70 is matched in onActivityResult to trigger a reload.
            ARouter.getInstance().build("/app/AddNotesActivity").navigation(this,70)
        }
    }

    /**
     * 初始化adapter
     */
    private fun initAdapter() {
        mNotesAdapter = NotesAdapter(R.layout.item_notes_detail, mNotesList, mIsShow)
        mNotesAdapter.addChildClickViewIds(R.id.tv_item_notes_update)

        /**
         * 设置分割线
         */
        val divider = HorizontalDividerItemDecoration.Builder(this)
            .colorResId(R.color.colorTransparent)
            .sizeResId(R.dimen.height_10)
            .build()

        rv_notes_list.addItemDecoration(divider)
        rv_notes_list.adapter = mNotesAdapter

        // The position i is ignored, so every child click opens the same add screen under request
        // code 70.
        mNotesAdapter.setOnItemChildClickListener { _, _, i ->
            ARouter.getInstance().build("/app/AddNotesActivity").navigation(this,70)
        }

        // The position i indexes mNotesList directly, so the list must match the adapter's rows.
        mNotesAdapter.setOnItemClickListener { _, _, i ->
            ARouter.getInstance().build("/app/NotesDetailsActivity")
                .withString("Userid", mNotesList[i].userid)
                .withString("IUID", mNotesList[i].iUID)
                .withString("clas", mNotesList[i].userClassify)
                .withString("theMan", mNotesList[i].theMan)
                .withString("image", mNotesList[i].theNiceIMG)
                .navigation()
        }
    }

    //查询我的笔记
    private fun mineDiary() {
        // The callback appends the results, so calling this without clearing first would repeat
        // existing notes.
        mTalkVm.mineDiary {
            mNotesList.addAll(it)
            mNotesAdapter.notifyDataSetChanged()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from request 70 reloads; a cancel leaves the list as it is.
        if (requestCode == 70 && resultCode == Activity.RESULT_OK){
            // The clear is followed by a notify, so the adapter never keeps stale rows while the
            // new query runs.
            if (!mNotesList.isNullOrEmpty()){
                mNotesList.clear()
                mNotesAdapter.notifyDataSetChanged()
            }
            mineDiary()
        }
    }

    /**
     * 刷新笔记详情
     */
    @BusUtils.Bus(tag = "finishNoteDetail")
    fun finishNoteDetail() {
        // Runs when "finishNoteDetail" is posted through BusUtils and uses the same
        // clear-then-reload steps as onActivityResult.
        if (!mNotesList.isNullOrEmpty()) {
            mNotesList.clear()
            mNotesAdapter.notifyDataSetChanged()
        }
        mineDiary()
    }

    /**
     * 更新笔记
     */
    @BusUtils.Bus(tag = "updateDiary")
    fun updateDiary() {
        // Runs when "updateDiary" is posted and repeats the same clear-then-reload steps.
        if (!mNotesList.isNullOrEmpty()) {
            mNotesList.clear()
            mNotesAdapter.notifyDataSetChanged()
        }
        mineDiary()
    }
}
