/*
 * Shows a list of withdrawal amounts, lets the user select one, and after a confirmation dialog
 * asks UserCardViewModel to pay out the selected amount. The host fills the list through
 * onRefreshData, and the adapter reads that same mWithdrawInfoList instance, so refreshes change
 * the list in place and then notify the adapter. If the payout reply says the account has no
 * WeChat binding, a second dialog starts WeChat authorization. The code that comes back on the
 * "wx_bind" bus tag is handed to the view model to bind the account. A successful withdrawal is
 * announced on the "WithdrawSuccessful" bus tag.
 */
package com.gallarix.user.ui.fragment

import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.dialog.widget.NormalDialog
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.gallarix.user.R
import com.gallarix.user.adapter.WithdrawAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.WithdrawInfo
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.viewmodel.UserCardViewModel
import androidx.lifecycle.ViewModelProviders
import kotlinx.android.synthetic.main.fragment_withdraw1.*

/**
 * 提现方式、
 */
@BindEventBus
class Withdraw1Fragment : BaseFragment(R.layout.fragment_withdraw1) {
    // Scoped to this fragment and created on first access.
    internal val mUserCardVM : UserCardViewModel by lazy { ViewModelProviders.of(this).get(UserCardViewModel::class.java) }
    private val mWithdrawInfoList = arrayListOf<WithdrawInfo>()//提现列表
    // onRefreshData checks isInitialized because data can arrive before initData has built the
    // adapter.
    lateinit var mWithdrawAdapter : WithdrawAdapter
    // Assigned only in BindingsWeiXin.
    private lateinit var mWxapi : IWXAPI
    override fun initData() {
        initAdapter()
    }

    override fun initEvent() {
        tv_withdraw.setOnClickListener { addMoneyOut() }
    }

    override fun initTitle() {
    }

    fun initAdapter(){
        mWithdrawAdapter = WithdrawAdapter(R.layout.item_withdraw1_layout,mWithdrawInfoList)
        rv_withdraw_list.adapter = mWithdrawAdapter
        // Keeps a single selection: tapping position 2 sets isSelect true on item 2 and false on
        // every other item, then redraws the whole list.
        mWithdrawAdapter.setOnItemClickListener { adapter, view, position ->
            mWithdrawInfoList.forEachIndexed { index, withdrawInfo ->
                withdrawInfo.isSelect = index == position
            }
            mWithdrawAdapter.notifyDataSetChanged()
        }
    }
    //刷新列表数据
    fun onRefreshData(list: ArrayList<WithdrawInfo>){
        // Clearing and refilling keeps the adapter's list reference; assigning a new list would
        // leave the adapter showing stale data.
        if (mWithdrawInfoList.size > 0) mWithdrawInfoList.clear()
        mWithdrawInfoList.addAll(list)
        if (this::mWithdrawAdapter.isInitialized){
            mWithdrawAdapter.notifyDataSetChanged()
        }
    }
    //提现
    private fun addMoneyOut(){
        // With an empty list the button does nothing and shows no toast.
        if ((mWithdrawInfoList.size > 0)){
            var money = 0.0
            // If several items were selected, the last one's amount wins; with none selected money
            // stays 0.0 and the toast asks the user to choose an amount.
            mWithdrawInfoList.forEach {
                if (it.isSelect){
                    money = it.money.toDouble()
                }
            }
            if (money == 0.0){
                ToastUtils.showShort("请选择提现金额")
                return
            }
            showWithdrawDialog(money)
        }
    }

    private fun showWithdrawDialog(money :Double){
        val dialog = NormalDialog(context)
        dialog.style(1)
            .title("确认提现${money}元")
            .titleTextSize(17f)
            .titleTextColor(resources.getColor(R.color.colorPrimary, null))
            .contentTextSize(14f)
            .content("提现将会以微信零钱的方式在24小时内到账")
            .btnText("取消", "确定")
            .btnTextSize(14f)
            .btnTextColor(
                ColorUtils.getColor(R.color.text_black9),
                resources.getColor(R.color.colorPrimary, null)
            )
            .cornerRadius(SizeUtils.dp2px(3f).toFloat()).show()
        // The first lambda handles the cancel button and the second handles confirm.
        dialog.setOnBtnClickL({
            dialog.dismiss()
        }, {
            dialog.dismiss()
            mUserCardVM.addMoneyOut(money){
                // Code 1 is treated as success; any other code with a null msg shows nothing.
                when(it.code){
                    1->{
                        ToastUtils.showShort("提现成功")
                        BusUtils.post("WithdrawSuccessful")
                    }
                    else -> if (it.msg != null){
                        // The bind prompt depends on the server's message text, so changed wording
                        // falls through to a plain toast.
                        if (it.msg.contains("未绑定微信")){
                            showBindingsDialog()
                        }else{
                            ToastUtils.showShort(it.msg)
                        }
                    }
                }
            }

        })
    }

    internal fun showBindingsDialog(){
        val dialog = NormalDialog(context)
        dialog.style(1)
            .title("未绑定微信号")
            .titleTextSize(17f)
            .titleTextColor(resources.getColor(R.color.colorPrimary, null))
            .contentTextSize(14f)
            .content("提现到微信零钱，需要绑定微信账号。")
            .btnText("取消", "立即绑定")
            .btnTextSize(14f)
            .btnTextColor(
                ColorUtils.getColor(R.color.text_black9),
                resources.getColor(R.color.colorPrimary, null)
            )
            .cornerRadius(SizeUtils.dp2px(3f).toFloat()).show()
        dialog.setOnBtnClickL({
            dialog.dismiss()
        }, {
            dialog.dismiss()
            BindingsWeiXin()
        })
    }
    fun BindingsWeiXin(){
        // Builds and registers a new API instance on every call before checking for the client.
        mWxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true)
        mWxapi.registerApp("YOUR_WECHAT_APP_ID")
        if (mWxapi.isWXAppInstalled()) {
            val req = SendAuth.Req()
            // The authorization result does not return here; the code is received by onBusCome
            // through the "wx_bind" tag.
            req.scope = "snsapi_userinfo"
            mWxapi.sendReq(req)
        } else {
            ToastUtils.showShort("您还未安装微信客户端！")
        }
    }

    /**
     * bus总线
     */
    @BusUtils.Bus(tag = "wx_bind", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome(code: String){
        // The callback only shows the success toast.
        mUserCardVM.weixinBing(code){
            ToastUtils.showShort("绑定成功")
        }
    }

}
