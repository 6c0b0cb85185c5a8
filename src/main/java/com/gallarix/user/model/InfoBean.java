/*
 * Flat record of fourteen package-private fields, so classes in this package can read them
 * directly as well as through the getters and setters. Counts and flags differ in type: ask_count,
 * ask_type and ask_flag are ints, while read_num, stars_flag and the_class_flag are Strings.
 * Callers must parse those Strings before doing arithmetic or numeric comparisons.
 */
package com.gallarix.user.model;

public class InfoBean {

    /**
     * With no access modifier, these fields can be written directly from the same package,
     * bypassing the setters.
     */
    int ask_count;
    int ask_type;
    String askid;
    /**
     * Held as a String, so any comparison with a clock time needs the caller to parse it first.
     */
    String session_end_time;
    String doctorid;
    String to_user_img;
    String to_user_name;
    int ask_flag;
    /**
     * Upper-case field whose accessors are getIUID and setIUID.
     */
    String IUID;
    String patientid;
    /**
     * A String, so a value such as "3" must be parsed before adding to it; parsing null or a
     * non-numeric value fails.
     */
    String read_num;
    String stars_flag;
    String the_class_flag;
    String chat_note;

    public int getAsk_count() {
        return ask_count;
    }

    public void setAsk_count(int ask_count) {
        this.ask_count = ask_count;
    }

    public int getAsk_type() {
        return ask_type;
    }

    public void setAsk_type(int ask_type) {
        this.ask_type = ask_type;
    }

    public String getAskid() {
        return askid;
    }

    public void setAskid(String askid) {
        this.askid = askid;
    }

    public String getSession_end_time() {
        return session_end_time;
    }

    public void setSession_end_time(String session_end_time) {
        this.session_end_time = session_end_time;
    }

    public String getDoctorid() {
        return doctorid;
    }

    public void setDoctorid(String doctorid) {
        this.doctorid = doctorid;
    }

    public String getTo_user_img() {
        return to_user_img;
    }

    public void setTo_user_img(String to_user_img) {
        this.to_user_img = to_user_img;
    }

    public String getTo_user_name() {
        return to_user_name;
    }

    public void setTo_user_name(String to_user_name) {
        this.to_user_name = to_user_name;
    }

    public int getAsk_flag() {
        return ask_flag;
    }

    public void setAsk_flag(int ask_flag) {
        this.ask_flag = ask_flag;
    }

    public String getIUID() {
        return IUID;
    }

    public void setIUID(String IUID) {
        this.IUID = IUID;
    }

    public String getPatientid() {
        return patientid;
    }

    public void setPatientid(String patientid) {
        this.patientid = patientid;
    }

    public String getRead_num() {
        return read_num;
    }

    public void setRead_num(String read_num) {
        this.read_num = read_num;
    }

    public String getStars_flag() {
        return stars_flag;
    }

    public void setStars_flag(String stars_flag) {
        this.stars_flag = stars_flag;
    }

    public String getThe_class_flag() {
        return the_class_flag;
    }

    public void setThe_class_flag(String the_class_flag) {
        this.the_class_flag = the_class_flag;
    }

    public String getChat_note() {
        return chat_note;
    }

    public void setChat_note(String chat_note) {
        this.chat_note = chat_note;
    }
}
