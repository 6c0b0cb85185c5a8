/*
 * One editable paragraph block, with a title, body text and an image grid, placed in a parent
 * LinearLayout that it can remove itself from. The image list starts with an add-image
 * placeholder, and setPath inserts picked paths at the front, so the placeholder stays last.
 * Tapping the placeholder opens PictureSelector with this view's index in the parent as the
 * request code. The host activity must route the result back to the child at that index and call
 * its setPath. getData packs the title, the body and every image URL except the last entry into a
 * DiarySectionInfo.
 */
package com.gallarix.user.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.gallarix.user.R;
import com.gallarix.user.adapter.SelectImagesAdapter;
import com.gallarix.user.model.DiarySectionInfo;
import com.gallarix.user.model.InterrogationImage;
import com.gallarix.user.other.GlideEngine;

import java.util.ArrayList;

public class GaragraphsView extends LinearLayout {

    /**
     * Set only by the three-argument constructor; the XML constructors leave this and
     * mLinearLayout null, so deleting and picking images need that constructor.
     */
    private Activity mActivity;
    private LinearLayout mLinearLayout;
    private Context mContext;
    private RecyclerView mRecyclerView;

    private EditText ed_paragraphs_title,ed_paragraphs_content;
    private TextView tv_dele_paragraph;

    private ArrayList<InterrogationImage> mImageList = new ArrayList<>();
    private SelectImagesAdapter mImageAdapter;//图片适配器

    /**
     * linearLayout is the container this view is added to; it is used for self-removal and to get
     * the picker request code.
     */
    public GaragraphsView(Context context, Activity activity,LinearLayout linearLayout) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;
        this.mLinearLayout = linearLayout;
        init();
    }

    public GaragraphsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public GaragraphsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * Shared by all constructors; passing this as the root attaches the inflated layout to this
     * view.
     */
    private void init(){
        LayoutInflater.from(mContext).inflate(R.layout.view_releasepost_paragraphs_layout, this);
        mRecyclerView = findViewById(R.id.recycler_images);
        tv_dele_paragraph = findViewById(R.id.tv_dele_paragraph);
        ed_paragraphs_title = findViewById(R.id.ed_paragraphs_title);
        ed_paragraphs_content = findViewById(R.id.ed_paragraphs_content);

        initEvent();
        initPhotoAdapter();
    }

    private void initEvent(){
    //删除的点击事件
        tv_dele_paragraph.setOnClickListener(v -> {
            // Removes this paragraph from the container given at construction.
            mLinearLayout.removeView(this);
        });
    }

    /**
     * 相片选择器
     */
    private void initPhotoAdapter(){
        // The placeholder entry carries flag false and the mipmap resource id as a string in place
        // of a URL.
        mImageList.add(new InterrogationImage(false, Integer.toString(R.mipmap.sele_phopt_image)));
        mImageAdapter = new SelectImagesAdapter(R.layout.item_select_image,mImageList);
        mRecyclerView.setAdapter(mImageAdapter);
        // The adapter's image-click callback opens the picker.
        mImageAdapter.setOnImageClickListener(() -> {
            selectAvatar();// 添加图片
        });
    }

    public DiarySectionInfo getData(){
        DiarySectionInfo info = new DiarySectionInfo();
        info.setTitle(ed_paragraphs_title.getText().toString());
        info.setThe_note(ed_paragraphs_content.getText().toString());
        // The flag is always 0 for paragraphs built here.
        info.setMaohao_flag(0);
        ArrayList<String> imgArra = new ArrayList<>();
        if (mImageList != null && mImageList.size() > 0){
            for (int i = 0; i < mImageList.size(); i++) {
                // Skips the final index, which holds the placeholder; after picking A and then B
                // the list is [B, A, placeholder], so only B and A are copied.
                if (!(mImageList.size()-1 == i)){
                    imgArra.add(mImageList.get(i).getUrl());
                }
            }
        }
        info.setThe_imgs(imgArra);

        return info;
    }

    /**
     * 选择图片
     */
    private void selectAvatar() {
        // Each pick allows 1 to 3 images, images only, compressed, with the camera offered and no
        // cropping.
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(3)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(false)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(false)
                .compress(true)
                .glideOverride(180, 180)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropGrid(true)
                .openClickSound(false)
                .minimumCompressSize(100)
                .synOrAsy(false)
                .isDragFrame(false)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .forResult(mLinearLayout.indexOfChild(this));
    }

    /**
     * Hides the delete control, so the user cannot remove this paragraph.
     */
    public void isGoneDeleView(){
        tv_dele_paragraph.setVisibility(GONE);
    }

    /**
     * Each call adds one entry at index 0, keeping the placeholder as the last item, then
     * refreshes the whole grid.
     */
    public void setPath(String path){
        mImageList.add(0,new InterrogationImage(true, path));
        mImageAdapter.notifyDataSetChanged();
    }
}
