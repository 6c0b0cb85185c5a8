/*
 * Carries the data for one card as public fields, each also reachable through a getter and setter
 * that store and return the value unchanged. content and lables hold lists of strings, and
 * personsBean nests a PersonsBean.
 */
package com.gallarix.user.model;

import java.util.ArrayList;

public class AskBean {
    public String type_name;
    /**
     * The list is stored and returned by reference, so edits made through the getter's result
     * change this bean's content.
     */
    public ArrayList<String> content;
    /**
     * Null until set; the getter returns whatever was last assigned, including null.
     */
    public PersonsBean personsBean;
    public String nice_img;
    public String head_img;
    public String money_note;
    public String name;
    public String ok_btn;
    /**
     * The accessors are getLables and setLables, matching this spelling, so any code that finds
     * them by name must use it.
     */
    public ArrayList<String> lables;

    public String getNice_img() {
        return nice_img;
    }

    public void setNice_img(String nice_img) {
        this.nice_img = nice_img;
    }

    public PersonsBean getPersonsBean() {
        return personsBean;
    }

    public void setPersonsBean(PersonsBean personsBean) {
        this.personsBean = personsBean;
    }

    public ArrayList<String> getContent() {
        return content;
    }

    public void setContent(ArrayList<String> content) {
        this.content = content;
    }

    public ArrayList<String> getLables() {
        return lables;
    }

    public void setLables(ArrayList<String> lables) {
        this.lables = lables;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getMoney_note() {
        return money_note;
    }

    public void setMoney_note(String money_note) {
        this.money_note = money_note;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOk_btn() {
        return ok_btn;
    }

    public void setOk_btn(String ok_btn) {
        this.ok_btn = ok_btn;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
