/*
 * Shows a checklist of history entries for the category chosen by mType, plus a free-text field,
 * and returns the user's choices to the caller. initData loads the category's string array, marks
 * the items found in the comma-separated mHistory as selected and puts any leftover trailing text
 * into the input. initHistoryAdapter then binds mTitleList to the list, where the first item is
 * exclusive against the rest. Saving joins the selected titles and the typed text with commas and
 * returns them as the "history" extra with RESULT_OK.
 */
package com.gallarix.user.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.ViewStub
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.HistoryAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.History

/**
 * @Description: 病史
 */
class HistoryActivity : BaseActivity(R.layout.activity_history) {

    @JvmField
    @Autowired(name = "type")
    var mType = 0 //type 0:过敏史 1:家族史 2: 病历史 3：药物史

    @JvmField
    @Autowired(name = "history")
    var mHistory = "" //拼接的病史

    /**
     * Holds one History per array item with its selection flag. initData fills it before the
     * adapter is built, item clicks toggle it, and the save handler reads it.
     */
    private var mTitleList = ArrayList<History>()

    private lateinit var mHistoryAdapter: HistoryAdapter


    override fun initImmersionBar() {
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            autoStatusBarDarkModeEnable(true,0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
        }.init()
    }


    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()

        val title: Int
        // Type 3 and any unlisted value both get the else title.
        title = when (mType) {
            0 -> R.string.allergy_history
            1 -> R.string.family_history
            2 -> R.string.medical_records
            else -> R.string.allergic_drugs
        }

        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(title)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val title: Int
        // Picks both the prompt string and the item array; the prompt serves as the section title
        // and again inside the input hint.
        val arrays = when (mType) {
            0 -> {
                title = R.string.input_allergy
                R.array.allergy_item
            }
            1 -> {
                title = R.string.input_family
                R.array.family_item
            }
            2 -> {
                title = R.string.input_medical
                R.array.family_item
            }
            3 -> {
                title = R.string.input_allergic
                R.array.drugs_item
            }
            else -> {
                title = 0
                0
            }
        }

        findViewById<TextView>(R.id.tv_history_title).text = resources.getString(title)
        val myArray = resources.getStringArray(arrays)

        //是否勾选其中一项
        var isTitle = 0

        //字符串分割 符分割后形成新的数组
        val split = mHistory.split(",")


        // split never returns an empty list, so an empty mHistory yields one empty string, which
        // matches no item. For "A,B,pain" with items A and B, both are marked and isTitle reaches
        // 2.
        myArray.forEach {
            //不为空时
            if (split.isNotEmpty()) {
                //判断是否存在列表中
                if (split.contains(it)) {
                    isTitle++
                    mTitleList.add(History(it, true))
                } else
                    mTitleList.add(History(it, false))
            } else
                mTitleList.add(History(it, false))
        }

        // The last element counts as free text only if fewer elements matched than were split and
        // it is non-empty. For "A,B,pain", 2 < 3, so "pain" is shown; "A,B" gives 2 == 2, so the
        // hint is shown instead.
        if (split.isNotEmpty() && isTitle < split.size && split[split.size - 1].isNotEmpty())
            findViewById<EditText>(R.id.et_history_input).text = SpannableStringBuilder(split[split.size - 1])
        else
            findViewById<EditText>(R.id.et_history_input).hint = "${"为了更好的获得医生的帮助，" + resources.getString(title)}（500字内）"

        initHistoryAdapter()
    }


    override fun initEvent() {

        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_history_save).setOnClickListener {
            var history = ""

            // Each selected title gets a trailing comma, so selecting A and B gives "A,B," before
            // the typed text is appended.
            mTitleList.forEach {
                if (it.isSelector)
                    history += "${it.title},"
            }

            history = history + findViewById<EditText>(R.id.et_history_input).text

            //去掉字符串末尾的逗号
            if (history.endsWith(","))
                // With empty input "A,B," becomes "A,B"; with "pain" typed the result is
                // "A,B,pain", the same form that initData parses.
                history = history.substring(0, history.length - 1)

            val intent = Intent().putExtra("history", history)
            setResult(Activity.RESULT_OK, intent)
            finish()

        }

    }


    private fun initHistoryAdapter() {
        //刷新界面时不闪烁
        (findViewById<RecyclerView>(R.id.rv_histoey_list).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        mHistoryAdapter = HistoryAdapter(R.layout.item_history_info, mTitleList)
        findViewById<RecyclerView>(R.id.rv_histoey_list).adapter = mHistoryAdapter

        // Clicking item 0 while it is unselected clears all others and selects it. Any other click
        // clears item 0 and toggles the clicked item. Clicking item 0 while it is already selected
        // clears it and then toggles it back, so it stays selected.
        mHistoryAdapter.setOnItemClickListener { _, _, position ->
            if (position == 0 && !mTitleList[0].isSelector) {
                //全部都不选
                for (i in 1 until mTitleList.size)
                    mTitleList[i].isSelector = false
                mTitleList[0].isSelector = true
                mHistoryAdapter.notifyDataSetChanged()
            } else {
                //某一项选择其他无作用
                mTitleList[0].isSelector = false
                val bean = mTitleList[position]
                bean.isSelector = !bean.isSelector

                // Item 0 is redrawn as well, because its flag may just have been cleared.
                mHistoryAdapter.notifyItemChanged(position)
                mHistoryAdapter.notifyItemChanged(0)
            }
        }
    }

}
