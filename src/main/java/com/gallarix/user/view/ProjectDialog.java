/*
 * Shows a bottom-sheet dialog with two lists: project categories on the left and detail nodes on
 * the right, reporting taps through an OnProjectClickListener. The constructor builds both
 * adapters and then initView binds them to the inflated RecyclerViews. A left tap reports the
 * tapped Project's big class id. A right tap reports the name and id only when the row is a
 * ProjectDetail. The caller appends left rows with setLeftData and replaces right rows with
 * setRightData. Once attached, the window is fixed to the bottom, full width, 500 dp tall.
 */
package com.gallarix.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gallarix.user.R;
import com.gallarix.user.adapter.DialogLeftAdapter;
import com.gallarix.user.adapter.DialogRightAdapter;
import com.gallarix.user.model.Project;
import com.gallarix.user.model.ProjectDetail;
import com.gallarix.user.other.OnProjectClickListener;

import java.util.ArrayList;

public class ProjectDialog extends Dialog {
    AppCompatImageView ivClose;
    RecyclerView rvLeft;
    RecyclerView rvRight;

    private ArrayList<Project> leftList;
    private DialogLeftAdapter leftAdapter;
    private DialogRightAdapter rightAdapter;
    private OnProjectClickListener onProjectClickListener;
    private Context context;


    public ProjectDialog(Context context) {
        this(context, R.style.CommonBottomDialogStyle);
    }

    public ProjectDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        leftList = new ArrayList<>();
        // The adapters must exist before initView, which attaches them to the RecyclerViews.
        leftAdapter = new DialogLeftAdapter(R.layout.item_dialog_left, leftList);
        rightAdapter = new DialogRightAdapter();
        initView();
    }



    private void initView() {
        View view = View.inflate(context, R.layout.layout_project_dialog, null);
        // The content view is set on the window here, in the constructor, before the window is
        // sized in onAttachedToWindow.
        getWindow().setContentView(view);
        ivClose = view.findViewById(R.id.iv_project_dialog_close);

        rvLeft = view.findViewById(R.id.rv_project_dialog_left);
        rvLeft.setAdapter(leftAdapter);

        rvRight = view.findViewById(R.id.rv_project_dialog_right);
        rvRight.setAdapter(rightAdapter);


        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only dismisses the dialog; the listener is not told about it.
                dismiss();

            }
        });

        leftAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onProjectClickListener != null) {
                    // The position is looked up in leftList, so leftList must hold the left
                    // adapter's rows in the same order.
                    onProjectClickListener.leftClick(leftList.get(position).getBigclassId());
                }
            }
        });

        rightAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onProjectClickListener != null) {
                    // Right rows are generic nodes; any row that is not a ProjectDetail is ignored
                    // on tap.
                    BaseNode node = (BaseNode) adapter.getData().get(position);
                    if (node instanceof ProjectDetail){
                        onProjectClickListener.rightClick(((ProjectDetail) node).getName(), ((ProjectDetail) node).getId());
                    }
                }
            }
        });

    }

    /**
     * The list is untyped, but every element must be a Project, or the cast in the left click
     * handler fails. Rows are appended, so calling this twice shows both batches.
     */
    public void setLeftData(ArrayList list) {
        leftList.addAll(list);
        leftAdapter.notifyDataSetChanged();
    }

    public void setRightData(ArrayList<BaseNode> list) {
        // Clears the current rows first, so each call replaces the right list instead of adding to
        // it.
        if (rightAdapter.getData().size() > 0) rightAdapter.getData().clear();
        rightAdapter.addData(list);
        rightAdapter.notifyDataSetChanged();
    }

    public void setOnProjectClickListener(OnProjectClickListener onProjectClickListener) {
        this.onProjectClickListener = onProjectClickListener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Window layout is applied on attach rather than in the constructor. A height of 500 dp
        // becomes pixels through SizeUtils, for example 1500 px at a density of 3.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(500));
        // Clearing the decor view's padding lets the content reach the screen edges at full width.
        window.getDecorView().setPadding(0, 0, 0, 0);

    }
}
