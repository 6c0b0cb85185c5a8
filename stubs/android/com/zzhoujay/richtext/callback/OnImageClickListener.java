// Stand-in for RichText's (com.zzhoujay.richtext) image click callback: all image urls of the text and
// the position of the tapped one.
package com.zzhoujay.richtext.callback;

import java.util.List;

public interface OnImageClickListener {
    void imageClicked(List<String> imageUrls, int position);
}
