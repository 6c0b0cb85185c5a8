package com.gallarix.user.model;

import java.util.ArrayList;

/**
 * The disease step of a quick consultation: its prompt and the diseases to choose from.
 */
public class DiseaseBean {
    public String content;
    public ArrayList<String> diseases;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getDiseases() {
        return diseases;
    }

    public void setDiseases(ArrayList<String> diseases) {
        this.diseases = diseases;
    }
}
