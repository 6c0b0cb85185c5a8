/*
 * Shows a screen of prescription-order tabs and a full-screen detail dialog with a QR code for one
 * prescription project. The tab titles come from a string array, and each title gets one
 * PrescriptionFragment built through ARouter with its position as "index". Those fragments go into
 * a pager linked to a sliding tab strip. Separately, a bus event tagged "prescriptionProjects"
 * carries a drug id. The id is passed to the view model, and a non-null result opens the dialog,
 * which fills its text fields and draws a QR code from the project id.
 */
package com.gallarix.user.ui.activity

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.flyco.tablayout.SlidingTabLayout
import com.gyf.immersionbar.ImmersionBar
import com.gallarix.user.R
import com.gallarix.user.adapter.PageViewAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.PrescriptionProjectsInfo
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.ui.fragment.PrescriptionFragment
import com.gallarix.user.view.CustomScrollViewPager
import com.gallarix.user.view.QRCodeUtil
import com.gallarix.user.viewmodel.PrescriptionViewModel

@BindEventBus
class PrescriptionActivity : BaseActivity(R.layout.activity_orderes) {

    /**
     * Reassigned to a new Dialog on every showSiginDataDialog call, so it only ever refers to the
     * most recently shown dialog.
     */
    private lateinit var siginDataDialog: Dialog
    private val mPrescriptionVm: PrescriptionViewModel by lazy {
        ViewModelProviders.of(this@PrescriptionActivity).get(PrescriptionViewModel::class.java)
    }

    override fun initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            // Lets ImmersionBar switch to dark status-bar icons when the bar colour is light,
            // using 0.2 as the threshold for that choice.
            autoStatusBarDarkModeEnable(true, 0.2f)
            fitsSystemWindows(true)
            keyboardEnable(true)
            // init() comes last so every setting configured above is applied together.
            init()
        }
    }

    override fun initTitle() {
        // ViewStub.inflate() can run only once per stub, and a second call throws, so this method
        // must not be called twice.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        findViewById<TextView>(R.id.tv_status_title).text = resources.getString(R.string.prescription_order)
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)
        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))
        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val mArray = resources.getStringArray(R.array.prescription_order)
        val mFragments = ArrayList<PrescriptionFragment>()
        // One fragment per array entry. With three titles, fragments receive index 0, 1 and 2,
        // matching the title at the same position in the adapter.
        for (index in mArray.indices) {
            val mFragment = ARouter.getInstance().build("/app/PrescriptionFragment")
                .withInt("index",index)
                .navigation() as PrescriptionFragment
            mFragments.add(mFragment)
        }
        val mPageAdapter = PageViewAdapter(supportFragmentManager, mFragments, mArray.toList())
        findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail).adapter = mPageAdapter
        findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail).setScanScroll(false)
        // The adapter is set on the pager first because the tab strip builds its tabs from the
        // pager's adapter titles.
        findViewById<SlidingTabLayout>(R.id.stl_orderes_tab).setViewPager(findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail))
        findViewById<CustomScrollViewPager>(R.id.sv_orderes_detail).currentItem = 0

    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
    }

    @BusUtils.Bus(tag = "prescriptionProjects", threadMode = BusUtils.ThreadMode.MAIN)
    fun puzzlepieceInvitational(drugid: String) {
        mPrescriptionVm.useProjectDrug(drugid){
            it?.let {
                showSiginDataDialog(it)
            }
        }
    }

    fun showSiginDataDialog(item: PrescriptionProjectsInfo) {
        // Each call builds a fresh dialog instead of reusing the previous one.
        siginDataDialog = Dialog(this, R.style.Theme_Light_FullScreenDialogAct)
        val dialog = siginDataDialog
        siginDataDialog.window?.decorView?.isDrawingCacheEnabled = true;
        siginDataDialog.window?.decorView?.buildDrawingCache();
        val dataView = LayoutInflater.from(this).inflate(R.layout.dialog_prescription_layout, null)
        siginDataDialog.setContentView(dataView)
        siginDataDialog.setCanceledOnTouchOutside(false)
        val tv_project_address = dataView.findViewById<TextView>(R.id.tv_project_address)
        val tv_project_phone = dataView.findViewById<TextView>(R.id.tv_project_phone)
        val tv_project_id = dataView.findViewById<TextView>(R.id.tv_project_id)
        val tv_projuect_name = dataView.findViewById<TextView>(R.id.tv_projuect_name)
        val tv_sure = dataView.findViewById<TextView>(R.id.tv_sure)
        val iv_project_qr = dataView.findViewById<ImageView>(R.id.iv_project_qr)
        val ig_project_dissmis = dataView.findViewById<ImageView>(R.id.ig_project_dissmis)
        // A null field leaves that TextView with whatever text the inflated layout already had.
        item.address?.let { tv_project_address.text = it }
        item.phone?.let { tv_project_phone.text = it }
        item.id?.let { tv_project_id.text = it }
        item.name?.let { tv_projuect_name.text = it }

        mineDiary(iv_project_qr,item)


        //确认
        tv_sure.setOnClickListener {
            // Dismisses through the local copy, so each listener closes its own dialog even after
            // the field has been reassigned.
            dialog.dismiss()
        }

        ig_project_dissmis.setOnClickListener {
            dialog.dismiss()
        }
        siginDataDialog.setCancelable(true)
        siginDataDialog.show()

    }

    //绘制二维码
    private fun mineDiary(iv_invite_qr: ImageView,item: PrescriptionProjectsInfo) {
        // Encodes item.id into a 100 by 100 bitmap and places it in the dialog's QR image view.
        iv_invite_qr.setImageBitmap(
            QRCodeUtil.createQRCodeBitmap(
                item.id, 100, 100)
        )
    }




}
