/*
 * Binds one invited user per row. The avatar is loaded by Glide from the URL that Util.getImageUrl
 * builds from head_img. The nickname, the registration status message and the registration time
 * are shown as given, with no formatting.
 */
package com.gallarix.user.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gallarix.user.R
import com.gallarix.user.model.InviteUsersInfo
import com.gallarix.user.util.Util

class InviteUsersAdapter (layoutResId: Int, data:java.util.ArrayList<InviteUsersInfo>) : BaseQuickAdapter<InviteUsersInfo, BaseViewHolder>(layoutResId, data) {
  override   fun convert(helper: BaseViewHolder, item: InviteUsersInfo) {
        Glide.with(context).load(Util.getImageUrl(item.head_img)).into(helper.getView<ImageView>(R.id.iv_portrait))//头像
        helper.setText(R.id.tv_name, item.nicename)//被邀请人姓名
        helper.setText(R.id.tv_successful, item.msg)//邀请注册状态
        helper.setText(R.id.tv_date, item.RegistrationTime)//注册日期

    }

}
