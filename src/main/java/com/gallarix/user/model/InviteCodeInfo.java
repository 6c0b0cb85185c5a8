/*
 * Each field is public and also has a getter and setter over the same storage, so direct writes
 * and setter calls are interchangeable; no value is checked.
 */
package com.gallarix.user.model;

/**
 * The inviter shown on an invitation poster: name, level, avatar and QR code.
 */
public class InviteCodeInfo {
    public String name;
    public String level;
    public String head_img;
    /**
     * Kept as a string; nothing here decodes it.
     */
    public String qr;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getQr() {
        return qr;
    }

    public void setQr(String qr) {
        this.qr = qr;
    }
}
