/*
 * Five public string fields, each with a getter and setter over the same storage, so direct writes
 * and setters are interchangeable and nothing is validated.
 */
package com.gallarix.user.model;

/**
 * A patient of the user (name, sex, age) with the disease note given in a consultation.
 */
public class PersonsBean {
    public String id;
    public String name;
    public String sex;
    /**
     * age is a string, so no range or number check applies.
     */
    public String age;
    /**
     * One string, unlike DiseaseBean's list of choices.
     */
    public String diseases;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDiseases() {
        return diseases;
    }

    public void setDiseases(String diseases) {
        this.diseases = diseases;
    }
}
