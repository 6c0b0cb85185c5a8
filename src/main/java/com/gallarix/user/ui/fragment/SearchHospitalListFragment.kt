/*
 * Lists hospitals 13 per request through HospitalViewModel.getAllHospital, filtered by mIndex and
 * a name. When mIndex is 1, the device location is also sent. mIndex comes from the "index"
 * fragment argument through the ARouter injector. The first load uses an empty name. A
 * "SearchHospital" bus event, handled on the main thread, starts a new search from page 1, and
 * load-more asks for the next page of the current name.
 */
package com.gallarix.user.ui.fragment

import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BusUtils
import com.gallarix.user.R
import com.gallarix.user.adapter.SearchHospitalAdapter
import com.gallarix.user.base.BaseFragment
import com.gallarix.user.model.SearchHospitalBean
import com.gallarix.user.other.BindEventBus
import com.gallarix.user.util.LocationUtils
import com.gallarix.user.viewmodel.HospitalViewModel
import kotlinx.android.synthetic.main.fragment_searchhospitallist.*

@BindEventBus
class SearchHospitalListFragment : BaseFragment(R.layout.fragment_searchhospitallist) {

    @JvmField
    var mIndex:Int = 0

    private var mSearchHospitalList:ArrayList<SearchHospitalBean> = ArrayList()
    private var mSearchHospitalAdapter:SearchHospitalAdapter=SearchHospitalAdapter(R.layout.item_searchhospitallait_layout, mSearchHospitalList)
    var page:Int = 1
    val size:Int=13
    var latitude = ""
    var longitude = ""
    var name = ""
    // Each new search raises this id, and a callback whose captured id differs is dropped.
    // Example: a page-2 reply for the old name that arrives after a new search has moved the id
    // from 0 to 1 is not mixed into the new list.
    private var mRequestId = 0

    private val mHospitalVm : HospitalViewModel by lazy { ViewModelProviders.of(this).get(HospitalViewModel::class.java) }

    override fun initTitle() {

    }

    override fun initData() {
        initAdapter()
        getAllHospital("")
    }

    override fun initEvent() {
        rv_srarchhospital_refresh.setOnLoadMoreListener {
            // The next page is requested with the current name.
            page++;
            getAllHospital(name)
        }
    }
    private fun getAllHospital(name:String){
        // Only mode 1 sends coordinates, and every other mode sends empty strings.
        if (mIndex==1){
            val location = LocationUtils.getInstance(context).showLocation()
            latitude = location.latitude.toString()
            longitude = location.longitude.toString()
        }else{
            latitude = ""
            longitude = ""
        }
        val requestId = mRequestId
        mHospitalVm.getAllHospital(mIndex,page,size,latitude,longitude,name){
            // Load-more is finished even when the reply is discarded as stale.
            rv_srarchhospital_refresh.finishLoadMore(true)
            // Results of the latest search are appended. The list is cleared only in onBusCome.
            if (requestId == mRequestId) {
                mSearchHospitalList.addAll(it)
                mSearchHospitalAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun initAdapter(){
        rv_srarchhospital_list.adapter = mSearchHospitalAdapter
        mSearchHospitalAdapter.setOnItemClickListener{ _, _, i ->
            ARouter.getInstance().build("/app/HospitalDetailsActivity")
                .withString("IUID",mSearchHospitalList[i].IUID).navigation()
        }
    }

    @BusUtils.Bus(tag = "SearchHospital", threadMode = BusUtils.ThreadMode.MAIN)
    fun onBusCome(content: String){
        // Events that arrive while the fragment is hidden are ignored, so its list keeps the
        // previous query.
        if (isVisible){
            mSearchHospitalList.removeAll(mSearchHospitalList)
            page = 1
            name = content
            mRequestId++
            getAllHospital(content)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        LocationUtils.getInstance(context).removeLocationUpdatesListener()
    }

}
