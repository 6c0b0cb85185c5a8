/*
 * Binds top-up options, pairing each amount and name with one of four background colour sets
 * chosen by the row's index in the data list. The colour is chosen from the index, so it does not
 * depend on which rows were bound before. The three chosen drawables are applied to the money,
 * name and note views in a single chained call.
 */
package com.gallarix.user.adapter

import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.BalanceTopupModel

class RechargeAdapter(layoutResId: Int, data: ArrayList<BalanceTopupModel>): BaseQuickAdapter<BalanceTopupModel, BaseViewHolder>(layoutResId, data) {

    /**
     * These fields outlive one bind; every position maps to one of the four colour sets.
     */
    private var resource1 = 0
    /**
     * resource1, resource2 and resource3 hold the center, back and bottom drawables of the chosen
     * set.
     */
    private var resource2 = 0
    private var resource3 = 0
    /**
     * Holds the index into the four colour sets, from 0 to 3.
     */
    private var position = 0

    override fun convert(helper: BaseViewHolder, item: BalanceTopupModel) {

        // Rows 0 to 3 get fixed colours in order. Later rows repeat the same four colours in
        // order, so each row keeps its colour on every rebind.
        if(getItemPosition(item) > 3){
            position = getItemPosition(item) % 4
        }else{
            position = getItemPosition(item)
        }
        // Logs the chosen set index at error level on every bind.
        LogUtils.e(position)
        // The sets go in the order green, orange, purple, red. A value outside 0 to 3 would keep
        // the drawables from the previous bind.
        when(position){
            0 -> {
                resource1 = R.mipmap.balance_green_center
                resource2 = R.mipmap.balance_green_back
                resource3 = R.mipmap.balance_green_bottom
            }
            1 -> {
                resource1 = R.mipmap.balance_orange_center
                resource2 = R.mipmap.balance_orange_back
                resource3 = R.mipmap.balance_orange_bottom
            }
            2 -> {
                resource1 = R.mipmap.balance_purple_center
                resource2 = R.mipmap.balance_purple_back
                resource3 = R.mipmap.balance_purple_bottom
            }
            3 -> {
                resource1 = R.mipmap.balance_red_center
                resource2 = R.mipmap.balance_red_back
                resource3 = R.mipmap.balance_red_bottom
            }
        }
        // tv_note gets only a background here; its text is not set by this adapter.
        helper.setBackgroundResource(R.id.tv_money, resource1)
                .setBackgroundResource(R.id.tv_name, resource2)
                .setBackgroundResource(R.id.tv_note, resource3)
                .setText(R.id.tv_money, item.money.toString())
                .setText(R.id.tv_name, item.name)

    }
}
