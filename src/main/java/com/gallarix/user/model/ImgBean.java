package com.gallarix.user.model;

/**
 * The image step of a quick consultation: its prompt.
 */
public class ImgBean {
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
