// Stand-in for XPopup's XPopupImageLoader: the app-supplied loader the image viewer asks to put
// the image at position (uri is the list element) into an ImageView.
package com.lxj.xpopup.interfaces;

import android.widget.ImageView;

public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);
}
