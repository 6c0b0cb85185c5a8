/*
 * Stand-in for RongCloud IMLib's UserInfo: a user's id, name and portrait, passed in an Intent
 * extra (hence Serializable; the portrait is kept as its text).
 */
package io.rong.imlib.model;

import android.net.Uri;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private final String userId;
    private final String name;
    private final String portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri == null ? null : portraitUri.toString();
    }
}
