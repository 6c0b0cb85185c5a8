/*
 * Shows a two-pane product picker for a doctor: the left list holds categories, and the right list
 * shows the products of the selected category. Category and product rows are built from a
 * DoctorMedicineInfo in onRefreshData, or from raw JSON in doctorProduct. Each left row keeps its
 * own product list, and mRightList is a buffer that the right adapter displays. That buffer is
 * refilled from the selected row's list on every refresh or click. initData must create the
 * adapters before clicks can arrive, and refreshes notify the adapters only when they already
 * exist.
 */
package com.gallarix.user.ui.fragment

import android.view.View

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.gallarix.user.R
import com.gallarix.user.adapter.ProductLeftAdapter
import com.gallarix.user.adapter.ProductRightAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.DoctorMedicineInfo
import com.gallarix.user.model.ProductLeft
import com.gallarix.user.model.ProductRight
import com.gallarix.user.view.divider.HorizontalDividerItemDecoration
import com.gallarix.user.viewmodel.DoctorViewModel
import kotlinx.android.synthetic.main.fragment_doctor3.*

class Doctor3Fragment : BaseFragment(R.layout.fragment_doctor3) {
    //iuid 医生iuid
    @JvmField
    @Autowired(name = "iuid")
    var mIuid: String? = ""
    // Created on first use and scoped to this fragment.
    private val mDoctorVm by lazy { ViewModelProviders.of(this).get(DoctorViewModel::class.java) }

    private lateinit var mLeftAdapter: ProductLeftAdapter
    // Category rows, where at most one row is expected to have select set to true, the one at
    // mLeftSelectPosition.
    private val mLeftList = arrayListOf<ProductLeft>()
    // Index of the selected category, kept across refreshes unless the new data is too short for
    // it.
    private var mLeftSelectPosition = 0
    private lateinit var mRightAdapter: ProductRightAdapter
    // This instance is handed to the right adapter, so it is cleared and refilled in place and
    // never reassigned.
    private var mRightList = arrayListOf<ProductRight>()
    override fun initEvent() {
    }

    override fun initTitle() {
    }

    override fun initData() {
        initAdapter()
    }

    private fun initAdapter(){
        mLeftAdapter= ProductLeftAdapter(R.layout.item_doctor3_left,mLeftList)
        rv_doctor3_left.addItemDecoration(HorizontalDividerItemDecoration.Builder(activity)
            .colorResId(R.color.line_gray).sizeResId(R.dimen.height_1).build())
        rv_doctor3_left.adapter=mLeftAdapter
        // Moves the select flag to the tapped row, copies that row's products into mRightList and
        // redraws both panes.
        mLeftAdapter.setOnItemClickListener { _, _, position ->
            if (position!=mLeftSelectPosition){
                val left = mLeftList[position]
                left.select=true
                mLeftList[mLeftSelectPosition].select=false
                if (mRightList.isNotEmpty()){
                    mRightList.clear()
                }
                mRightList.addAll(left.list)
                mLeftAdapter.notifyDataSetChanged()
                mRightAdapter.notifyDataSetChanged()
                mLeftSelectPosition=position
            }
        }

        mRightAdapter= ProductRightAdapter(R.layout.item_doctor3_right,mRightList)
        rv_doctor3_right.addItemDecoration(HorizontalDividerItemDecoration.Builder(activity)
            .colorResId(R.color.colorTransparent).sizeResId(R.dimen.height_10).build())
        rv_doctor3_right.adapter=mRightAdapter
        // Shown when the selected category has no products.
        mRightAdapter.setEmptyView(R.layout.layout_empty)
        // Opens the product screen for the tapped product, passing its iuid.
        mRightAdapter.setOnItemClickListener { _, _, position ->
            ARouter.getInstance().build("/app/ProductActivity")
                .withString("iuid", mRightList[position].iuid)
                .navigation()
        }
    }

