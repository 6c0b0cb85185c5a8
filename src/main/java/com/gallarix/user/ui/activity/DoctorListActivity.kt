/*
 * Lists the doctors that a coupon can be used with. initData builds the adapter before making the
 * request, so the DoctorViewModel callback can clear and refill the shared mExpertList and then
 * notify the adapter. The same callback writes the coupon's validity period. Tapping a row opens
 * the doctor page for that row's id.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.HomeExpertAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.IndexDoctors
import com.gallarix.user.viewmodel.DoctorViewModel
import kotlinx.android.synthetic.main.activity_doctorlist.*

@Route(path = "/app/DoctorListActivity")
class DoctorListActivity : BaseActivity(R.layout.activity_doctorlist) {

    /*可用医生卷id*/
    @JvmField
    @Autowired
    var coupid: String = ""

    /*医生列表vm*/
    private val mDoctorVm: DoctorViewModel by lazy {
        // Created lazily on the first coupDoctor call and scoped to this activity by the provider.
        ViewModelProviders.of(this).get(DoctorViewModel::class.java)
    }

    /*专家列表adapter*/
    private lateinit var mExpertAdapter: HomeExpertAdapter
    /*专家列表*/
    private var mExpertList = ArrayList<IndexDoctors>()
    /*当前页*/
    private var mPageNum = 1

    override fun initImmersionBar() {
        //沉浸式状态栏
        ImmersionBar.with(this).run {
            statusBarColor(R.color.colorPrimary) //状态栏颜色
            autoStatusBarDarkModeEnable(true, 0.2f) //根据状态栏颜色自动切换状态栏字体深浅
            fitsSystemWindows(true)
            keyboardEnable(true)
            init()
        }
    }

    override fun initTitle() {
        //toolBar标题
        vs_statusbar_left.inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.available_address)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {

        // Must come before coupDoctor, because the callback calls notifyDataSetChanged on
        // mExpertAdapter, a lateinit field that throws if it has not been set.
        initExpertAdapter()

        coupDoctor()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener { finish() }
    }


    /**
     * 专家列表
     */
    private fun initExpertAdapter() {
        // The adapter holds mExpertList itself, so the callback changes that list in place rather
        // than replacing it.
        mExpertAdapter = HomeExpertAdapter(R.layout.item_home_doctors_layout, mExpertList)
        rv_doctor_list.adapter = mExpertAdapter
        //点击事件
        mExpertAdapter.setOnItemClickListener { _, _, position ->
            //专家
            ARouter.getInstance().build("/app/DoctorActivity")
                .withString("iuid", mExpertList[position].id)
                .navigation()
        }
    }

    /**
     * 获取优惠券可用专家
     */
    private fun coupDoctor() {
        this.mDoctorVm.coupDoctor(coupid) {
            // The list is cleared first, so a repeated call replaces the rows instead of adding to
            // them; a null list leaves the view empty.
            this.mExpertList.clear()
            it.list?.let {
                this.mExpertList.addAll(it)
            }
            mExpertAdapter.notifyDataSetChanged()
            // The period is written even when the list is null, using whatever start_time and
            // end_time the response carries.
            tv_period_validity.text = "有效期 : ${it.start_time} 至 ${it.end_time}"
        }
    }
}
