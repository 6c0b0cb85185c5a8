/*
 * Shows a list of community labels as patient case categories and opens routed screens from it.
 * initData builds the LabelAdapter over mLabelList first, then asks CommunityViewModel for label
 * data. That data callback replaces the list contents, refreshes the adapter and writes the count
 * line. Tapping a label opens the special-area route with that label's id and name. The share text
 * and the release image both open the post-release route through LoginNavigationCallback.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.LabelAdapter
import com.gallarix.user.arouter.LoginNavigationCallback
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.CommunityLabelInfo
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.viewmodel.CommunityViewModel

@BindEventBus
class CaseStudyActivity : BaseActivity(R.layout.activity_casestudy) {

    private val mCommunityVM by lazy { ViewModelProviders.of(this).get(CommunityViewModel::class.java) }
    /**
     * Shared backing list: the adapter holds this same instance, so the data callback clears and
     * refills it in place rather than replacing it.
     */
    private val mLabelList = arrayListOf<CommunityLabelInfo>()
    /**
     * Assigned in initLabelAdapter, which must run before diaryIndexDto so the data callback never
     * reads it uninitialised.
     */
    lateinit var labelAdapter:LabelAdapter

    override fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary) //顶部状态栏颜色
            autoStatusBarDarkModeEnable(true, 0.2f) //沉浸式字体颜色
            fitsSystemWindows(true)
            keyboardEnable(true) //解决软键盘与底部输入框冲突问题，默认为false
        }.init()
    }



    override fun initTitle() {
        // ViewStub.inflate works only once, because the stub leaves its parent; a second initTitle
        // call would get null from this lookup.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate() //加载
        findViewById<TextView>(R.id.tv_status_title).text = "患者案例"
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<View>(R.id.layout_title).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        initLabelAdapter()
        diaryIndexDto()

    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_share_case).setOnClickListener { ARouter.getInstance()
                .build("/app/ReleasePostActivity")
                .navigation(this, LoginNavigationCallback())}
        findViewById<ImageView>(R.id.ig_casestudy_release).setOnClickListener {
            ARouter.getInstance()
                .build("/app/ReleasePostActivity")
                .navigation(this, LoginNavigationCallback())
        }
        
    }
    private fun initLabelAdapter() {
        labelAdapter = LabelAdapter(R.layout.item_community_label,mLabelList)
        findViewById<RecyclerView>(R.id.rv_patientcases__list).adapter =labelAdapter
        labelAdapter.setOnItemClickListener { adapter, view, position ->
            if (mLabelList.size > 0){
                ARouter.getInstance()
                    .build("/app/SpecialAreaActivity")
                    .withString("lableid", mLabelList[position].id)
                    .withString("title", mLabelList[position].name)
                    .navigation()
            }

        }
    }

    private fun diaryIndexDto() {
        mCommunityVM.diaryLabelDto { it ->
            if (it.data != null && it.data != null) {
                //换data
                mLabelList.clear()
                mLabelList.addAll(it.data!!)
                labelAdapter.notifyDataSetChanged()
            }
            // Runs whether or not data was present; for count 12 and num 300 the text reads "12篇经验
            // | 300人看过".
            findViewById<TextView>(R.id.top_tv_count).text = it.count.toString()+"篇经验"+" | "+it.num.toString()+"人看过"

        }

    }

    fun toMe(){
        finish()
    }

}
