/*
 * Shows a group-buying list with three sort tabs (sales, regiments, price), each backed by its own
 * PuzzlePieceFragment in a pager. initData fills the fragment, arrow-icon and label lists in the
 * same order, so a tab number is used directly as an index into all three. Taps go through onClick
 * to setStatu. Tapping another tab moves the selection flags and highlight and switches the page
 * through setViewChange. Tapping the selected tab again flips its sort direction through
 * setImageView, which reads the current arrow drawable and passes the new direction to that tab's
 * fragment with setDesc; the rules text opens a full-screen dialog.
 */
package com.gallarix.user.ui.activity

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.ui.fragment.PuzzlePieceFragment
import com.gallarix.user.util.Util
import com.gallarix.user.view.CustomScrollViewPager

/**
 * 拼团页面
 */
@BindEventBus
class PuzzlePieceActivity : BaseActivity(R.layout.activity_puzzlepiece), View.OnClickListener {
    /**
     * Holds one fragment per title entry, in title order; setImageView casts entries by tab index,
     * so this order must match the order of the icon list.
     */
    val mFragmentList = ArrayList<Fragment>()
    /**
     * Filled in initData in the order sales, regiments, price; setViewChange pairs each icon with
     * the label at the same index.
     */
    private var mImageViewList = mutableListOf<ImageView>()
    private var mTextViewList = mutableListOf<TextView>()
    /**
     * After any setStatu call exactly one of these three flags is true, marking the selected tab;
     * because isSales starts true, the first tap on sales flips its direction instead of selecting
     * it.
     */
    var isSales = true //默认销量升序
    var isRegiments = false //默认团数
    var isPrice = false //默认价格


    override fun initImmersionBar() {
        ImmersionBar.with(this).let {
            it.statusBarColor(R.color.colorPrimary)
            it.autoStatusBarDarkModeEnable(true, 0.2f)
            it.fitsSystemWindows(true)
            it.keyboardEnable(true)
        }.init()
    }

