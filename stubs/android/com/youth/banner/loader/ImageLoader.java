// Stand-in for Banner 1.x's (com.youth.banner) loader.ImageLoader: the app's subclasses put the image for
// one banner item (path) into the page's ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
