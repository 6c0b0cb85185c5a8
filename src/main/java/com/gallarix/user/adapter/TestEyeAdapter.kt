/*
 * Binds TestEye items to rows that hold an icon and two texts, and hides the second text when it
 * is empty.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.TestEye

class TestEyeAdapter(layoutResId: Int, data: ArrayList<TestEye>) :
    BaseQuickAdapter<TestEye, BaseViewHolder>(layoutResId, data) {
    /**
     * Holds only the view of the row currently being bound and is reassigned on each convert call.
     */
    private lateinit var tvText :TextView
    override fun convert(helper: BaseViewHolder, item: TestEye) {
        // item.id is used as a drawable resource ID for the icon's background.
        helper.setBackgroundResource(R.id.iv_item_testdetail_icon,item.id)
        helper.setText(R.id.tv_item_testdetail_text1,item.text1)
        tvText = helper.getView(R.id.tv_item_testdetail_text2)
        // Empty text2 hides the view, and non-empty text makes a hidden reused view visible again.
        if (item.text2.length ==0){
            tvText.visibility = View.GONE
        }else{
            if (tvText.visibility==View.GONE){
                tvText.visibility = View.VISIBLE
            }
            tvText.text = item.text2
        }
    }
}
