// Stand-in for XPopup's OnSrcViewUpdateListener: told the page the image viewer moved to, so the
// caller can hand it the matching source view (ImageViewerPopupView.updateSrcView).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.ImageViewerPopupView;

public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(ImageViewerPopupView popupView, int position);
}
