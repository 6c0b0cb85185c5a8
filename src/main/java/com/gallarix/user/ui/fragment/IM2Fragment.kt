/*
 * Shows a list of saved phrases that the user can add to, edit and delete, with each change going
 * through AskViewModel callbacks. mLanguageList is the one list shared with LanguageAdapter, and
 * every change to it is followed by notifyDataSetChanged. Adding a phrase clears the list and
 * reloads it from the view model rather than appending the new row. Edit mode sets each row's
 * isShow flag and swaps the header buttons. Leaving the screen, or the "IM2FragmentView" bus
 * event, puts the buttons and bottom bars back to their normal layout.
 */
package com.gallarix.user.ui.fragment

import android.text.SpannableStringBuilder
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ToastUtils
import com.gallarix.user.R
import com.gallarix.user.adapter.LanguageAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.Language
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.other.OnDialogClickListener
import com.gallarix.user.util.Util
import com.gallarix.user.view.InputDialog
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.AskViewModel
import kotlinx.android.synthetic.main.fragment_im2.*

@BindEventBus
class IM2Fragment : BaseFragment(R.layout.fragment_im2), View.OnClickListener {

    // Created on first use, scoped to this fragment; that first use is the list load in initData.
    private val mAskVm: AskViewModel by lazy {
        ViewModelProviders.of(this).get(AskViewModel::class.java)
    }

    // The adapter holds this same instance, so it must be changed in place, never reassigned.
    private val mLanguageList = arrayListOf<Language>()
    private lateinit var mAdapter: LanguageAdapter

    override fun initTitle() {
    }

    // initAdapter must run first, because the load callback notifies mAdapter.
    override fun initData() {
        initAdapter()
        commonLanguage()
    }

    override fun initEvent() {
        tv_im2_add.setOnClickListener(this)
        tv_im2_edit.setOnClickListener(this)
        tv_im2_finsh.setOnClickListener(this)
        tv_im2_input_finish.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Clicks rejected by Util.isFastClick are dropped before any branch runs.
        if (!Util.isFastClick()) return

        when (v.id) {
            R.id.tv_im2_add -> {// 输入新增常用语
                showInputDialog()
            }
            R.id.tv_im2_edit -> {// 编辑
                // Flags every row for edit mode; the add and edit buttons then give way to the
                // finish button.
                mLanguageList.forEach {
                    it.isShow = true
                    mAdapter.notifyDataSetChanged()
                }
                tv_im2_add.visibility = View.GONE
                tv_im2_edit.visibility = View.GONE
                tv_im2_finsh.visibility = View.VISIBLE
            }
            R.id.tv_im2_finsh -> {// 完成编辑
                resetShow()
            }
            R.id.tv_im2_input_finish -> {// 确认新增
                val content = et_im2_input.text.toString()
                // Empty text is ignored, but the field is cleared in both cases.
                if (content.isNotEmpty()) {
                    addLanguage(content)
                    resetShow()
                }
                et_im2_input.text = SpannableStringBuilder("")

            }
        }
    }

    // The dialog stays open on empty input; it closes only after a non-empty phrase is handed to
    // addLanguage, without waiting for the server reply.
    private fun showInputDialog() {
        val inputDialog = InputDialog(activity, "\u8bf7\u8f93\u5165\u65b0\u589e\u7684\u5e38\u7528\u8bed", "", true)
        inputDialog.show()
        inputDialog.setOnDialogClickListener(object : OnDialogClickListener {
            override fun sureClick(inputStr: String) {
                if (inputStr.isNotEmpty()) {
                    addLanguage(inputStr)
                    inputDialog.dismiss()
                }
            }
        })
    }

    private fun initAdapter() {
        mAdapter = LanguageAdapter(R.layout.item_im2_language, mLanguageList)
        // Only the delete icon is registered, so the child-click listener below fires just for
        // deletion.
        mAdapter.addChildClickViewIds(R.id.iv_item_im2_delete)

        val divider = HorizontalDividerItemDecoration.Builder(activity)
            .colorResId(R.color.line_gray)
            .sizeResId(R.dimen.height_1)
            .build()
        rv_im2_list.addItemDecoration(divider)
        rv_im2_list.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { _, _, position ->
            deleteLanguage(mLanguageList[position].iuid, position)
        }
    }

    // Leaves edit mode: clears isShow on every row, shows bottom1, hides bottom2 and restores the
    // add and edit buttons.
    private fun resetShow() {
        mLanguageList.forEach {
            it.isShow = false
            mAdapter.notifyDataSetChanged()
        }
        ll_im2_bottom1.visibility = View.VISIBLE
        ll_im2_bottom2.visibility = View.GONE
        tv_im2_add.visibility = View.VISIBLE
        tv_im2_edit.visibility = View.VISIBLE
        tv_im2_finsh.visibility = View.GONE
    }

    /**
     * 删除常用语
     */
    private fun deleteLanguage(iuid: String, position: Int) {
        mAskVm.deleteLanguage(iuid) {
            // This looks the row up by iuid and runs only once the delete call
            // reports back.
            val index = mLanguageList.indexOfFirst { it.iuid == iuid }
            if (index >= 0) mLanguageList.removeAt(index)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 常用语列表
     */
    private fun commonLanguage() {
        // Appends to whatever is already in the list, so callers must clear it first to avoid
        // duplicates.
        mAskVm.commonLanguage {
            mLanguageList.addAll(it)
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun addLanguage(content: String) {
        mAskVm.addLanguage(content) {
            // The reply is parsed as JSON and its "msg" field is toasted; then the list is cleared
            // and refetched, so with 3 rows it drops to 0 and is refilled in the order the server
            // returns.
            val jsonObject = JSON.parseObject(it)
            ToastUtils.showShort(jsonObject.getString("msg"))
            if (mLanguageList.isNotEmpty()) {
                mLanguageList.clear()
                mAdapter.notifyDataSetChanged()
            }
            commonLanguage()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Runs whether the fragment is being hidden or shown; the rows' isShow flags are left as
        // they are.
        setViewStaus()
    }

    // Delivered on the main thread, so the view changes in setViewStaus are made there.
    @BusUtils.Bus(tag = "IM2FragmentView", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome() {
        setViewStaus()
    }

    // Matches resetShow's button and bottom-bar layout but leaves the rows untouched.
    private fun setViewStaus() {
        tv_im2_add.visibility = View.VISIBLE
        tv_im2_edit.visibility = View.VISIBLE
        tv_im2_finsh.visibility = View.GONE

        ll_im2_bottom1.visibility = View.VISIBLE
        ll_im2_bottom2.visibility = View.GONE
    }
}
