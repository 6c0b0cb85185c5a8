/*
 * Shows the images of one diary entry, either before-surgery or after-surgery, in a list, and
 * opens a zoomable full-screen preview when one is tapped. initData registers the preview image
 * loader and creates the adapter over noteDetailsImageList before it asks the view model for data.
 * The data callback parses the JSON, shows the first entry's time, appends that entry's image
 * paths to the same shared list and refreshes the adapter. A tap turns those paths into PhotoInfo
 * entries with full URLs in InfoList and starts the preview at the tapped position.
 */
package com.gallarix.user.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.previewlibrary.GPreviewBuilder
import com.previewlibrary.ZoomMediaLoader
import com.gallarix.user.R
import com.gallarix.user.adapter.NoteDetailsImageAdapter
import com.gallarix.user.base.BaseActivity
import com.gallarix.user.common.ApiServices
import com.gallarix.user.model.NoteDetailsImgDto
import com.gallarix.user.model.PhotoInfo
import com.gallarix.user.other.PhotoImageLoader
import com.gallarix.user.viewmodel.DiaryViewModel

class NotesDetailsImageActivity : BaseActivity(R.layout.activity_notesdetailsimage) {
    /**
     * A value of 1 selects the before-surgery title, and any other value selects the after-surgery
     * title; the value is also sent to the view model as a string, so 1 is sent as "1".
     */
    @Autowired(name = "isBefore") @JvmField
    var isBefore = 1
    @Autowired(name = "IUID") @JvmField
    var IUID = ""
    @Autowired(name = "clas") @JvmField
    var mclas = ""
    /**
     * The view model is created on first use, which happens in DiaryIndexIMGByUser.
     */
    private val mDiaryVm: DiaryViewModel by lazy {
        ViewModelProviders.of(this).get(DiaryViewModel::class.java)
    }
    /**
     * This exact list instance is handed to the adapter, so it must be changed in place;
     * reassigning it would leave the adapter showing the old list.
     */
    private var noteDetailsImageList = arrayListOf<String>()
    private lateinit var noteDetailsImageAdapter: NoteDetailsImageAdapter
    /**
     * This holds the preview entries with full URLs, in the same order as noteDetailsImageList.
     */
    private var InfoList: ArrayList<PhotoInfo> = ArrayList()
    override fun initTitle() {
        findViewById<ViewStub>(R.id.vs_statusbar_left).inflate()
        if (isBefore == 1) {
            findViewById<TextView>(R.id.tv_status_title).text=resources.getString(R.string.before_surgery_image)
        } else {
            findViewById<TextView>(R.id.tv_status_title).text=resources.getString(R.string.after_surgery_image)
        }

    }

    override fun initData(savedInstanceState: Bundle?) {
        // The loader has to be registered before any preview starts.
        ZoomMediaLoader.getInstance().init(PhotoImageLoader())
        // The adapter must exist before the request is made, because the callback touches the
        // lateinit adapter.
        initAdapter()
        DiaryIndexIMGByUser()
    }

    override fun initEvent() {
        findViewById<AppCompatImageView>(R.id.iv_statusbar_left).setOnClickListener {
            finish()
        }
    }

    private fun initAdapter() {
        noteDetailsImageAdapter =
            NoteDetailsImageAdapter(R.layout.item_notes_detail_img, noteDetailsImageList)
        findViewById<RecyclerView>(R.id.rv_notesdeteailsimg_list).adapter=noteDetailsImageAdapter
        noteDetailsImageAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The preview list is built once, on the first click
                if(InfoList.size==0){
                    // Each relative path gets ApiServices.baseUrl put in front of it; for example
                    // "a/1.jpg" becomes baseUrl + "a/1.jpg".
                    noteDetailsImageList.forEach {
                        val info = PhotoInfo()
                        info.url=ApiServices.baseUrl+it
                        InfoList.add(info)
                    }
                }
                // The adapter position is used as the preview index, which works because InfoList
                // keeps the list's order.
                start(position)
            }
        })

    }

    private fun start(position: Int) {
        GPreviewBuilder.from(this)
                .setData(InfoList)
                .setCurrentIndex(position)
                .setSingleFling(false)
                .setDrag(false)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start()//启动
    }

    private fun DiaryIndexIMGByUser() {

        mDiaryVm.DiaryIndexIMGByUser(
            IUID, mclas, isBefore.toString()
        ) { jsonData ->
            var diaryList =
                JSON.parseArray(jsonData.toJSONString(), NoteDetailsImgDto::class.java)
            // A null or empty result leaves the time and the list unchanged, and only the first
            // entry is used, so any later entries are ignored.
            if (diaryList != null && diaryList.size > 0) {
                findViewById<TextView>(R.id.tv_notesimage_time).text=diaryList.get(0).time
                noteDetailsImageList.addAll(diaryList.get(0).imgs)
                noteDetailsImageAdapter.notifyDataSetChanged()
            }
        }
    }
}