    fun onRefreshData(doctorMedicineInfo:DoctorMedicineInfo){
        mLeftList.clear()
        mRightList.clear()
        // For example, if row 3 was selected and the new data has only 2 categories, the selection
        // falls back to row 0. Null content counts as size 0, so the index is then reset to 0.
        if (mLeftSelectPosition >= (doctorMedicineInfo.content?.size ?: 0)) mLeftSelectPosition = 0
        var left:ProductLeft? = null
        var position=0
        if (doctorMedicineInfo.content!=null&&doctorMedicineInfo.content.isNotEmpty()){
            for (doctorMedicineBean in doctorMedicineInfo.content) {
                // indexOf gives the position of this bean in content, and that position is used to
                // mark the selection and to find the row again below.
                position=doctorMedicineInfo.content.indexOf(doctorMedicineBean)
                left= ProductLeft()
                left.title = doctorMedicineBean.name.toString()
                left.select=position == mLeftSelectPosition
                mLeftList.add(left)

                var right:ProductRight? = null
                // mRightList is used as scratch space here: it is filled with this category's
                // products, copied into the row's own list and then emptied, so it holds nothing
                // after the loop ends.
                if (doctorMedicineBean.content!=null&&doctorMedicineBean.content.isNotEmpty()){
                    for (medicineInfo in doctorMedicineBean.content) {
                        right = ProductRight()
                        right.id=medicineInfo.id.toString()
                        right.iuid=medicineInfo.IUID.toString()
                        right.name = medicineInfo.name.toString()
                        right.url=medicineInfo.small_img.toString()
                        right.space=medicineInfo.guige.toString()
                        // A missing the_price becomes 0.00.
                        right.price=medicineInfo.the_price ?: 0.00
                        mRightList.add(right)
                    }
                    mLeftList[position].list.addAll(mRightList)
                    mRightList.clear()
                }
            }
        }
        // With at least one category, the right pane is filled from the selected row. Each adapter
        // is notified only if initAdapter has already created it.
        if (mLeftList.isNotEmpty()){
            rv_doctor3_left.visibility= View.VISIBLE
            if (this::mLeftAdapter.isInitialized) {
                mLeftAdapter.notifyDataSetChanged()
            }
            mRightList.addAll(mLeftList[mLeftSelectPosition].list)
            if (this::mRightAdapter.isInitialized) {
                mRightAdapter.notifyDataSetChanged()
            }
        }else{
            // With no categories, the left list is hidden.
            rv_doctor3_left.visibility= View.GONE
        }
    }

    // Builds the same category and product rows from a view-model callback. Here array holds the
    // category titles, and content is a parallel list where element i is a JSON array of the
    // products for category i.
    private fun doctorProduct(iuid:String){
        mDoctorVm.doctorProduct(iuid){array,content->
            if (array.isNotEmpty()){
                var left:ProductLeft? = null
                var right:ProductRight? = null
                var position=0
                var jsonObject:JSONObject?=null
                var newObject:JSONObject?=null
                for (o in array) {
                    position=array.indexOf(o)
                    left= ProductLeft()
                    left.title = o.toString()
                    left.select=position == mLeftSelectPosition
                    mLeftList.add(left)
                    // Each product entry is an object whose "product" field holds IUID, name and
                    // small_img, and whose "productPoa" field holds the spec name and the_price.
                    for (o1 in JSON.parseArray(content.get(position).toString())) {
                        jsonObject=JSON.parseObject(o1.toString())
                        newObject=JSON.parseObject(jsonObject!!.getString("product"))
                        right = ProductRight()
                        // Any string field that is missing becomes an empty string.
                        right.id=if (newObject.getString("IUID")==null)"" else newObject.getString("IUID")
                        right.name= if (newObject.getString("name")==null)"" else newObject.getString("name")
                        right.url=if (newObject.getString("small_img")==null)"" else newObject.getString("small_img")

                        newObject=JSON.parseObject(jsonObject!!.getString("productPoa"))
                        right.space=if (newObject.getString("name")==null)"" else newObject.getString("name")
                        // The price is checked for presence as a string, then read as a double,
                        // and defaults to 0.00 when it is absent.
                        right.price=if (newObject.getString("the_price")==null)0.00 else newObject.getDouble("the_price")
                        mRightList.add(right)
                        // Clearing both objects after their values have been copied out leaves the
                        // right row unchanged, since it holds only strings and a double.
                        jsonObject.clear()
                        newObject.clear()
                    }
                    mLeftList[position].list.addAll(mRightList)
                    mRightList.clear()

                }
                if (mLeftList.isNotEmpty()){
                    if (this::mLeftAdapter.isInitialized) {
                        mLeftAdapter.notifyDataSetChanged()
                    }
                    mRightList.addAll(mLeftList[mLeftSelectPosition].list)
                    if (this::mRightAdapter.isInitialized) {
                        mRightAdapter.notifyDataSetChanged()
                    }
                }
            }else{
                rv_doctor3_left.visibility=View.GONE
            }
        }
    }
}
