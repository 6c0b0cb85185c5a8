/*
 * Pairs an id with a select flag and a number as a plain field bag with no logic.
 */
package com.gallarix.user.model;

public class Update {

    private String id;
    private int select_flag;
    private int the_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getSelect_flag() {
        return select_flag;
    }

    public void setSelect_flag(int select_flag) {
        this.select_flag = select_flag;
    }

    public int getThe_num() {
        return the_num;
    }

    public void setThe_num(int the_num) {
        this.the_num = the_num;
    }
}
