/*
 * Shows one face analysis result. On startup it prepares the eye-trait list, then asks
 * UserViewModel for the result of mIuid and fills the score, eye list, progress bars and text
 * views from the returned JSON fields in one callback. The eye entries go into mTestList, which is
 * the same list the adapter was given, so initAdapter must run before faceAiResult or the callback
 * would touch the lateinit adapter before it is assigned. The four ask views open the expert
 * screen, and the left status bar icon closes this screen.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.text.Html
import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.gallarix.user.R
import com.gallarix.user.adapter.TestEyeAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.TestEye
import com.gallarix.user.model.TestResult
import com.gallarix.user.util.Util
import com.gallarix.user.view.divider.VerticalDividerItemDecoration
import com.gallarix.user.viewmodel.UserViewModel

import kotlinx.android.synthetic.main.activity_testdetail.*

import java.util.ArrayList

class TestDetailActivity : BaseActivity(R.layout.activity_testdetail), View.OnClickListener {
    /**
     * Set by the generated injector from the "iuid" extra. It stays empty when no extra was given,
     * and faceAiResult passes it as the query key.
     */
    @JvmField
    var mIuid: String = ""

    private lateinit var mAdapter: TestEyeAdapter

    /**
     * Built on first access, which happens in faceAiResult, and scoped to this activity through
     * ViewModelProviders.
     */
    private val mUserVm by lazy {
        ViewModelProviders.of(this).get(UserViewModel::class.java)
    }

    private var mTestList = ArrayList<TestEye>()
    override fun initTitle() {
        vs_statusbar_left.inflate()
        tv_status_title.text = resources.getString(R.string.test_result)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initAdapter()
        faceAiResult()
    }

    override fun initEvent() {
        iv_statusbar_left.setOnClickListener(this)
        tv_testdetail_ask1.setOnClickListener(this)
        tv_testdetail_ask2.setOnClickListener(this)
        tv_testdetail_ask3.setOnClickListener(this)
        tv_testdetail_ask4.setOnClickListener(this)
    }

    /**
     * 点击事件
     */
    override fun onClick(v: View) {
        // A click goes on only when Util.isFastClick() returns true; any other click is dropped.
        if (!Util.isFastClick()) {
            return
        }

        when (v.id) {
            R.id.iv_statusbar_left -> finish()

            R.id.tv_testdetail_ask1, R.id.tv_testdetail_ask2,
            R.id.tv_testdetail_ask3, R.id.tv_testdetail_ask4 -> {
                ARouter.getInstance().build("/app/ExpertActivity").navigation()
            }
        }
    }

    private fun initAdapter() {
        mAdapter = TestEyeAdapter(R.layout.item_testdetail_eye, mTestList)
        val divider = VerticalDividerItemDecoration.Builder(this)
                .colorResId(R.color.line_gray)
                .sizeResId(R.dimen.height_1)
                .build()

        rv_testdetail_eye.addItemDecoration(divider)
        rv_testdetail_eye.adapter = mAdapter
    }

    private fun faceAiResult() {
        mUserVm.faceAiResult(mIuid) {
            // A null "score" string falls back to 0, so a missing score shows 0 and sets progress
            // 0; for example, a score of "87" shows 87.
            val scoreint = if (it.getString("score") != null) it.getInteger("score") else 0
            tv_testdetail_score.text = scoreint.toString()
            cpv_testdetail_progress.setProgress(scoreint, 0)
            // Value 0 maps to the dyp icon, while 1 and every other value map to the syp icon with
            // two different labels; for example, value 2 takes the else branch.
            var test0: TestEye = when (JSON.parseObject(it.getString("left_eyelids"), TestResult::class.java).value) {
                0 -> TestEye(R.mipmap.dyp, "单眼皮")
                1 -> TestEye(R.mipmap.syp, "平行双眼皮")
                else -> TestEye(R.mipmap.syp, "扇形双眼皮")
            }
            test0.text2 = "左眼"
            // Entries are appended to the list the adapter holds, and nothing is shown until
            // notifyDataSetChanged below.
            mTestList.add(test0)

            var test1: TestEye = when (JSON.parseObject(it.getString("right_eyelids"), TestResult::class.java).value) {
                0 -> TestEye(R.mipmap.dyp, "单眼皮")
                1 -> TestEye(R.mipmap.syp, "平行双眼皮")
                else -> TestEye(R.mipmap.syp, "扇形双眼皮")
            }
            test1.text2 = "右眼"
            mTestList.add(test1)

            var test2 = JSON.parseObject(it.getString("eye_pouch"), TestResult::class.java)
            // The pouch and dark-circle rows appear only for value 1, and any other value adds no
            // row, so each callback adds two to four items.
            if (test2.value == 1) {
                mTestList.add(TestEye(R.mipmap.wyd, "有眼袋",""))
            }

            var test3 = JSON.parseObject(it.getString("dark_circle"), TestResult::class.java)
            if (test3.value == 1) {
                mTestList.add(TestEye(R.mipmap.hyq, "有黑眼圈",""))
            }

            mAdapter.notifyDataSetChanged()

            // The wrinkle and pore texts are fixed and are not read from the response.
            tv_testdetail_wrinkle.text = Html.fromHtml("<font color='#333333'>你存在 </font><font color='#008577'>轻度皱纹问题</font>")
            tv_testdetail_pore.text=Html.fromHtml("<font color='#333333'>你存在 </font><font color='#008577'>轻度毛孔问题</font><br>" +
                    "<font color='#333333'>轻度毛孔问题不用太担心啦，这几个毛孔是无法遮盖你的美貌的，日常注意温和清洁，使用一些调理角质代谢、疏通毛孔的护肤品，可以减轻黑头。</font></br>")

            // Confidence is scaled to a percentage and truncated, so 0.347 gives 34, while 0 or
            // below is replaced by 10 so the bar never shows zero.
            var blackheadint = (JSON.parseObject(it.getString("blackhead"), TestResult::class.java).confidence.toDouble() * 100).toInt()
            blackheadint = if (blackheadint <=0) 10 else blackheadint
            number_progress_bar1.setProgress(blackheadint)

            var skin_spotint = (JSON.parseObject(it.getString("skin_spot"), TestResult::class.java).confidence.toDouble() * 100).toInt()
            skin_spotint = if (skin_spotint <=0) 10 else skin_spotint
            number_progress_bar2.setProgress(skin_spotint)

            var moleint = (JSON.parseObject(it.getString("mole"), TestResult::class.java).confidence.toDouble() * 100).toInt()
            moleint = if (moleint <=0) 10 else moleint
            number_progress_bar3.setProgress(moleint)
            tv_testdetail_pigment.text=Html.fromHtml("<font color='#333333'>你存在 </font><font color='#008577'>轻度色素问题</font><br>" +
                    "<font color='#333333'>轻度色素问题不用太担心啦，这几个色素是无法遮盖你的美貌的，日常注意温和清洁，使用一些调理角质代谢、疏通毛孔的护肤品，可以减轻色素。</font></br>")

            // Acne uses the same scaling and floor of 10 as the blackhead, spot and mole bars.
            var acneint = (JSON.parseObject(it.getString("acne"), TestResult::class.java).confidence.toDouble() * 100).toInt()
            acneint = if (acneint <=0) 10 else acneint
            number_progress_bar4.setProgress(acneint)
            tv_testdetail_acne.text=Html.fromHtml("<font color='#333333'>你存在 </font><font color='#008577'>轻度痘痘问题</font><br>" +
                    "<font color='#333333'>轻度痘痘问题不用太担心啦，这几个痘痘是无法遮盖你的美貌的，日常注意温和清洁，使用一些调理角质代谢、疏通毛孔的护肤品，可以减轻痘痘。</font></br>")
        }
    }
}
