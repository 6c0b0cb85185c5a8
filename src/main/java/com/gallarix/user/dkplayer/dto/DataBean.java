/*
 * A plain mutable holder with no logic: each field starts null, and each setter stores the string
 * as given, so callers reading it must handle null or empty values themselves.
 */
package com.gallarix.user.dkplayer.dto;

/**
 * A video handed to the download callback (TikTokCallBack.downLoad): its key, title, cover and source.
 */
public class DataBean {
    private String videoKey;
    private String title;
    private String cover;
    private String url;

    public String getVideoKey() {
        return videoKey;
    }

    public void setVideoKey(String videoKey) {
        this.videoKey = videoKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    /**
     * No format check is made here; any string, null included, becomes the url.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
