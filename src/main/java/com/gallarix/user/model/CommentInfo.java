/*
 * Holds one comment together with its replies. child is a list of further CommentInfo objects, so
 * comments can form a tree of any depth. child_num is a separate count that nothing here ties to
 * the size of that list. Author data exists in two independent pairs, username/user_name and
 * userimg/user_img, each with its own accessors; setting one field leaves its partner unchanged.
 */
package com.gallarix.user.model;

import java.util.ArrayList;

public class CommentInfo {
    private String content;
    private String createtime;
    private String the_note;
    private String userimg;
    private String username;
    private int dz_flag;
    private int good_num;
    /**
     * The field is named Id with a capital I, while its accessors are getId and setId.
     */
    private String Id;
    /**
     * Typed as Object, so the getter returns whatever value was set, and callers must check its
     * type before use.
     */
    private Object parent_commentid;
    /**
     * zan and isZan, like dz_flag and good_num, are separate ints; this class keeps no link
     * between them.
     */
    private int zan;
    private int is_auth;
    private String user_name;

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    private String user_img;

    /**
     * A long set separately from the String createtime; neither is derived from the other.
     */
    private long time;   // 评论时间
    private int child_num;
    private int isZan;
    /**
     * Null until setChild is called; the list is stored by reference, so edits to it show in this
     * comment's replies.
     */
    private ArrayList<CommentInfo> child;

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getThe_note() {
        return the_note;
    }

    public void setThe_note(String the_note) {
        this.the_note = the_note;
    }

    public String getUserimg() {
        return userimg;
    }

    public void setUserimg(String userimg) {
        this.userimg = userimg;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getDz_flag() {
        return dz_flag;
    }

    public void setDz_flag(int dz_flag) {
        this.dz_flag = dz_flag;
    }

    public int getGood_num() {
        return good_num;
    }

    public void setGood_num(int good_num) {
        this.good_num = good_num;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public Object getParent_commentid() {
        return parent_commentid;
    }

    public void setParent_commentid(Object parent_commentid) {
        this.parent_commentid = parent_commentid;
    }

    public int getZan() {
        return zan;
    }

    public void setZan(int zan) {
        this.zan = zan;
    }

    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getChild_num() {
        return child_num;
    }

    public void setChild_num(int child_num) {
        this.child_num = child_num;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public ArrayList<CommentInfo> getChild() {
        return child;
    }

    public void setChild(ArrayList<CommentInfo> child) {
        this.child = child;
    }
}
