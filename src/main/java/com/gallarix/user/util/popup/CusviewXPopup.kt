/*
 * Builder is XPopup.Builder under this class's own name.
 */
package com.gallarix.user.util.popup

import android.content.Context
import com.lxj.xpopup.XPopup

/**
 * 图片大图查看弹窗的入口：CusviewXPopup.Builder(context).asImageViewer(...).show()
 */
class CusviewXPopup {
    class Builder(context: Context) : XPopup.Builder(context)
}
