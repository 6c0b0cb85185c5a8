/*
 * A FrameLayout that inflates a grid RecyclerView and binds a PhotoImageAdapter over a list of
 * strings. The list is seeded with a single "photoSelect" entry before the adapter is created, and
 * spanCount sets the number of grid columns.
 */
package com.gallarix.user.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarix.user.R;
import com.gallarix.user.adapter.PhotoImageAdapter;

import java.util.ArrayList;

/**
 * 网格式图片展示
 */
public class GridPhotoView extends FrameLayout {

    private Context mContext;
    private Activity mActivity;

    private RecyclerView mRecyclerView;
    private PhotoImageAdapter photoImageAdapter;
    /**
     * The "photoSelect" marker is added in initView before the adapter exists, so it is the
     * adapter's first item.
     */
    private ArrayList<String> photoList = new ArrayList<>();


    /**
     * spanCount is the number of columns per grid row.
     */
    public GridPhotoView(Context context, Activity activity,int spanCount) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;

        initView(spanCount);
    }

    private void initView(int spanCount){
        // Passing this as the root attaches the layout, so the returned view is this FrameLayout
        // itself.
        View view = View.inflate(mContext, R.layout.view_gridphoto_layout, this);
        mRecyclerView = view.findViewById(R.id.recycler_images);
        photoList.add("photoSelect");
        initAdapter(spanCount);
    }

    private void initAdapter(int spanCount){
        // With spanCount 3 and 7 entries, the grid has 3 rows.
        GridLayoutManager manager = new GridLayoutManager(mContext,spanCount);
        mRecyclerView.setLayoutManager(manager);
        photoImageAdapter = new PhotoImageAdapter(R.layout.item_grid_img,photoList);
        mRecyclerView.setAdapter(photoImageAdapter);
    }

    private void event(){

    }


}
