/*
 * Top-level invite data: one InviteCodeInfo plus a list of InvitationViewBean entries, each
 * carrying its own image and positions.
 */
package com.gallarix.user.model;

import java.util.ArrayList;

public class InviteBean {

    private InviteCodeInfo doctor;
    /**
     * Null until set, and stored by reference, so callers must handle a null or empty list.
     */
    private ArrayList<InvitationViewBean> imgs;

    public InviteCodeInfo getDoctor() {
        return doctor;
    }

    public void setDoctor(InviteCodeInfo doctor) {
        this.doctor = doctor;
    }

    public ArrayList<InvitationViewBean> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<InvitationViewBean> imgs) {
        this.imgs = imgs;
    }
}
