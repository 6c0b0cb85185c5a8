package com.gallarix.user.model;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * One photo handed to the image preview (GPreviewBuilder.setData): its url.
 */
public class PhotoInfo implements IThumbViewInfo {
    private String url;

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
