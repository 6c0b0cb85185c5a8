/*
 * Shows a paged list of prescriptions, each drawn as a title node with medicine detail children
 * and a footer, and lets the user ask for a refund. initData builds the adapter and asks for page
 * 1. The load-more and refresh handlers change the shared mPageNum, mUpOrDown and mNodeList, then
 * call getPrescription. Its callback parses each JSON row into nodes, appends them to mNodeList
 * and passes the whole list back to the adapter. A "reasonRefund" bus event opens an input dialog,
 * and a successful refund reloads from page 1.
 */
package com.gallarix.user.ui.fragment

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.gallarix.user.R
import com.gallarix.user.adapter.PrescriptionAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.PrescriptionDetail
import com.gallarix.user.model.PrescriptionFooter
import com.gallarix.user.model.PrescriptionTitle
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.other.OnDialogClickListener
import com.gallarix.user.view.InputDialog
import com.gallarix.user.viewmodel.PrescriptionViewModel
import kotlinx.android.synthetic.main.fragment_inquiryorder.*

@BindEventBus
class PrescriptionFragment : BaseFragment(R.layout.fragment_inquiryorder) {
    //用来请求的状态值
    @JvmField
    @Autowired(name = "index")
    var mIndex = 0

    // Created on first use and scoped to this fragment.
    private val mPrescriptionVm by lazy { ViewModelProviders.of(this).get(PrescriptionViewModel::class.java) }

    // Assigned in initAdapter, which initData calls before its first request, because the request
    // callback and onRefresh both use it.
    private lateinit var mPrescriptionAdapter: PrescriptionAdapter

    //页码
    var mPageNum = 1

    //刷新or加载 true 刷新 false 加载
    var mUpOrDown = true

    //父数据
    private var mNodeList = arrayListOf<BaseNode>()

    override fun initTitle() {
    }

    override fun initData() {
        // Pull-to-refresh is turned off, so the first page comes from the direct call below rather
        // than from onRefresh.
        srl_inquiryorder_refresh.setEnableRefresh(false)
        initAdapter()
        // Starts with page 1 and mUpOrDown true, so this first answer closes the refresh
        // indicator.
        getPrescription(mIndex, mPageNum, mUpOrDown)
    }

