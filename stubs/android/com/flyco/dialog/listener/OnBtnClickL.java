// Stand-in for FlycoDialog's OnBtnClickL: click callback of one NormalDialog button.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