    override fun initTitle() {
        // The stub must be inflated before its child views such as tv_status_title can be found;
        // inflating a ViewStub a second time throws, since it is no longer in the hierarchy.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = "皮皮拼团"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<ViewStub>(R.id.vs_statusbar_right_text).inflate()
        findViewById<TextView>(R.id.tv_statusbar_right).text = "活动规则"
        findViewById<TextView>(R.id.tv_statusbar_right).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        mImageViewList.add(findViewById(R.id.ig_pintuan_sales))
        mImageViewList.add(findViewById(R.id.ig_pintuan_regiments))
        mImageViewList.add(findViewById(R.id.ig_pintuan_price))
        mTextViewList.add(findViewById(R.id.tv_pintuan_sales))
        mTextViewList.add(findViewById(R.id.tv_pintuan_regiments))
        mTextViewList.add(findViewById(R.id.tv_pintuan_price))
        // The length of this array sets how many fragments and pages are created.
        val titles = resources.getStringArray(R.array.shop_puzzlepiece)
        for (i in titles.indices) {
            // Each fragment receives its tab index and desc 1; the cast throws ClassCastException
            // if the route resolves to any other type.
            mFragmentList.add(ARouter.getInstance()
                .build("/app/PuzzlePieceFragment")
                .withInt("index", i)
                .withInt("desc", 1)
                .navigation() as PuzzlePieceFragment)
        }
        val adapter = PageViewAdapter(supportFragmentManager, mFragmentList, titles.toList())
        findViewById<CustomScrollViewPager>(R.id.sv_puzzlepiece).adapter = adapter
        findViewById<CustomScrollViewPager>(R.id.sv_puzzlepiece).setScanScroll(false)
        // Opens on page 0, the same tab that isSales marks as selected.
        findViewById<CustomScrollViewPager>(R.id.sv_puzzlepiece).setCurrentItem(0)
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }
        })
        findViewById<LinearLayout>(R.id.ll_pintuan_sales).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_pintuan_regiments).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_pintuan_price).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_statusbar_right).setOnClickListener(this)
    }


    override fun onClick(v: View) {
        // The click is only handled when Util.isFastClick() returns true; otherwise it is dropped.
        if (!Util.isFastClick()) {
            return
        }
        when (v.id) {
            R.id.ll_pintuan_sales -> setStatu(0)
            R.id.ll_pintuan_regiments -> setStatu(1)
            R.id.ll_pintuan_price -> setStatu(2)
            R.id.tv_statusbar_right -> showDialog()
        }
    }

    /**
     * 选择状态
     * **/
    private fun setStatu(number: Int) {
        // Example: with sales selected, a tap on price sets the flags to false, false, true,
        // highlights price and shows page 2; a second tap on price calls setImageView(2) to flip
        // its arrow.
        when (number) {
            0 -> {
                if (isSales) {
                    setImageView(number)
                } else {
                    isSales = true
                    isRegiments = false
                    isPrice = false
                    setViewChange(number)
                }
            }
            1 -> {
                if (isRegiments) {
                    setImageView(number)
                } else {
                    isSales = false
                    isRegiments = true
                    isPrice = false
                    setViewChange(number)
                }
            }
            2 -> {
                if (isPrice) {
                    setImageView(number)
                } else {
                    isSales = false
                    isRegiments = false
                    isPrice = true
                    setViewChange(number)
                }
            }
        }
    }

    private fun setViewChange(number: Int) {
        // The chosen tab gets the bottom arrow and a yellow label, and every other tab gets the
        // gray arrow and a dark label, so a newly selected tab always shows the bottom arrow.
        for ((index, view) in mImageViewList.withIndex()) {
            if (number == index) {
                view.setImageDrawable(resources.getDrawable(R.drawable.image_pintuan_sanjiao_bottom,
                    null))
                mTextViewList[index].setTextColor(resources.getColor(R.color.colorYellow1, null))
            } else {
                view.setImageDrawable(resources.getDrawable(R.drawable.image_pintuan_sanjiao_gray,
                    null))
                mTextViewList[index].setTextColor(resources.getColor(R.color.color_4D4D4D, null))
            }
        }
        findViewById<CustomScrollViewPager>(R.id.sv_puzzlepiece).setCurrentItem(number)
    }

    /**
     * 切换升降状态方法
     * 根据当前ImageView的状态切换另外的状态
     * 同时把item状态值也改变
     * **/
    private fun setImageView(index: Int) {
        // The direction is read from the icon itself: the current drawable's constantState is
        // compared with a freshly loaded bottom arrow. A match switches the icon to the top arrow
        // and calls setDesc(0); anything else, including the gray arrow, switches it to the bottom
        // arrow and calls setDesc(1). The bottom arrow therefore goes with desc 1 and the top
        // arrow with desc 0.
        val iv = mImageViewList[index]
        if (iv.drawable.current.constantState ==
            resources.getDrawable(R.drawable.image_pintuan_sanjiao_bottom).constantState) {
            (mFragmentList[index] as PuzzlePieceFragment).setDesc(0)
            mImageViewList[index]?.setImageDrawable(resources.getDrawable(R.drawable.image_pintuan_sanjiao_top))
        } else {
            (mFragmentList[index] as PuzzlePieceFragment).setDesc(1)
            mImageViewList[index]?.setImageDrawable(resources.getDrawable(R.drawable.image_pintuan_sanjiao_bottom))
        }
    }

    /**
     * 活动规则弹框
     * **/
    private fun showDialog() {
        // Builds a new dialog on every call, so each tap on the rules text shows a fresh instance.
        val alertDialog =
            Dialog(this@PuzzlePieceActivity, R.style.Theme_Light_FullScreenDialogAct)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_puzzlepiece_rules_layout, null)
        alertDialog.setContentView(view)
        alertDialog.setCanceledOnTouchOutside(false)
        view.findViewById<TextView>(R.id.tv_puzz_dissmis).setOnClickListener {
            alertDialog.dismiss()
        }
        view.findViewById<ImageView>(R.id.ig_puzz_dissmis).setOnClickListener {
            alertDialog.dismiss()
        }
        // Together with setCanceledOnTouchOutside(false), this blocks both the back key and
        // outside touches, so only the two close views above can dismiss the dialog.
        alertDialog.setCancelable(false)
        alertDialog.show()
    }
}
