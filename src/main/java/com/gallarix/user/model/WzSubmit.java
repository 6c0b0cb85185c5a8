/*
 * Carries one answer to a question, identified by questions_id, as free text, a single choice id
 * or a list of choice ids. Nothing here checks which form is filled.
 */
package com.gallarix.user.model;

import java.util.ArrayList;

public class WzSubmit {
    private String content;
    private String choices_id;
    private String questions_id;
    /**
     * Null until set, and kept separate from choices_id. The class does not keep the two in step.
     */
    private ArrayList<String> choices_ids;


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChoices_id() {
        return choices_id;
    }

    public void setChoices_id(String choices_id) {
        this.choices_id = choices_id;
    }

    public String getQuestions_id() {
        return questions_id;
    }

    public void setQuestions_id(String questions_id) {
        this.questions_id = questions_id;
    }

    public ArrayList<String> getChoices_ids() {
        return choices_ids;
    }

    public void setChoices_ids(ArrayList<String> choices_ids) {
        this.choices_ids = choices_ids;
    }
}
