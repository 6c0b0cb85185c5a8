/*
 * Binds one community label per row: the avatar, name, title, a count line and, when the label has
 * images, a nested three-column grid of them. Each bind builds a fresh GridImageAdapter and layout
 * manager for the nested list. Tapping any image routes through ARouter to the label's special
 * area, passing its id and title.
 */
package com.gallarix.user.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.CommunityLabelInfo
import com.gallarix.user.util.Util

class LabelAdapter(layoutResId: Int, data: ArrayList<CommunityLabelInfo>) : BaseQuickAdapter<CommunityLabelInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CommunityLabelInfo) {
        // Avatar is loaded only when non-empty, else the default ic_album is shown. A null name or
        // title clears that view's existing text.
        if (item.avatar != null && item.avatar!!.isNotEmpty()) {
            Glide.with(context).load(Util.getImageUrl(item.avatar)).into(helper.getView<ImageView>(R.id.iv_portrait))
        } else {
            // Clearing first cancels any Glide load still pending from this recycled row, so that
            // load cannot replace the default image afterwards.
            Glide.with(context).clear(helper.getView<ImageView>(R.id.iv_portrait))
            helper.setImageResource(R.id.iv_portrait, R.drawable.ic_album)
        }
        if (item.name != null) {
            helper.setText(R.id.tv_name, item.name)
        } else {
            helper.setText(R.id.tv_name, "")
        }
        if (item.title != null) {
            helper.setText(R.id.tv_title, item.title)
        } else {
            helper.setText(R.id.tv_title, "")
        }
        // For article_count 5 and click_num 120 this shows "5篇经验 | 120人看过".
        helper.setText(R.id.tv_content, item.article_count.toString() + "篇经验 | " + item.click_num.toString() + "人看过")

        val rv = helper.getView<RecyclerView>(R.id.rv_grid_list_image)
        // A null or empty image list hides the nested grid with GONE. Otherwise the grid is made
        // visible again, since a recycled row may have hidden it.
        if(item.the_imgs==null||item.the_imgs.isEmpty()){
            rv.visibility= View.GONE
        }else{
            rv.visibility= View.VISIBLE
            val adapter = GridImageAdapter(R.layout.item_grid_img, item.the_imgs)
            // Three spans stacked vertically, so images of different heights fill the columns
            // unevenly.
            val manager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            rv.layoutManager = manager
            rv.adapter = adapter
            // Any image click opens the label's special area
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    ARouter.getInstance().build("/app/SpecialAreaActivity")
                            .withString("lableid",item.id)
                            .withString("title",item.title)
                            .navigation()
                }
            })
        }
    }
}
