/*
 * Shows a list of DepartBean names under an anchor view, spanning the full display width, and
 * reports the chosen name to a listener. The constructor sizes the popup from the real display
 * metrics and inflates the list. setData fills the adapter, whose data is mSortBeanList.
 * showAsDropDown recomputes the height from the item count before showing. Clicking an item marks
 * it selected, calls OnClick and then dismisses, and every dismiss calls OnClose. setListener
 * needs to run before any click or dismiss, because both paths call the listener directly.
 */
package com.gallarix.user.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarix.user.R;
import com.gallarix.user.adapter.DropDownSearchListAdapter;
import com.gallarix.user.model.DepartBean;

import java.util.ArrayList;

public class DropDownSearchPopup extends PopupWindow {

    private Context context;
    private DropDownSearchListAdapter dropDownOrderListAdapter;
    private RecyclerView mListRecyclerView;
    private View mView;

    /**
     * Handed to the adapter as its data; the height calculation and the click handler read this
     * list directly, so they depend on the adapter working on this same list.
     */
    private ArrayList<DepartBean> mSortBeanList = new ArrayList<>();
    /**
     * Written only by the measuring layout manager built in adaptiveRecyclerViewHeight; while it
     * is 0, showAsDropDown uses the row-count height.
     */
    private int viewHeight = 0;
    private int mHeightPixels;

    public DropDownSearchPopup(Context context) {
        this.context = context;

        // Real metrics include system bars, so the width covers the whole display.
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        setWidth(metrics.widthPixels);

        mHeightPixels = metrics.heightPixels;
        // Starts at full display height; from Android N onward showAsDropDown replaces this height
        // before showing, and on older versions it stays.
        setHeight(mHeightPixels);

        mView = LayoutInflater.from(context).inflate(R.layout.popup_dropdown_search_list, null, false);
        mListRecyclerView = mView.findViewById(R.id.rv_order_list);
        dropDownOrderListAdapter = new DropDownSearchListAdapter(R.layout.item_dropdown_search, mSortBeanList);
        mListRecyclerView.setAdapter(dropDownOrderListAdapter);
        setContentView(mView);
        initListener();
    }

    @Override
    public void showAsDropDown(View parent) {
        //设置弹出窗体的高
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            parent.getGlobalVisibleRect(visibleFrame);
            DisplayMetrics outMetrics = new DisplayMetrics();
            ((Activity) parent.getContext()).getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
            // Items sit three to a row, rounded up: 7 items give 7/3 = 2 plus a remainder, so 3
            // rows, while 9 items give exactly 3.
            int count = mSortBeanList.size() % 3 == 0 ? mSortBeanList.size() / 3 : mSortBeanList.size() / 3 + 1;
            // Each row is 60dp and the height is capped at 7 rows; at density 3, 3 rows give 540px
            // and 10 rows are capped at 7 × 180 = 1260px.
            int height = count > 7 ? (int) (7 * (parent.getContext().getResources().getDisplayMetrics().density * 60.0f)) : (int) (count * (parent.getContext().getResources().getDisplayMetrics().density * 60.0f));
            // Once viewHeight has been measured, the RecyclerView's current height is used instead
            // of the row estimate.
            setHeight(viewHeight != 0 ? mListRecyclerView.getHeight() : height);
        }
        super.showAsDropDown(parent);
    }

    private void initListener() {
        // Both the bound view's selected state and the bean's selector flag are updated for every
        // row; rows with no bound view (getViewByPosition returns null) get only the bean flag.
        dropDownOrderListAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < mSortBeanList.size(); i++) {
                View itemTv = adapter.getViewByPosition(i,R.id.tv_dropdown_order);
                if (i == position) {
                    if (itemTv != null) {
                        itemTv.setSelected(true);
                    }
                    mSortBeanList.get(i).setSelector(true);
                } else {
                    if (itemTv != null) {
                        itemTv.setSelected(false);
                    }
                    mSortBeanList.get(i).setSelector(false);
                }
            }
            // Because dismiss calls OnClose, a selection always sends OnClick followed by OnClose.
            mListener.OnClick(mSortBeanList.get(position).getName());
            dismiss();
        });
    }

    /**
     * Clears only the selected state of bound views; the beans' selector flags are left as they
     * were.
     */
    public void resetSelect() {
        for (int i = 0; i < mSortBeanList.size(); i++) {
            View dropDownOrderTv = dropDownOrderListAdapter.getViewByPosition(i,R.id.tv_dropdown_order);
            if (dropDownOrderTv != null) {
                dropDownOrderTv.setSelected(false);
            }
        }
    }

    public void setData(ArrayList<DepartBean> list){
        // A null or empty list is ignored, so the previous items stay.
        if (list != null && list.size() >0){
            dropDownOrderListAdapter.getData().clear();
            // Makes the list visible again in case it was hidden.
            mListRecyclerView.setVisibility(View.VISIBLE);

            dropDownOrderListAdapter.replaceData(list);

        }
    }

    /**
     * Installs a layout manager that measures at most targetNum rows and stores the total height
     * in viewHeight, which showAsDropDown then prefers.
     */
    private void adaptiveRecyclerViewHeight(final int targetNum, final Context context) {
        mListRecyclerView.setLayoutManager(new LinearLayoutManager(context) {
            @Override
            public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                int itemCount = state.getItemCount();
                if (itemCount > 0) {
                    // With targetNum 5 and 8 items, only 5 rows are measured; with 3 items, all 3
                    // are.
                    int realItemCount = itemCount > targetNum ? targetNum : itemCount;
                    int width = 0, height = 0;
                    for (int i = 0; i < realItemCount; i++) {
                        // Position 0 is fetched on every pass, so the height is the first row's
                        // height times realItemCount; for example, a 150px row and 5 rows give
                        // 750px.
                        View view = recycler.getViewForPosition(0);
                        if (view != null) {
                            measureChild(view, widthSpec, heightSpec);
                            // The width comes from the incoming spec, not from the child.
                            int measuredWidth = View.MeasureSpec.getSize(widthSpec);
                            int measuredHeight = view.getMeasuredHeight();
                            if (width <= measuredWidth) {
                                width = measuredWidth;
                            }
                            height += measuredHeight;
                        }
                    }
                    setMeasuredDimension(width, height);
                    viewHeight = height;
                } else {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                    // With no items, the default measurement is used and viewHeight takes the
                    // RecyclerView's current height.
                    viewHeight = mListRecyclerView.getHeight();
                }
            }
        });
    }

    @Override
    public void dismiss() {
        // Any dismiss, including one not started by an item click, reports OnClose before closing.
        mListener.OnClose();
        super.dismiss();
    }

    private OnSearchClickListener mListener;

    public void setListener(OnSearchClickListener mListener) {
        this.mListener = mListener;
    }

    public interface OnSearchClickListener {
        void OnClick(String text);
        void OnClose();
    }
}
