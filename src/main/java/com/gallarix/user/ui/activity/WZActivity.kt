/*
 * Shows one questionnaire identified by mId, lets the user answer it and returns the submitted
 * result to the caller. initData builds the adapter first and then calls formsLog, whose
 * AskViewModel callback turns the server JSON into WzTitle nodes holding WzDetail children and a
 * CartFooter, stores them in mList and hands them to WzAdapter. Taps on answers flip isCheck on
 * those same objects, unless the server reported the form as already written (mIsWrite). The
 * submit button checks required questions, builds one WzSubmit per question and sends them through
 * formsLog1. That callback puts the result in the "data" extra and finishes.
 */
package com.gallarix.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.WzAdapter
import com.gallarix.user.adapter.provider.DetailChildClickListener
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.CartFooter
import com.gallarix.user.model.WzDetail
import com.gallarix.user.model.WzSubmit
import com.gallarix.user.model.WzTitle
import com.gallarix.user.viewmodel.AskViewModel

class WZActivity : BaseActivity(R.layout.activity_wz) {
    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
            init()
        }
    }

    override fun initTitle() {
        // The stub must be inflated before its views, such as iv_statusbar_left and
        // tv_status_title, exist, or these lookups and the back-button wiring in initEvent would
        // find nothing.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = "问诊表详情"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
        // The bar is styled and then hidden, but its back button still gets a click listener in
        // initEvent.
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).visibility = View.GONE
    }

    // filled from the "id" intent extra by WZActivity$$ARouter$$Autowired
    @JvmField
    var mId: String = ""

    /**
     * Assigned in initAdapter, which initData runs before formsLog, so the load callback always
     * finds it set.
     */
    private lateinit var mWzAdapter: WzAdapter

    /**
     * Holds only WzTitle nodes added by formsLog, in server order. Click handling and submission
     * read and write isCheck on these objects.
     */
    private var mList = arrayListOf<BaseNode>()

    /**
     * Rebuilt on every submit tap.
     */
    private val submitList = arrayListOf<WzSubmit>()

    override fun initData(savedInstanceState: Bundle?) {
        initAdapter()
        formsLog(mId)
    }

    private val mAskVm: AskViewModel by lazy {
        ViewModelProviders.of(this).get(AskViewModel::class.java)
    }

    override fun initEvent() {

        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_wz_submit).setOnClickListener {
            //判断是否必填
            mList.forEach {
                val wzTitle = it as WzTitle
                if (wzTitle.must_flag == 1) {
                    // A null child list counts as unanswered. For example, must_flag 1 with every
                    // choice unchecked gives false and shows the dialog with that question's
                    // title.
                    val b = wzTitle.childNode?.any { wzDetail ->
                        wzDetail as WzDetail
                        wzDetail.isCheck
                    } ?: false
                    if (!b) {
                        showWarningDialog(wzTitle.title)
                        return@setOnClickListener
                    }
                }
            }
            submitList.clear()
            mList.forEach {
                // Every question yields a WzSubmit, even with no answer, in which case only
                // questions_id is set.
                val wzSubmit = WzSubmit()
                val wzTitle = it as WzTitle
                wzSubmit.questions_id = wzTitle.id
                it.childNode?.forEach { c ->
                    val wzDetail = c as WzDetail
                    if (wzDetail.isCheck) {
                        if (wzDetail.isText) {
                            // A text answer's content is kept in the detail's title field, which
                            // formsLog seeds from "content".
                            wzSubmit.content = wzDetail.title
                        } else {
                            if (wzDetail.isSingle) {
                                // Only one id is kept; the click handler leaves at most one single
                                // choice checked per question.
                                wzSubmit.choices_id = wzDetail.id
                            } else {
                                // The list stays null until a multi-choice answer is found, so two
                                // checked choices give a list of two ids and none leaves it null.
                                if (wzSubmit.choices_ids == null) {
                                    wzSubmit.choices_ids = arrayListOf()
                                }
                                wzSubmit.choices_ids.add(wzDetail.id)
                            }
                        }
                    }
                }
                submitList.add(wzSubmit)
            }
            formsLog1(mId, submitList)
        }
    }

    /**
     * setResult and finish run only inside the view model callback, with its result serialised by
     * fastjson into the "data" extra.
     */
    private fun formsLog1(id: String, submit: ArrayList<WzSubmit>) {
        mAskVm.formsLog1(id, submit) {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("data", JSON.toJSONString(it))
            })
            finish()
        }
    }

    /**
     * A one-button dialog whose text is the question title followed by "未填写"; the button only
     * closes it.
     */
    private fun showWarningDialog(content: String) {
        val dialog = NormalDialog(this)
        dialog.isTitleShow(false)
                .cornerRadius(5f)
                .content("$content 未填写")
                .contentTextSize(15f)
                .contentGravity(Gravity.CENTER)
                .contentTextColor(ColorUtils.getColor(R.color.text_black3))
                .dividerColor(ColorUtils.getColor(R.color.line_color))
                .btnNum(1)
                .btnTextSize(14f)
                .btnText("确定")
                .btnTextColor(ColorUtils.getColor(R.color.text_black9), Color.parseColor("#20B4BC"))
                .widthScale(0.8f)
                .show()
        dialog.setOnBtnClickL(object : OnBtnClickL {
            override fun onBtnClick() {
                dialog.dismiss()
            }
        })
    }

    //适配器
    private fun initAdapter() {
        mWzAdapter = WzAdapter()
        // The cast relies on the list's default animator. Turning off change animations makes the
        // full refresh after each tap redraw rows without a change animation.
        val animator = findViewById<RecyclerView>(R.id.rv_wz_list).itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = false
        findViewById<RecyclerView>(R.id.rv_wz_list).adapter = mWzAdapter
        mWzAdapter.setOnDetailChildClickListener(object : DetailChildClickListener {
            override fun onChildClick(holder: BaseViewHolder, childView: View, data: BaseNode?, position: Int) {
                // When the server marks the form as written, taps are ignored, so the form is
                // read-only.
                if (!mIsWrite) {
                    val wzDetail = data as WzDetail
                    // The flat adapter list also holds children and footers, so parent positions
                    // do not match mList indices. Position 0 is taken as mList[0], and any other
                    // parent is matched through the tapped detail's parentId.
                    val findParentNode = mWzAdapter.findParentNode(position)
                    LogUtils.e("${JSON.toJSONString(wzDetail)}~~~~~~~~$findParentNode")
                    if (findParentNode == 0) {
                        mList[findParentNode].childNode?.forEach {
                            it as WzDetail
                            // A single choice checks only the tapped id and clears its siblings,
                            // while a multi choice toggles just the tapped one. With b checked,
                            // tapping c gives only c for single and both b and c for multi.
                            if (wzDetail.isSingle) {
                                it.isCheck = it.id == wzDetail.id
                            } else {
                                if (it.id == wzDetail.id) {
                                    it.isCheck = !it.isCheck
                                }
                            }
                        }
                    } else {
                        mList.forEach {
                            it as WzTitle
                            if (wzDetail.parentId == it.id) {
                                it.childNode?.forEach { detail ->
                                    detail as WzDetail
                                    if (detail.isSingle) {
                                        detail.isCheck = detail.id == wzDetail.id
                                    } else {
                                        if (detail.id == wzDetail.id) {
                                            detail.isCheck = !detail.isCheck
                                        }
                                    }
                                }
                            }
                        }
                    }
                    mWzAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * False until formsLog reads "is_write".
     */
    private var mIsWrite = false

    private fun formsLog(id: String) {
        mAskVm.formsLog(id) {
            findViewById<TextView>(R.id.tv_wz_title).text = it.getString("title")
            findViewById<TextView>(R.id.tv_wz_title1).text = it.getString("note")
            mIsWrite = it.getBoolean("is_write")
            val questions = JSON.parseArray(it.getString("questions"))
            // Each question element is re-parsed from its string into a JSONObject.
            for (i in questions) {
                val json = JSON.parseObject(i.toString())
                val title = WzTitle()
                val type = json.getString("type");
                //单选或填空
                val isSingle = type.contains("single") || type == "text"
                title.title = json.getString("title")
                title.status = if (isSingle) {
                    if (type == "text") "填空" else "单选"
                } else {
                    "多选"
                }
                title.id = json.getString("Id")
                title.type = type
                title.must_flag = json.getIntValue("must_flag")
                val newData: List<WzDetail>
                // A text question gets one detail carrying the question id and its "content". The
                // JSON round trip gives the same List<WzDetail> type as the choices branch.
                if (type == "text") {
                    val list = arrayListOf<WzDetail>()
                    val detail = WzDetail().apply {
                        this.id = title.id
                        isText = true
                        this.title = json.getString("content")
                    }
                    list.add(detail)
                    newData = JSON.parseArray(JSON.toJSONString(list), WzDetail::class.java)
                } else {
                    newData = JSON.parseArray(json.getString("choices"), WzDetail::class.java)
                    // parentId lets the click handler find sibling choices, and isSingle chooses
                    // between exclusive and toggle selection.
                    newData.forEach { wzDetail ->
                        wzDetail.isSingle = isSingle
                        wzDetail.parentId = title.id
                        wzDetail.isText = false
                    }
                }

                title.setChildNode(newData)
                val footer = CartFooter()
                title.setFooterNode(footer)
                // Expanded so that the choices show without a tap.
                title.isExpanded = true
                mList.add(title)
            }
            // The adapter receives all questions at once after parsing. The submit button is
            // hidden for forms already written.
            mWzAdapter.setNewData(mList)
            mWzAdapter.notifyDataSetChanged()
            findViewById<TextView>(R.id.tv_wz_submit).visibility = if (mIsWrite) View.GONE else View.VISIBLE

        }
    }
}
