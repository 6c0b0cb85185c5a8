/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page is the view at its position,
 * added to the container when created and removed when destroyed, and each page object is its own
 * view.
 */
package com.gallarix.user.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class InvitationsViewAdapter extends PagerAdapter {
    private List<View> datas;
    public InvitationsViewAdapter(List<View> datas) {
        this.datas=datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View viewPage=datas.get(position);
        container.addView(viewPage);
        return  viewPage;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes by position from the list, which is the same view that instantiateItem added.
        container.removeView(datas.get(position));
    }
}
