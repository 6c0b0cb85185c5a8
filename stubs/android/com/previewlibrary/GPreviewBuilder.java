// Stand-in for previewlibrary's GPreviewBuilder: start() opens a full-screen dialog with a
// ViewPager of the images (loaded through ZoomMediaLoader's loader), a "n/total" counter for
// IndicatorType.Number, and closes on a tap. Fling/drag-to-close options are accepted but the
// stand-in has no drag gestures.
package com.previewlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.IZoomMediaLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The builder keeps a copy of the list, the start index and the indicator type. Each start() call
 * builds a new full-screen dialog and reads the loader from ZoomMediaLoader at that moment, so
 * ZoomMediaLoader.init must run before start(); with no loader set, the pages stay blank. The
 * start index is clamped in the same way as the counter. setSingleFling and setDrag ignore their
 * arguments.
 */
public class GPreviewBuilder {
    public enum IndicatorType { Number }

    private final Activity activity;
    private final List<IThumbViewInfo> data = new ArrayList<>();
    private int currentIndex;
    private IndicatorType type = IndicatorType.Number;

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> list) {
        data.clear();
        data.addAll(list);
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) { currentIndex = index; return this; }
    public GPreviewBuilder setSingleFling(boolean singleFling) { return this; }
    public GPreviewBuilder setDrag(boolean drag) { return this; }
    public GPreviewBuilder setType(IndicatorType type) { this.type = type; return this; }

    public void start() {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        final TextView counter = new TextView(activity);
        counter.setTextColor(Color.WHITE);
        counter.setPadding(0, 40, 0, 0);
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return data.size(); }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int pos) {
                ImageView iv = new ImageView(activity);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setOnClickListener(v -> dialog.dismiss());
                if (loader != null) loader.displayImage(activity, data.get(pos).getUrl(), iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int pos, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) { showCounter(counter, pos); }
        });
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(counter, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        int start = Math.max(0, Math.min(currentIndex, data.size() - 1));
        pager.setCurrentItem(start, false);
        showCounter(counter, start);
        dialog.setContentView(root);
        dialog.show();
    }

    private void showCounter(TextView counter, int pos) {
        counter.setText(type == IndicatorType.Number && data.size() > 1 ? (pos + 1) + "/" + data.size() : "");
    }
}
