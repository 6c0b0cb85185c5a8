/*
 * Shows one question with its answers and lets the user like an answer. initData builds
 * questionAdapter over mAnswerList before fetching, because the fetch callback fills that same
 * list and notifies the adapter. The fetch sends mIuid, so that field must be set before initData
 * runs. A like sends the answer's iUID through TalkViewModel; its callback raises that answer's
 * goodNum locally and redraws only that row.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.gallarix.user.R
import com.gallarix.user.adapter.QuestionAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.Answer
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.QuestionViewModel
import com.gallarix.user.viewmodel.TalkViewModel
import kotlinx.android.synthetic.main.activity_questionsdetails.*

class QuestionsDetailsActivity : BaseActivity(R.layout.activity_questionsdetails) {

    // @JvmField makes this a plain public field, so the injector class can assign it directly; if
    // it is never assigned, the fetch sends the empty string.
    @JvmField
    var mIuid = ""

    private lateinit var questionAdapter: QuestionAdapter
    private val mquesTionVm by lazy {
        ViewModelProviders.of(this).get(QuestionViewModel::class.java)
    }

    private val mTalkVm by lazy {
        ViewModelProviders.of(this).get(TalkViewModel::class.java)
    }

    // Both adapters' data and the callbacks' target; it is only mutated in place, so the adapter
    // keeps seeing the same list.
    private var mAnswerList: ArrayList<Answer> = arrayListOf()

    // Never changed here, so the single fetch asks with pageSize 1 and position 0.
    private var mPageSize = 1

    override fun initTitle() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        initAdapter()
        // initAdapter must run first; the callback calls questionAdapter, and an unset lateinit
        // would throw.
        finBbsIuid(mPageSize, 0)
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener {
            finish()
        }

        tv_questions.setOnClickListener {
            ARouter.getInstance()
                .build("/app/PublishQuestionsActivity").navigation()
        }
    }

    private fun initAdapter() {
        questionAdapter = QuestionAdapter(R.layout.item_questiondetails, mAnswerList)
        // Only views registered here send child clicks to the listener set below.
        questionAdapter.addChildClickViewIds(R.id.tv_item_question_good)

        val create =
            HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.line_color)
                .sizeResId(R.dimen.height_1)
                .build()
        rv_detail_question.addItemDecoration(create)

        rv_detail_question.adapter = questionAdapter

        // position indexes mAnswerList directly, which holds because the adapter was built on that
        // list.
        questionAdapter.setOnItemChildClickListener { _, _, position ->
            //点赞
            addBbsZan(position)
        }
    }

    private fun finBbsIuid(pageSize: Int, position: Int) {
        // When jsonObject is null, the screen is left as it was.
        mquesTionVm.finBbsIuid(mIuid, position, pageSize) { jsonObject, e ->
            if (jsonObject != null) {
                tv_quesion_title.text = jsonObject.getString("the_title")
                tv_the_title.text = jsonObject.getString("the_title")
                tv_the_note.text = jsonObject.getString("the_note")
                // For example, answer_num 3 shows "共3回答".
                tv_replycount.text = "共" + jsonObject.getIntValue("answer_num") + "回答"
                val parseArray =
                    com.alibaba.fastjson.JSON.parseArray(
                        jsonObject.getString("answers"),
                        Answer::class.java
                    )
                // Appends, so a second fetch would add the same answers again.
                mAnswerList.addAll(parseArray)
                questionAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun addBbsZan(position: Int) {
        // The count changes only in the callback and only in the local model; nothing is reloaded
        // from the server.
        mTalkVm.addBbsZan(mAnswerList[position].iUID) {
            mAnswerList[position].goodNum++
            questionAdapter.notifyItemChanged(position)
        }
    }

}
