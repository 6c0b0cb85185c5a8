/*
 * Two fields start filled, chats as an empty list and info as a blank InfoBean, so a parsed answer
 * that omits either key still reads as non-null; a setter given null replaces that default, and
 * nothing here limits the list's size.
 */
package com.gallarix.user.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a consultation chat (/Chat/getAskChat): up to 10 messages and the state of the
 * consultation they belong to.
 */
public class MessgeModel {
    private List<ImMessage> chats = new ArrayList<>();
    /**
     * A blank InfoBean has every int at 0 and every string null, so by the ask_flag codes an
     * answer without info reads as waiting for the doctor, with ask_type 0, which matches none of
     * the listed types.
     */
    private InfoBean info = new InfoBean();

    public List<ImMessage> getChats() {
        return chats;
    }

    public void setChats(List<ImMessage> chats) {
        this.chats = chats;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * ask_flag: 0 waiting for the doctor, 1 in progress, 2 ended. ask_type: 1 video, 2 voice,
     * 3 a limited number of questions (ask_count left).
     */
    public static class InfoBean {
        private int ask_flag;
        private int ask_type;
        /**
         * Reads 0 when absent, the same value as no questions left.
         */
        private int ask_count;
        /**
         * doctorid, askid and patientid are strings with no format check.
         */
        private String doctorid;
        /**
         * Kept as a string; nothing here parses it or compares it with the clock.
         */
        private String session_end_time;
        private String askid;
        private String patientid;
        private String to_user_name;

        public int getAsk_flag() {
            return ask_flag;
        }

        public void setAsk_flag(int ask_flag) {
            this.ask_flag = ask_flag;
        }

        public int getAsk_type() {
            return ask_type;
        }

        public void setAsk_type(int ask_type) {
            this.ask_type = ask_type;
        }

        public int getAsk_count() {
            return ask_count;
        }

        public void setAsk_count(int ask_count) {
            this.ask_count = ask_count;
        }

        public String getDoctorid() {
            return doctorid;
        }

        public void setDoctorid(String doctorid) {
            this.doctorid = doctorid;
        }

        public String getSession_end_time() {
            return session_end_time;
        }

        public void setSession_end_time(String session_end_time) {
            this.session_end_time = session_end_time;
        }

        public String getAskid() {
            return askid;
        }

        public void setAskid(String askid) {
            this.askid = askid;
        }

        public String getPatientid() {
            return patientid;
        }

        public void setPatientid(String patientid) {
            this.patientid = patientid;
        }

        public String getTo_user_name() {
            return to_user_name;
        }

        public void setTo_user_name(String to_user_name) {
            this.to_user_name = to_user_name;
        }
    }
}
