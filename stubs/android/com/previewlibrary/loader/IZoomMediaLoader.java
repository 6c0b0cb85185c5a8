// Stand-in for previewlibrary's IZoomMediaLoader: the app-supplied loader (registered through
// ZoomMediaLoader.init) that puts the image at path into the preview's ImageView.
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

public interface IZoomMediaLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
