package com.gallarix.user.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.gallarix.user.R
import com.gallarix.user.adapter.PuzzlePiecePayAdapter
import com.gallarix.user.model.PayInfo

/**
 * The group-buy checkout's answer (PuzzlePiecePayActivity.getData): the total and deposit, the
 * balance, the address (the chosen one, else the default one) and the product lines at the team
 * price, then the money labels.
 */
class CheckOutCallback(private val activity: PuzzlePiecePayActivity) : (String) -> Unit {
    override fun invoke(json: String) {
        val data = JSON.parseObject(json, PayInfo::class.java) ?: return
        with(activity) {
            mPrice = data.order.all_money
            mFristPrice = data.order.first_money_all
            balance = data.card
            findViewById<TextView>(R.id.tv_confirm_balance).text = "¥ " + balance.balance_money
            if (data.add_iuid.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_confirm_noaddress).visibility = View.VISIBLE
            } else {
                mAddressId = data.add_iuid
            }
            setAddress(data.order)
            findViewById<RecyclerView>(R.id.rv_confirm_list).adapter =
                PuzzlePiecePayAdapter(R.layout.item_confirm_product, data.order.details)
            setMoney()
        }
    }
}
