/*
 * Binds drug rows, showing name, quantity and spec only when present, and drawing a divider under
 * every row except the last.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.AskDrugBean

class AskDrugAdapter(layoutResId: Int, data: ArrayList<AskDrugBean>) : BaseQuickAdapter<AskDrugBean, BaseViewHolder>(layoutResId, data){

    override fun convert(helper: BaseViewHolder, item: AskDrugBean) {
        // BaseViewHolder.setVisible(false) makes the view INVISIBLE, so a missing name or count
        // keeps its space. The spec below is collapsed with GONE instead.
        if(item.drug_name!=null){
            helper.setVisible(R.id.tv_drug_name,true)
            helper.setText(R.id.tv_drug_name,item.drug_name)
        }else helper.setVisible(R.id.tv_drug_name,false)

        if(item.drug_num!=null) {
            helper.setVisible(R.id.tv_drug_num,true)
            // Quantity is shown as x plus its integer value, so a count of 3 appears as x3.
            helper.setText(R.id.tv_drug_num,"x" + item.drug_num.toInt().toString())
        }else helper.setVisible(R.id.tv_drug_num,false)

        if(item.the_spec!=null&&item.the_spec.isNotEmpty()){
            helper.getView<TextView>(R.id.tv_the_spec).visibility = View.VISIBLE
            helper.setText(R.id.tv_the_spec,item.the_spec)
        }else {
            helper.getView<TextView>(R.id.tv_the_spec).visibility = View.GONE
        }

        // getItemPosition finds the item's index in data. With three items only index 2 equals
        // size-1, so just the last row hides its divider. Both branches set visibility because
        // holders are reused.
        if(getItemPosition(item) ==data.size-1){
            helper.getView<View>(R.id.line_view).visibility = View.GONE
        }else helper.getView<View>(R.id.line_view).visibility = View.VISIBLE
    }
}
