/*
 * Shows the user's registration bookings as a paged list and drives the cancel, report, pay and
 * queue actions on each entry. Pages come from UserViewModel.myOrderBook through myOrder into the
 * shared mReservationList, which the adapter displays. Load-more raises mPageNumber before
 * fetching. Cancelling, reporting and the "GuahaoRefreshData" bus event reset it to 1, so page 1
 * replaces the list. Row buttons go through ItemChildClick, which builds a ReservationBean whose
 * status selects the dialog, and the dialog callbacks call cancelGuahao or reportGuahao.
 * initAdapter must run before myOrder, because the fetch callback uses mReservationAdapter.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.gallarix.user.R
import com.gallarix.user.adapter.ReservationAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.model.ReservationBean
import com.gallarix.user.model.ReservationOrder
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.view.ReservationDialog
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.UserViewModel

/**
 * 预约挂号订单页面
 */
@BindEventBus
class ReservationActivity : BaseActivity(R.layout.activity_recycleview) {

    /**
     * Created lazily on first use and scoped to this activity, so the paging fetch, queue lookup,
     * cancel and report calls all share one instance.
     */
    private val mUserVm: UserViewModel by lazy {
        ViewModelProviders.of(this).get(UserViewModel::class.java)
    }

    //挂号列表Adapter
    private lateinit var mReservationAdapter: ReservationAdapter

    //挂号列表数据
    private var mReservationList = arrayListOf<ReservationOrder>()

    /** 分页加载 */
    private var mPageNumber = 1

