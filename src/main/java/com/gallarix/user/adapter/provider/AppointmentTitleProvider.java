/*
 * Renders the doctor header node (view type 0) above appointment slots: Glide loads the photo from
 * a URL that Util builds from the stored image value, and the name, level and specialty note fill
 * the text views.
 */
package com.gallarix.user.adapter.provider;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.model.AppointmentTitle;
import com.gallarix.user.util.Util;
import com.gallarix.user.view.RoundImageView;

import org.jetbrains.annotations.NotNull;

public class AppointmentTitleProvider extends BaseNodeProvider {

    @Override
    public int getItemViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_appointment_title;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode baseNode) {

        AppointmentTitle entity = (AppointmentTitle) baseNode;
        // The target is cast to RoundImageView, so the layout's photo view must be that class or
        // the cast fails.
        Glide.with(getContext()).load(Util.INSTANCE.getImageUrl(entity.getImg()) ).into(((RoundImageView) helper.getView(R.id.riv_item_appointment_photo)));
        helper.setText(R.id.tv_item_appointment_name,entity.getName())
                .setText(R.id.tv_item_appointment_level,entity.getThe_level())
                .setText(R.id.tv_item_appointment_note,String.format(mFormart1,entity.getThe_note()));
    }

    /**
     * The note is placed at %1$s after the "擅长 : " prefix.
     */
    private String mFormart1 = "擅长 : %1$s";
}
