package com.gallarix.user.model;

/**
 * Where an item is drawn on an invitation poster, in poster pixels; x is -1 when it is not drawn.
 */
public class InvitationPosInfo {
    public int x;
    public int y;
    public int w;
    public int h;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getW() {
        return w;
    }

    public void setW(int w) {
        this.w = w;
    }

    public int getH() {
        return h;
    }

    public void setH(int h) {
        this.h = h;
    }
}
