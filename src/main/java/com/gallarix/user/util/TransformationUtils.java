/*
 * Glide target that shows a loaded bitmap, then sets the ImageView's height so the image keeps its
 * aspect ratio at the view's current width.
 */
package com.gallarix.user.util;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 *
 * Glide target 显示图片，并按图片宽高比调整 ImageView 的高度
 *
 */

public class TransformationUtils extends ImageViewTarget<Bitmap> {
        private ImageView target;

  public TransformationUtils(ImageView target) {
    super(target);
    this.target = target;
  }

 @Override protected void setResource(Bitmap resource) {
   view.setImageBitmap(resource);
    if (resource == null) return;
    int width = resource.getWidth();
    // Height equals bitmap height times view width over bitmap width, since the 0.1 factors
    // cancel; a 400x300 bitmap in an 800-wide view gives 600.
    int height = (int) (resource.getHeight() * ((float)(target.getWidth() * 0.1) / (float)(width * 0.1)));
    ViewGroup.LayoutParams para = target.getLayoutParams();
    para.height = height;
    target.setLayoutParams(para);
  }
}
