/*
 * Full-width bottom dialog that lists a doctor's consultation types. Tapping a type opens the
 * interrogation screen when the user is logged in, or the login screen when not. The constructor
 * inflates the layout and wires the close button. The list gets its adapter and tap handling only
 * when setData runs, so setData must be called before askAdapter is read. setTitle hides the
 * header title and its divider line.
 */
package com.gallarix.user.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.gallarix.user.R
import com.gallarix.user.adapter.DoctorAskAdapter
import com.gallarix.user.model.DoctorAsk
import com.gallarix.user.util.UserUtil
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration

class ConsultationTypeDialog(context: Context, themeResId: Int = R.style.CommonBottomDialogStyle) : Dialog(context, themeResId) {

    private lateinit var rv_consultation_list: RecyclerView
    private lateinit var tv_shutdown: TextView
    /**
     * setData replaces this with the caller's list, and the adapter is built on that same list
     * object.
     */
    var mAskList: ArrayList<DoctorAsk> = ArrayList()
    /**
     * Read only by the tap handler, which exists only after setData has assigned both ids.
     */
    lateinit var mDoctorid: String
    lateinit var mPatientId: String

    init {
        initView()
    }

    private fun initView() {
        val contentView = View.inflate(context, R.layout.dialog_consultation_layout, null)

        val window = window!!
        // Attributes are applied after the content is set, so the sheet spans the full width and
        // sits at the bottom. Zero decor padding removes the window's inset so it reaches the
        // screen edges.
        window.setContentView(contentView)
        window.decorView.setPadding(0, 0, 0, 0)
        val attributes = window.attributes

        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.gravity = Gravity.BOTTOM//有多种位置可传入 这里传入一个底部
        window.attributes = attributes

        rv_consultation_list = contentView.findViewById(R.id.rv_consultation_list)
        tv_shutdown = contentView.findViewById(R.id.tv_shutdown)

        tv_shutdown.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
    }

    private fun initViewAdapter() {
        askAdapter = DoctorAskAdapter(R.layout.item_doctor_ask, mAskList)
        // Only taps on li_ask_item reach the child-click listener below.
        askAdapter.addChildClickViewIds(R.id.li_ask_item)

        val divider = HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.colorTransparent)
                .sizeResId(R.dimen.height_5)
                .build()
        rv_consultation_list.addItemDecoration(divider)
        rv_consultation_list.adapter = askAdapter
        // position indexes mAskList, the adapter's own data, so the_type matches the tapped row.
        askAdapter.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            if (UserUtil.isLogin()) {
                ARouter.getInstance().build("/app/InterrogationActivity")
                        .withString("iuid", mDoctorid)
                        .withString("PatientId", mPatientId)
                        .withBoolean("isIMRequest", true)
                        .withInt("ask_type", mAskList[position].the_type)
                        .navigation()
                // The dialog closes only after navigating to the consultation; on the login branch
                // it stays open.
                dismiss()
            } else {
                ARouter.getInstance().build("/app/PwLoginActivity").navigation()
            }
        })
    }

    /**
     * Assigned only in initViewAdapter, so it is available only after setData.
     */
    lateinit var askAdapter: DoctorAskAdapter
    fun setData(Doctorid: String, PatientId: String, list: List<DoctorAsk>) {
        mDoctorid = Doctorid
        mPatientId = PatientId
        // The cast keeps the caller's list object rather than copying it.
        mAskList = list as ArrayList<DoctorAsk>
        initViewAdapter()
    }

    /**
     * Dialog.findViewById searches the content set in initView; both views are hidden with GONE,
     * not removed.
     */
    fun setTitle() {
        val tv_consultation_title = findViewById<TextView>(R.id.tv_consultation_title)
        tv_consultation_title.visibility = View.GONE
        val line_consulatation = findViewById<View>(R.id.line_consulatation)
        line_consulatation.visibility = View.GONE
    }


}
