// Stand-in for AndroidPicker's cn.qqtheme OptionPicker: show() opens a dialog with a NumberPicker
// wheel over the options; "确定" reports the chosen index and text. The divider ratio is accepted
// but the platform wheel draws its own dividers.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.NumberPicker;

public class OptionPicker {
    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final Activity activity;
    private final String[] items;
    private int selectedIndex;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    public void setDividerRatio(float ratio) {
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (items.length == 0) return;
        final NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(0);
        wheel.setMaxValue(items.length - 1);
        wheel.setDisplayedValues(items);
        wheel.setWrapSelectorWheel(false);
        wheel.setValue(Math.max(0, Math.min(selectedIndex, items.length - 1)));
        new AlertDialog.Builder(activity)
                .setView(wheel)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    if (listener != null) listener.onOptionPicked(wheel.getValue(), items[wheel.getValue()]);
                })
                .show();
    }
}
