// Stand-in for RichText (com.zzhoujay.richtext): renders HTML into a TextView with android.text.Html.
// Images show as Html's placeholder (none are downloaded, so there is no cache to set up or clear);
// tapping one calls the imageClick listener with the image urls and the tapped position.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RichText {
    private final String source;
    private OnImageClickListener imageClick;

    private RichText(String source) {
        this.source = source == null ? "" : source;
    }

    public static void initCacheDir(Context context) {
    }

    public static void clear(Object tag) {
    }

    public static RichText from(String source) {
        return new RichText(source);
    }

    public RichText imageClick(OnImageClickListener imageClick) {
        this.imageClick = imageClick;
        return this;
    }

    /**
     * The tag is ignored. In the library it groups a text's image loads so that clear(tag) can
     * cancel them, and here there are none to cancel.
     */
    public RichText bind(Object tag) {
        return this;
    }

    public void into(TextView textView) {
        final SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
        ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        Arrays.sort(images, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        final List<String> urls = new ArrayList<>();
        for (ImageSpan image : images) {
            urls.add(image.getSource());
        }
        if (imageClick != null && images.length > 0) {
            final OnImageClickListener listener = imageClick;
            for (int i = 0; i < images.length; i++) {
                final int position = i;
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        listener.imageClicked(urls, position);
                    }
                }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(text);
    }
}
