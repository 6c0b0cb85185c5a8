/*
 * Groups five placement entries, each an InvitationPosInfo, one for each of back_img, head_img,
 * level, name and qr. Each entry is null until set and is stored by reference.
 */
package com.gallarix.user.model;

public class InvitationPos {

    private InvitationPosInfo back_img;
    private InvitationPosInfo head_img;
    private InvitationPosInfo level;
    /**
     * Here name and level are InvitationPosInfo objects, not text, unlike the fields with the same
     * names in the other beans.
     */
    private InvitationPosInfo name;
    private InvitationPosInfo qr;

    public InvitationPosInfo getBack_img() {
        return back_img;
    }

    public void setBack_img(InvitationPosInfo back_img) {
        this.back_img = back_img;
    }

    public InvitationPosInfo getHead_img() {
        return head_img;
    }

    public void setHead_img(InvitationPosInfo head_img) {
        this.head_img = head_img;
    }

    public InvitationPosInfo getLevel() {
        return level;
    }

    public void setLevel(InvitationPosInfo level) {
        this.level = level;
    }

    public InvitationPosInfo getName() {
        return name;
    }

    public void setName(InvitationPosInfo name) {
        this.name = name;
    }

    public InvitationPosInfo getQr() {
        return qr;
    }

    public void setQr(InvitationPosInfo qr) {
        this.qr = qr;
    }
}
