/*
 * LinearLayout whose width is capped at 70% of the app screen width. The incoming width spec is
 * replaced with AT_MOST, so on a 1080px screen it measures at most 756px, whatever the parent
 * allows.
 */
package com.gallarix.user.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.blankj.utilcode.util.ScreenUtils

class MaxWidthLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(MeasureSpec.makeMeasureSpec((ScreenUtils.getAppScreenWidth() * 0.7).toInt(), MeasureSpec.AT_MOST), heightMeasureSpec)
    }

}
