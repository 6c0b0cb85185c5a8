/*
 * Pairs an image string with its InvitationPos layout and an int flag; InviteBean keeps a list of
 * these objects.
 */
package com.gallarix.user.model;

public class InvitationViewBean {

    /**
     * An int with no range check; it reads 0 until set.
     */
    private int name_head_flag;
    private InvitationPos pos;
    private String the_img;

    public int getName_head_flag() {
        return name_head_flag;
    }

    public void setName_head_flag(int name_head_flag) {
        this.name_head_flag = name_head_flag;
    }

    public InvitationPos getPos() {
        return pos;
    }

    public void setPos(InvitationPos pos) {
        this.pos = pos;
    }

    public String getThe_img() {
        return the_img;
    }

    public void setThe_img(String the_img) {
        this.the_img = the_img;
    }
}