    /**
     * Tints the status bar with colorPrimary, matching the title bar background set in initTitle,
     * and lets the layout fit the system windows.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.colorPrimary)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init()
    }

    override fun initTitle() {

        // The stub is inflated before iv_statusbar_left is looked up here and in initEvent.
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()

        findViewById<TextView>(R.id.tv_status_title).text =
            resources.getString(R.string.reservation_order)

        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setImageResource(R.drawable.ic_back_white)

        findViewById<TextView>(R.id.tv_status_title).setTextColor(resources.getColor(R.color.white))

        findViewById<RelativeLayout>(R.id.rl_statusbar_root).setBackgroundResource(R.color.colorPrimary)

    }

    override fun initData(savedInstanceState: Bundle?) {

        // Pull-to-refresh is off and only load-more is on. Later pages arrive only by pulling up,
        // and page 1 reloads only after a cancel, a report or the bus event.
        findViewById<SmartRefreshLayout>(R.id.rv_evallist_refresh).setEnableRefresh(false)

        findViewById<SmartRefreshLayout>(R.id.rv_evallist_refresh).setEnableLoadMore(true)

        initAdapter()

        myOrder()
    }

    override fun initEvent() {

        //返回
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {

            finish()
        }

        //分页加载更多
        findViewById<SmartRefreshLayout>(R.id.rv_evallist_refresh).setOnLoadMoreListener {

            // Incremented before fetching, so myOrder requests the next page and appends it
            // because the page is no longer 1.
            mPageNumber++

            myOrder()
        }
    }

    /**
     * 挂号列表Adapter
     */
    private fun initAdapter() {

        // The adapter is given this same list instance. The later clear and addAll calls on
        // mReservationList, followed by notifyDataSetChanged, are what update the rows.
        mReservationAdapter = ReservationAdapter(R.layout.item_reservation_order, mReservationList)

        // Only these two button ids reach the child-click listener, and both are handled in
        // ItemChildClick.
        mReservationAdapter.addChildClickViewIds(
            R.id.tv_item_reservation_button_left,
            R.id.tv_item_reservation_right
        )

        // A transparent divider of height_10 acts as spacing between the order cards.
        val itemDecorationSpace = HorizontalDividerItemDecoration.Builder(this@ReservationActivity)
            .colorResId(R.color.colorTransparent)
            .sizeResId(R.dimen.height_10)
            .build()

        findViewById<RecyclerView>(R.id.rv_recyclieview_list).addItemDecoration(itemDecorationSpace)

        findViewById<RecyclerView>(R.id.rv_recyclieview_list).adapter = mReservationAdapter

        //空数据视图
        val emptyView = View.inflate(this, R.layout.layout_empty, null)

        val emptyText = emptyView.findViewById<TextView>(R.id.tv_layout_empty_text)

        val emptyLeou = emptyView.findViewById<RelativeLayout>(R.id.rl_layout_root)

        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // The 120dp top margin and horizontal centring place the empty message lower on the
        // screen, shown whenever the list is empty.
        layoutParams.setMargins(0,SizeUtils.dp2px(120F),0,0)

        emptyLeou.layoutParams = layoutParams

        emptyLeou.gravity = Gravity.CENTER_HORIZONTAL

        emptyText.text = "暂时没有预约记录"

        //设置空数据视图
        mReservationAdapter.setEmptyView(emptyView)

        //挂号订单点击事件
        mReservationAdapter.setOnItemChildClickListener { _, view, position ->

            ItemChildClick(view, position)
        }

        // Tapping a row anywhere other than the two buttons opens the detail screen, passing the
        // order id under "iuid".
        mReservationAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/app/ReservationDetailActivity")
                .withString("iuid", mReservationList[position].id)
                .navigation()
        }
    }

    /**
     * 挂号列表子控件点击事件
     */
    private fun ItemChildClick(view: View, position: Int) {

        // For the left button, btn_cancel_flag is checked before btn_cancel_guahao_flag, giving
        // status 1 or 2. If both flags are 1, status 1 wins.
        if (view.id == R.id.tv_item_reservation_button_left){

            val mReservationBean = ReservationBean()

            if (mReservationList[position].btn_cancel_flag == 1){

                mReservationBean.id = mReservationList[position].id

                mReservationBean.status = 1
            }else if (mReservationList[position].btn_cancel_guahao_flag == 1){

                mReservationBean.id = mReservationList[position].id

                mReservationBean.status = 2
            }

            showDialog(mReservationBean)

        }else if (view.id == R.id.tv_item_reservation_right){

            // For the right button, the flags are tried in the order pay, report, queue, and the
            // first one equal to 1 decides. Pay opens the payment screen, report opens the dialog
            // with status 0, and queue fetches queue data first.
            if (mReservationList[position].btn_pay_flag == 1){

                ARouter.getInstance().build("/app/PayGuaHaoActivity")
                    .withString("iuid", mReservationList[position].id)
                    .navigation()

            }else if (mReservationList[position].btn_report_flag == 1){

                val mReservationBean = ReservationBean()

                mReservationBean.id = mReservationList[position].id

                mReservationBean.status = 0

                showDialog(mReservationBean)
            }else if (mReservationList[position].btn_queue_flag == 1){

                getQueue(mReservationList[position].id)
            }
        }
    }

    /**
     *
     * 取消/报道确认弹窗
     *
     */
    private fun showDialog(mReservationBean: ReservationBean) {

        // The bean's status and fields configure the dialog. Each callback acts only on a non-null
        // consent, otherwise the dialog stays open and nothing is sent.
        val dialog = ReservationDialog(this, mReservationBean)

        dialog.setOnDialogClickListener(object : ReservationDialog.DialogClickListener {
            override fun CancelRegistration(consent: String?) {

                if (consent != null) {

                    cancelGuahao(consent)

                    dialog.dismiss()
                }
            }

            override fun Reporting(consent: String?) {

                if (consent != null) {

                    reportGuahao(consent)

                    dialog.dismiss()
                }
            }

            // CancelOrder ends in the same cancelGuahao call as CancelRegistration. Only the
            // dialog action that fires differs.
            override fun CancelOrder(consent: String?) {

                if (consent != null) {

                    cancelGuahao(consent)

                    dialog.dismiss()
                }
            }
        })

        dialog.show()
    }

    /**
     *
     * 获取我的预约订单
     *
     */
    private fun myOrder() {

        // finishLoadMore(true) runs on every response, so the load-more footer stops spinning
        // whether or not the page had data.
        mUserVm.myOrderBook(mPageNumber) { result ->

            findViewById<SmartRefreshLayout>(R.id.rv_evallist_refresh).finishLoadMore(true)

            // An empty later page changes nothing, yet mPageNumber keeps its bumped value, so the next
            // pull asks for the page after it. An empty first page clears the list.
            if (mPageNumber == 1 && result.isEmpty()) {
                mReservationList.clear()
                mReservationAdapter.notifyDataSetChanged()
            }
            if (result.isNotEmpty()){

                // Page 1 replaces the list, while later pages append to it. An empty first page
                // is cleared above, so the empty view shows.
                if (mPageNumber == 1){

                    if (mReservationList.isNotEmpty()) {
                        mReservationList.clear()
                    }
                }

                mReservationList.addAll(result)

                mReservationAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     *
     * 获取排队人数时间
     *
     */
    private fun getQueue(iuid: String) {

        // The dialog opens only after the queue response arrives. It uses status 3 and carries
        // person and time_minute from that response along with the order id.
        mUserVm.getQueue(iuid) {

            val mReservationBean = ReservationBean()

            mReservationBean.id = iuid

            mReservationBean.status = 3

            mReservationBean.person = it.person

            mReservationBean.time_minute = it.time_minute

            showDialog(mReservationBean)
        }
    }

    /**
     *
     * 取消订单
     *
     */
    private fun cancelGuahao(order_code: String) {

        mUserVm.cancelGuahao(order_code) {

            // Resetting to page 1 makes myOrder replace the list rather than append to it. For
            // example, after three pages are loaded, a cancel leaves only the first page until the
            // user pulls for more again.
            mPageNumber = 1

            myOrder()
        }
    }

    /**
     *
     * 报道点击事件
     *
     */
    private fun reportGuahao(order_code: String) {

        mUserVm.reportGuahao(order_code) {

            // Shows the success toast, then reloads page 1 the same way a cancellation does.
            ToastUtils.showShort("报道成功")

            mPageNumber = 1

            myOrder()
        }
    }

    // 更新挂号数据
    @BusUtils.Bus(tag = "GuahaoRefreshData", threadMode = BusUtils.ThreadMode.MAIN)
    fun onGuahaoRefreshData() {

        // Runs on the main thread when the "GuahaoRefreshData" tag is posted, and reloads from
        // page 1 so the list reflects changes made on other screens.
        mPageNumber = 1

        myOrder()
    }
}
