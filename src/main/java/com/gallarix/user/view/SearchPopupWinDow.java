/*
 * A full-width drop-down that lists SearchPopupBean rows through a PopupSearchListAdapter backed
 * by the popup's own list. setData copies the caller's rows into that list and refreshes the
 * adapter. The adapter's item-click callback rewrites the selection flags on that same list and
 * reports the row to the listener. The dismiss override calls OnClose before every close, so after
 * a tap the listener gets OnClick first and then OnClose.
 */
package com.gallarix.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.gallarix.user.R;
import com.gallarix.user.adapter.PopupSearchListAdapter;
import com.gallarix.user.model.SearchPopupBean;

import java.util.ArrayList;

/**
 * Drop-down of the search types (SearchActivity). Choosing one selects only it, reports its name
 * and position and closes the popup.
 */
public class SearchPopupWinDow extends PopupWindow {

    /**
     * Owned by the popup and handed by reference to the adapter, so it is only changed in place
     * and never replaced.
     */
    private final ArrayList<SearchPopupBean> mList = new ArrayList<>();
    private final PopupSearchListAdapter mAdapter;
    private OnSearchClickListener mListener;

    public SearchPopupWinDow(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_dropdown_search_list, null, false);
        RecyclerView list = view.findViewById(R.id.rv_order_list);
        mAdapter = new PopupSearchListAdapter(R.layout.item_dropdown_search, mList);
        list.setAdapter(mAdapter);
        setContentView(view);
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            for (int i = 0; i < mList.size(); i++) {
                // Every row is rewritten, so exactly one flag is true afterwards, whatever was
                // selected before.
                mList.get(i).setSelector(i == position);
            }
            mAdapter.notifyDataSetChanged();
            if (mListener != null) mListener.OnClick(mList.get(position).getName(), position);
            dismiss();
        });
    }

    public void setData(ArrayList<SearchPopupBean> list) {
        // Passing this same list instance back skips the clear, which would otherwise empty it
        // before addAll copies from it.
        if (list != mList) {
            mList.clear();
            mList.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        // Runs for every close, including the one after a tap and any close not started by a tap.
        if (mListener != null) mListener.OnClose();
        super.dismiss();
    }

    /** Kotlin callers set isOutsideTouchable as outsideTouchable. */
    public boolean getOutsideTouchable() {
        return isOutsideTouchable();
    }

    public void setListener(OnSearchClickListener listener) {
        mListener = listener;
    }

    public interface OnSearchClickListener {
        void OnClick(String content, int position);

        void OnClose();
    }
}
