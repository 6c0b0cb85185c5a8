/*
 * Uses a Glide CustomTarget instead of loading straight into the view, so the view's height can be
 * set from the decoded drawable's intrinsic size before it is shown. Nothing is stored on the
 * instance. The anonymous target holds the context, the view and the pixel limit, and its three
 * callbacks each put a drawable into the view.
 */
package com.gallarix.user.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gallarix.user.R;

/**
 * Loads an image into an ImageView and sizes the view to the image's aspect ratio at the view's
 * width, no taller than maxHeightDp (180 when not given). The work is done when constructed.
 */
public class ShowScaleImage {

    public ShowScaleImage(Context context, String url, ImageView imageView) {
        this(context, url, 180, imageView);
    }

    public ShowScaleImage(Context context, String url, int maxHeightDp, final ImageView imageView) {
        // Limit converted once from dp to pixels; for example, 180dp at density 2 gives 360px.
        final int maxHeight = SizeUtils.dp2px(maxHeightDp);
        Glide.with(context).load(url).error(R.drawable.ic_album).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Before layout the view's width is 0, so the screen width is used instead.
                int width = imageView.getWidth() > 0 ? imageView.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
                // Keeps the aspect ratio with integer math: a 1000x500 image at width 720 gives
                // 720*500/1000 = 360px. A drawable with no intrinsic width falls back to the
                // limit.
                int height = resource.getIntrinsicWidth() > 0
                        ? width * resource.getIntrinsicHeight() / resource.getIntrinsicWidth() : maxHeight;
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // Capped at the limit: a 500x2000 image at width 720 wants 2880px but gets
                // maxHeight. Only the height is changed.
                params.height = Math.min(height, maxHeight);
                imageView.setLayoutParams(params);
                imageView.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Receives the ic_album drawable set by error() above.
                imageView.setImageDrawable(errorDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Called when Glide clears the request. The loaded drawable is replaced in the
                // view so the released resource is no longer drawn.
                imageView.setImageDrawable(placeholder);
            }
        });
    }
}
