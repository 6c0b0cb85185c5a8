/*
 * Holds one entry of the video detail list as a plain mutable bean, with a getter and setter for
 * each field and the implicit no-argument constructor, so a JSON mapper can fill it by property
 * name. tagList starts as an empty list, but goods starts null and stays null until something sets
 * it, so readers must handle the two lists differently. GoodsBean is the element type of goods.
 */
package com.gallarix.user.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One video of the detail (player) list: source, text, author, counts and the user's like, follow
 * and favorite flags (1 = yes), with its tags and linked goods.
 */
public class VideoDetailInfo {
    private String id;
    private String video_src;
    private String video_img;
    private String video_info;
    private String user_name;
    private String user_img;
    private String doctorid;
    private int isFollow;
    private int isZan;
    private int zan;
    private int comment_num;
    private int is_fav_video;
    /**
     * Starts empty rather than null, so an entry whose data has no tags still gives callers a list
     * they can iterate.
     */
    private List<String> tagList = new ArrayList<>();
    /**
     * No initializer, so this is null until a payload or caller sets it; check for null before
     * iterating.
     */
    private List<GoodsBean> goods;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideo_src() {
        return video_src;
    }

    public void setVideo_src(String video_src) {
        this.video_src = video_src;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getVideo_info() {
        return video_info;
    }

    public void setVideo_info(String video_info) {
        this.video_info = video_info;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public int getZan() {
        return zan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getIs_fav_video() {
        return is_fav_video;
    }

    public void setIs_fav_video(int is_fav_video) {
        this.is_fav_video = is_fav_video;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it change this bean.
     */
    public List<String> getTagList() {
        return tagList;
    }

    /**
     * Stores the given reference as it is and replaces the default empty list; passing null makes
     * getTagList return null.
     */
    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(List<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * A product shown under the video; its id opens the product screen.
     */
    public static class GoodsBean {
        /**
         * Both fields start null. The class is static, so it can be created without an enclosing
         * VideoDetailInfo.
         */
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
