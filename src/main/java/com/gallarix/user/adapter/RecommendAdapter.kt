/*
 * Binds community posts into cards for a staggered-grid list, with one convert call per visible
 * item, each of which rewrites every view so that recycled cards carry nothing over from an
 * earlier post. The constructor flags choose between two layouts for the tag view. When isDele and
 * isTag are both true, the card shows a delete button plus the audit state. Otherwise it shows the
 * post's category. Tapping delete opens showDeleDialog. Only a confirmed tap on a post with an id
 * publishes that post on the "deleteDiary" bus tag, and the actual removal is left to whatever
 * listens there.
 */
package com.gallarix.user.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.blankj.utilcode.util.BusUtils
import com.blankj.utilcode.util.ColorUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.flyco.dialog.listener.OnBtnClickL
import com.flyco.dialog.widget.NormalDialog
import com.gallarix.user.R
import com.gallarix.user.model.CommunityRecommendInfo
import com.gallarix.user.util.Util

/**
 * 启用瀑布流的适配器
 */
class RecommendAdapter(
    layoutResId: Int, data: ArrayList<CommunityRecommendInfo>,
    private val isDele: Boolean = false,
    private val isTag: Boolean = true
) : BaseQuickAdapter<CommunityRecommendInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * Fills one card from item and runs again for every item scrolled into a reused holder, so
     * each branch below sets or clears its views.
     */
    override fun convert(helper: BaseViewHolder, item: CommunityRecommendInfo) {
        // Loads the cover through Util.getImageUrl only when the_niceIMG has text. Null and empty
        // both fall back to the album placeholder.
        if(!item?.the_niceIMG.isNullOrEmpty()) {
            Glide.with(context).load(Util.getImageUrl(item?.the_niceIMG))
                .into(helper.getView<ImageView>(R.id.iv_the_imgs))
        } else {
            // Cancels any pending Glide load on this reused ImageView before the placeholder is
            // set, so a late image from an earlier post cannot overwrite it.
            Glide.with(context).clear(helper.getView<ImageView>(R.id.iv_the_imgs))
            helper.setImageResource(R.id.iv_the_imgs, R.drawable.ic_album)
        }
        // Joins man and hospital with a space only when both are non-null. For example, the_man
        // "A" with hospital null gives just "A", and a null the_man gives "".
        helper.setText(R.id.tv_man_hospital,
            if(item?.the_man!=null && item?.hospital!=null ) item?.the_man + " " + item?.hospital
            else item?.the_man ?: "")
        // Delete mode applies only when both constructor flags are true. Any other combination
        // shows the category tag instead.
        if(isDele && isTag){
            //设置背景
            helper.getView<TextView>(R.id.tv_classify).background=
                context.resources.getDrawable(R.drawable.shape_yellow_radius3)
            helper.setTextColor(R.id.tv_classify,context.getColor(R.color.colorYellow1))
            helper.getView<TextView>(R.id.tv_classify).text = "删除"
            helper.getView<TextView>(R.id.tv_classify).setOnClickListener(View.OnClickListener {
                //删除日记操作
                showDeleDialog(item)
            })
            //设置审核状态颜色
            var color = context.getColor(R.color.colorYellow1)
            // These are the defaults for a pending post: wait icon, yellow text and yellow frame.
            // The branches below replace them for flags 1 and 2.
            var text = "已通过"
            var text2 = ""
            var drawable = context.resources.getDrawable(R.mipmap.audit_wait,null)
            var drawable2 = context.resources.getDrawable(R.drawable.shape_yellow_radius3_frame,null)
            var ll_audit = helper.getView<LinearLayout>(R.id.ll_audit)
            var ll_audit_no = helper.getView<LinearLayout>(R.id.ll_audit_no)
            // A null audit_flag hides both audit rows. A non-null flag shows the status row, and
            // the reason row appears only for flag 2.
            if(item?.audit_flag != null){
                ll_audit.visibility = View.VISIBLE
                ll_audit_no.visibility = View.GONE
                if(item?.audit_flag == 0){
                    text = "待审核"
                } else if(item?.audit_flag == 1){
                    text = "已通过"
                    color = context.getColor(R.color.colorPrimary)
                    drawable = context.resources.getDrawable(R.mipmap.audit_yes_image,null)
                    drawable2 = context.resources.getDrawable(R.drawable.shape_blue_radius3_frame,null)
                } else if(item?.audit_flag == 2){
                    text = "未通过"
                    color = context.getColor(R.color.colorRed)
                    drawable = context.resources.getDrawable(R.mipmap.audit_no,null)
                    drawable2 = context.resources.getDrawable(R.drawable.shape_red_radius3_frame,null)
                    ll_audit_no.visibility = View.VISIBLE
                    if(item?.audit_note != null){
                        // The rejection reason text is built only when audit_note is present.
                        // Otherwise text2 stays "" and the reason view is emptied.
                        text2 = "审核不通过原因: " + item?.audit_note
                    }
                }
                ll_audit.background = drawable2
                helper.getView<ImageView>(R.id.ig_audit).setImageDrawable(drawable)
                helper.setTextColor(R.id.tv_audit,color)
                helper.setText(R.id.tv_audit,text)
                helper.setText(R.id.tv_audio_no_why,text2)
            } else {
                ll_audit.visibility = View.GONE
                ll_audit_no.visibility = View.GONE
            }
        } else {
            // "亲身经历" gets the blue style and any other non-null category gets yellow. A null
            // category clears both the background and the text, so no style survives recycling.
            if(item?.big_class != null){
                if(item?.big_class == "亲身经历") {
                    helper.getView<TextView>(R.id.tv_classify).background =
                        context.resources.getDrawable(R.drawable.shape_blue_radius3)
                    helper.setTextColor(R.id.tv_classify, context.getColor(R.color.colorPrimary))
                }else {
                    helper.getView<TextView>(R.id.tv_classify).background =
                        context.resources.getDrawable(R.drawable.shape_yellow_radius3)
                    helper.setTextColor(R.id.tv_classify, context.getColor(R.color.colorYellow1))
                }
                helper.setText(R.id.tv_classify, item?.big_class)
            } else {
                helper.getView<TextView>(R.id.tv_classify).background = null
                helper.setText(R.id.tv_classify, "")
            }
        }
        if(item?.title != null){
            helper.setText(R.id.tv_title,item?.title)
        } else {
            helper.setText(R.id.tv_title,"")
        }
        if(item?.the_note != null){
            helper.setText(R.id.tv_the_note,item?.the_note)
        } else {
            helper.setText(R.id.tv_the_note,"")
        }
        // The nested grid gets a fresh ListItemImageAdapter and a 3-column vertical staggered
        // layout on every bind. An empty or null image list hides the grid.
        var rv_grid_list_image = helper.getView<RecyclerView>(R.id.rv_grid_list_image)
        if(item?.the_imgs != null && item?.the_imgs!!.size > 0){
            rv_grid_list_image.visibility = View.VISIBLE
            val listItemImageAdapter = ListItemImageAdapter(context, R.layout.item_grid_img, item?.the_imgs!!)
            val layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            rv_grid_list_image.layoutManager = layoutManager
            rv_grid_list_image.adapter = listItemImageAdapter
        } else {
            rv_grid_list_image.visibility = View.GONE
        }
        if(item?.createtime != null){
            helper.setText(R.id.tv_createtime,item?.createtime)
        } else {
            helper.setText(R.id.tv_createtime,"")
        }
        // The three counters are formatted through string templates, so a null count is printed as
        // text rather than skipped.
        helper.setText(R.id.tv_click_num,"${item?.click_num}")
        helper.setText(R.id.tv_good_num,"${item?.good_num}")
        helper.setText(R.id.tv_comment_num,"${item?.comment_num}")
    }

    /**
     * Builds an untitled confirm dialog that takes 80% of the screen width, with cancel on the
     * left and confirm on the right.
     */
    private fun showDeleDialog(item:CommunityRecommendInfo){
        val dialog = NormalDialog(context)
        dialog.isTitleShow(false)
            .cornerRadius(5f)
            .content("是否确定删除?")
            .contentTextSize(15f)
            .contentGravity(Gravity.CENTER)
            .contentTextColor(ColorUtils.getColor(R.color.text_black3))
            .dividerColor(ColorUtils.getColor(R.color.line_color))
            .btnTextSize(14f, 14f)
            .btnText("取消", "确定")
            .btnTextColor(ColorUtils.getColor(R.color.text_black9), Color.parseColor("#20B4BC"))
            .widthScale(0.8f)
            .show()
        // The first listener only closes the dialog. The second closes it and then posts the item
        // on "deleteDiary", but only if the item has an id.
        dialog.setOnBtnClickL(OnBtnClickL { dialog.dismiss() },
            OnBtnClickL {
                dialog.dismiss()
                if(item?.id != null){
                    BusUtils.post("deleteDiary",item)
                }
            })
    }

}
