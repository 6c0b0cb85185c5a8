// Stand-in for FlycoDialog's NormalListDialog: a real Dialog with a title bar over a list of
// strings; tapping one calls the OnOperItemClickL (or just closes the dialog when none is set).
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;

/**
 * Builds its whole view once, in onCreate, which the framework runs on the first show, so title
 * and titleBgColor must be set before that; later calls do not change the title bar. The window is
 * 80 percent of the screen width (1080 px gives 864 px) and its height wraps the content.
 */
public class NormalListDialog extends Dialog {
    private final String[] items;
    private String title = "";
    private int titleBgColor = Color.DKGRAY;
    private OnOperItemClickL onOperItemClickL;

    public NormalListDialog(Context context, String[] items) {
        super(context);
        this.items = items;
    }

    public NormalListDialog title(String title) { this.title = title; return this; }
    public NormalListDialog titleBgColor(int color) { titleBgColor = color; return this; }

    public void setOnOperItemClickL(OnOperItemClickL listener) {
        onOperItemClickL = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        TextView tvTitle = new TextView(getContext());
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvTitle.setBackgroundColor(titleBgColor);
        tvTitle.setPadding(pad, pad, pad, pad);
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (onOperItemClickL != null) {
                onOperItemClickL.onOperItemClick(parent, view, position, id);
            } else {
                dismiss();
            }
        });
        root.addView(tvTitle);
        root.addView(listView);
        setContentView(root);
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
