/*
 * Shows a list of image paths as rounded thumbnails and opens a full-screen image viewer popup
 * when one is tapped. The constructor turns every path into a URL once and keeps them in
 * dataImages, so the viewer can page through the whole set. Each bind then loads its own item with
 * Glide, using the shared rounded-corner and error-drawable options. It also attaches a click
 * listener that starts the viewer at that row's adapter position.
 */
package com.gallarix.user.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gallarix.user.R;
import com.gallarix.user.util.Util;
import com.gallarix.user.util.popup.CusviewXPopup;
import com.gallarix.user.util.popup.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class  ListItemImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    Context context;
    List<Object> dataImages;
    private RequestOptions options;

    public ListItemImageAdapter(Context context, int layoutResId, ArrayList<String> data) {
        super(layoutResId, data);
        this.context = context;
        dataImages = new ArrayList<>();
        // Index i of dataImages holds the URL for index i of data, so the adapter position passed
        // to the viewer points at the tapped image within the full set.
        for (int i = 0; i < data.size(); i++) {
            dataImages.add(Util.INSTANCE.getImageUrl(data.get(i)));
        }
        // Built once and reused for every row: a failed load shows ic_album, and successful images
        // get a 20-pixel corner radius.
        options = new RequestOptions()
                .error(R.drawable.ic_album)
                .transform(new RoundedCorners(20));
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv = helper.itemView.findViewById(R.id.iv_image);
        Glide.with(context).load(Util.INSTANCE.getImageUrl(item))
                .apply(options)
                .into(iv);
        // The row's position becomes the viewer's starting index into dataImages, so it relies on
        // the same ordering the constructor produced.
        jumpImageDetail(dataImages, helper.getAdapterPosition(), iv);

    }

    private void jumpImageDetail(List<Object> images, int pos, ImageView img) {
        img.setOnClickListener(v -> {
            new CusviewXPopup.Builder(context)
                    .asImageViewer(img, pos, images, (popupView, position) -> popupView.updateSrcView(img), new ImageLoader()).show();
        });
    }
}
