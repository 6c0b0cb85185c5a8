/*
 * Holds a list of PersonsBean entries plus three text fields, exposed both as public fields and
 * through getters and setters. input_age is a String, so callers must parse it before any numeric
 * use.
 */
package com.gallarix.user.model;

import java.util.ArrayList;

public class PatientBean {

    public String content;
    public String input_age;
    public String input_name;
    /**
     * Null until set; stored by reference, so edits to the list show here.
     */
    public ArrayList<PersonsBean> persons;

    public ArrayList<PersonsBean> getPersons() {
        return persons;
    }

    public void setPersons(ArrayList<PersonsBean> persons) {
        this.persons = persons;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInput_age() {
        return input_age;
    }

    public void setInput_age(String input_age) {
        this.input_age = input_age;
    }

    public String getInput_name() {
        return input_name;
    }

    public void setInput_name(String input_name) {
        this.input_name = input_name;
    }

}
