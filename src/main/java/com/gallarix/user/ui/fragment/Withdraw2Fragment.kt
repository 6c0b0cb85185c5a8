/*
 * Shows WithdrawInfo items in rv_withdraw2_list without selection or a withdraw button handler.
 * The host pushes data through onRefreshData, which refills the same list the adapter was built
 * over and then notifies the adapter.
 */
package com.gallarix.user.ui.fragment

import androidx.lifecycle.ViewModelProviders
import com.gallarix.user.R
import com.gallarix.user.adapter.WithdrawTwoAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.WithdrawInfo
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.viewmodel.UserCardViewModel
import kotlinx.android.synthetic.main.fragment_withdraw2.*

/**
 * 提现方式、
 */
@BindEventBus
class Withdraw2Fragment : BaseFragment(R.layout.fragment_withdraw2) {
    private val mUserCardVM : UserCardViewModel by lazy { ViewModelProviders.of(this).get(UserCardViewModel::class.java) }
    private val mWithdrawInfoList = arrayListOf<WithdrawInfo>()//提现列表
    lateinit var mWithdrawAdapter : WithdrawTwoAdapter
    override fun initData() {
        initAdapter()
    }

    override fun initEvent() {

    }

    override fun initTitle() {
    }

    fun initAdapter(){
        mWithdrawAdapter = WithdrawTwoAdapter(R.layout.item_withdraw2_layout,mWithdrawInfoList)
        // No item click listener is set, so the list is display-only.
        rv_withdraw2_list.adapter = mWithdrawAdapter
    }
    //刷新列表数据
    fun onRefreshData(list: ArrayList<WithdrawInfo>){
        if (mWithdrawInfoList.size > 0) mWithdrawInfoList.clear()
        mWithdrawInfoList.addAll(list)
        // Data may arrive before initData creates the adapter, so the refresh only notifies once
        // the adapter exists.
        if (this::mWithdrawAdapter.isInitialized){
            mWithdrawAdapter.notifyDataSetChanged()
        }
    }
    //提现
    private fun addMoneyOut(){
    }

}