    override fun initEvent() {
        srl_inquiryorder_refresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mUpOrDown = false
                // The page number moves forward before the request. If the request fails,
                // getPrescription moves it back, so page 2 failing leaves 1 and the next pull asks
                // for 2 again.
                mPageNum++
                getPrescription(mIndex, mPageNum, mUpOrDown)

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mUpOrDown = true
                mPageNum = 1
                // The old rows are cleared first, so page 1 replaces the list instead of being
                // appended to it.
                if (mNodeList.isNotEmpty()) {
                    mNodeList.clear()
                    mPrescriptionAdapter.notifyDataSetChanged()
                }
                getPrescription(mIndex, mPageNum, mUpOrDown)
            }
        })
    }

    private fun initAdapter() {
        mPrescriptionAdapter = PrescriptionAdapter()
        rv_inquiryorder_list.adapter = mPrescriptionAdapter

        //空布局
        val emptyView = View.inflate(activity, R.layout.layout_empty, null)
        val emptyText = emptyView.findViewById(R.id.tv_layout_empty_text) as TextView

        val relativeLayout = emptyView.findViewById(R.id.rl_layout_root) as RelativeLayout
        val layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

        // Places the empty-state view 120dp below the top and centres it horizontally.
        layoutParams.setMargins(0, SizeUtils.dp2px(120F), 0, 0)
        relativeLayout.layoutParams = layoutParams
        relativeLayout.gravity = Gravity.CENTER_HORIZONTAL
        emptyText.text = "暂时没有数据"
        mPrescriptionAdapter.setEmptyView(emptyView)


    }

    // A null array from the ViewModel counts as failure. Otherwise each row is added to mNodeList
    // and the adapter gets the whole list again, so earlier pages stay on screen.
    fun getPrescription(condition: Int, pageNum: Int, upOrDown: Boolean) {
        mPrescriptionVm.getPrescription(condition, pageNum) { dataArray: JSONArray? ->
            setRefreshOrLoadmoreState(upOrDown, dataArray != null)
            // Only a failed load-more rolls the page back. A failed refresh stays on page 1.
            if (dataArray == null && !upOrDown) {
                mPageNum--
            }
            if (dataArray != null) {
                // A page is taken to hold 20 rows. With 7 rows the list is marked as ended; with
                // 20 rows load-more is switched on so page 2 can be asked for.
                if(dataArray.size < 20){
                    srl_inquiryorder_refresh.setNoMoreData(true)
                }else{
                    srl_inquiryorder_refresh.setEnableLoadMore(true)
                }
                dataArray.forEach { headData ->


                    val dataJson = JSON.parseObject(headData.toString())
                    //prescriptionTitle 是父数据 （药品处方抬头）
                    val prescriptionTitle = PrescriptionTitle()
                    prescriptionTitle.iuid = dataJson.getString("askdrugheadid")
                    prescriptionTitle.name = dataJson.getString("doctorName")
                    prescriptionTitle.level = dataJson.getString("the_level")
                    prescriptionTitle.url = dataJson.getString("the_img")
                    // If the key is absent, the flag is 0 instead of null.
                    prescriptionTitle.finish_flag =
                        if (dataJson.getString("finish_flag") == null) 0 else dataJson.getInteger("finish_flag")
                    prescriptionTitle.pay_flag =
                        if (dataJson.getString("pay_flag") == null) 0 else dataJson.getInteger("pay_flag")
                    prescriptionTitle.state = dataJson.getString("state")
                    //childArray 为子数据（药品详情）
                    var childArray = dataJson.getString("DrugMV")
                    // The "DrugMV" string is parsed as a list of medicine details. Each detail
                    // copies the title's iuid and state so that it stays tied to its prescription.
                    val prescriptionDetails = JSON.parseArray(
                        childArray, PrescriptionDetail::class.java
                    )
                    //给子数据设置 iuid 、状态
                    prescriptionDetails.forEach { detail ->
                        detail.iuid = prescriptionTitle.iuid
                        detail.state = prescriptionTitle.state
                    }
                    //prescriptionFooter 是父数据（药品详情尾布局）
                    val prescriptionFooter = PrescriptionFooter()
                    // The footer also gets the title's iuid, so its buttons can refer to the same
                    // prescription.
                    prescriptionFooter.iuid = prescriptionTitle.iuid

                    prescriptionFooter.totalPrice =
                        if (dataJson.getString("total_money") == null) 0.0 else dataJson.getDouble("total_money")
                    prescriptionFooter.finish_flag = prescriptionTitle.finish_flag
                    prescriptionFooter.pay_flag = prescriptionTitle.pay_flag
                    prescriptionFooter.refund_flag = prescriptionTitle.refund_flag
                    prescriptionFooter.state = prescriptionTitle.state
                    // A missing OTC text becomes an empty string.
                    prescriptionFooter.otc_class_text = dataJson.getString("otc_class_text") ?: ""


                    //把子数据 关联到父数据
                    prescriptionTitle.setChildNode(prescriptionDetails)
                    prescriptionTitle.setFooterNode(prescriptionFooter)
                    // Opened by default, so the detail rows show without a tap.
                    prescriptionTitle.isExpanded = true

                    mNodeList.add(prescriptionTitle)
                }
                // mNodeList holds every page loaded so far and is passed again in full.
                mPrescriptionAdapter.setNewData(mNodeList)
                mPrescriptionAdapter.notifyDataSetChanged()
            }
        }
    }

    //刷新或加载控制
    private fun setRefreshOrLoadmoreState(
        upOrDown: Boolean,
        successOrFailure: Boolean
    ) {
        if (upOrDown) {
            // The success flag tells the layout whether the data arrived.
            srl_inquiryorder_refresh.finishRefresh(successOrFailure)

        } else {
            srl_inquiryorder_refresh.finishLoadMore(successOrFailure)
        }
    }

    //响应申请退款事件
    @BusUtils.Bus(tag = "reasonRefund", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome(iuid: String) {
        //响应事件 要判断是否是可显示状态
        if (userVisibleHint) {
            // The visibility check stops an instance that is not visible from opening the dialog.
            showInput("", R.string.reason_refund, true, iuid)
        }
    }


    //请求后台退款数据
    private fun showInput(str: String, id: Int, canInput: Boolean = true, iuid: String) {
        // The title comes from the string resource id, and str is the pre-filled text.
        val msgDialog =
            InputDialog(context, resources.getString(id), str, canInput)
        msgDialog.show()
        msgDialog.setOnDialogClickListener(object : OnDialogClickListener {
            override fun sureClick(inputStr: String) {
                // An empty reason does nothing and leaves the dialog open.
                if (inputStr.isNotEmpty()) {
                    // On result 1 the list restarts from page 1 and keeps the last mUpOrDown, so
                    // after a load-more the reload closes the load-more indicator.
                    mPrescriptionVm.applyDrugRefund(iuid, inputStr) { i: Int, msg: String ->
                        if (i == 1) {
                            mPageNum = 1
                            mNodeList.clear()
                            getPrescription(mIndex, mPageNum, mUpOrDown)
                        }
                        // The server message is shown whatever the result, and the dialog closes
                        // only once a reply arrives.
                        ToastUtils.showShort(msg)
                        msgDialog.dismiss()
                    }
                }
            }
        })
    }

}
