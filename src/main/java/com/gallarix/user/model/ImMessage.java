/*
 * A bean that fastjson fills through its setters; the only logic is getItemType, which passes
 * the_class through when it appears in the row-type table and otherwise answers -1. The JSONField
 * annotation keeps that derived value out of parsing and output, and any card rides in the nested
 * ExtendBean held by extendObj.
 */
package com.gallarix.user.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One chat message: the data of every /Chat/send* and /api/q1/chat/* answer, an item of
 * MessgeModel.chats and a WebSocket "chat" event. the_class picks the row layout of IMAdapter.
 */
public class ImMessage implements MultiItemEntity {
    /**
     * Row types IMAdapter registers; any other the_class is shown as an unsupported message (-1).
     */
    private static final int[] ITEM_TYPES = {0, 1, 3, 5, 6, 9, 40, 50, 60, 70, 110, 120, 130};

    private String iuid;
    private String userid;
    private String touserid;
    private String session_id;
    /**
     * An int, so a message whose JSON lacks the_class reads as 0, which is in the row-type table
     * and so gets row type 0 rather than -1.
     */
    private int the_class;
    private String chat_note;
    private String chat_time;
    /**
     * Kept as a string beside chat_time; nothing here converts or compares either.
     */
    private String chat_time_stamp;
    private String time_name;
    private String user_img;
    /**
     * A separate key from user_img: each has its own accessors and neither fills the other, so
     * code must read whichever one the answer filled.
     */
    private String userIMG;
    /**
     * An int that reads 0 when the key is absent.
     */
    private int read_flag;
    /**
     * Bound to the key of exactly this spelling through its setter, so renaming it changes which
     * JSON key fills it.
     */
    private String the_evnet;
    /**
     * Null when the message carries no card; callers must check before reading its fields.
     */
    private ExtendBean extendObj;
    /**
     * Set on the phone, not by the server: true for messages from anyone but the user. Public, so
     * Kotlin reads and writes it as left.
     */
    public boolean left;

    public String getIuid() {
        return iuid;
    }

    public void setIuid(String iuid) {
        this.iuid = iuid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTouserid() {
        return touserid;
    }

    public void setTouserid(String touserid) {
        this.touserid = touserid;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public int getThe_class() {
        return the_class;
    }

    public void setThe_class(int the_class) {
        this.the_class = the_class;
    }

    public String getChat_note() {
        return chat_note;
    }

    public void setChat_note(String chat_note) {
        this.chat_note = chat_note;
    }

    public String getChat_time() {
        return chat_time;
    }

    public void setChat_time(String chat_time) {
        this.chat_time = chat_time;
    }

    public String getChat_time_stamp() {
        return chat_time_stamp;
    }

    public void setChat_time_stamp(String chat_time_stamp) {
        this.chat_time_stamp = chat_time_stamp;
    }

    public String getTime_name() {
        return time_name;
    }

    public void setTime_name(String time_name) {
        this.time_name = time_name;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getUserIMG() {
        return userIMG;
    }

    public void setUserIMG(String userIMG) {
        this.userIMG = userIMG;
    }

    public int getRead_flag() {
        return read_flag;
    }

    public void setRead_flag(int read_flag) {
        this.read_flag = read_flag;
    }

    public String getThe_evnet() {
        return the_evnet;
    }

    public void setThe_evnet(String the_evnet) {
        this.the_evnet = the_evnet;
    }

    public ExtendBean getExtendObj() {
        return extendObj;
    }

    public void setExtendObj(ExtendBean extendObj) {
        this.extendObj = extendObj;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    /**
     * serialize and deserialize false keep itemType out of fastjson output and stop it being read
     * back from JSON, since it is derived from the_class.
     */
    @JSONField(serialize = false, deserialize = false)
    @Override
    public int getItemType() {
        // A linear scan of the 13 entries: the_class 40 returns 40 at the seventh entry, while
        // the_class 2 matches nothing and falls through.
        for (int type : ITEM_TYPES) {
            if (type == the_class) {
                return type;
            }
        }
        return -1;
    }

    /**
     * The card a message carries (product, prescription, room, address, questionnaire, article).
     */
    public static class ExtendBean {
        /**
         * All six are strings that stay null when the card's JSON omits them; nothing here parses
         * link or info further.
         */
        private String id;
        private String title;
        private String content;
        private String img;
        private String link;
        private String info;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}
