/*
 * Contract through which video items report comment text, download requests, and like or follow
 * toggles carrying an id.
 */
package com.gallarix.user.dkplayer.adapter.callback;

import com.gallarix.user.dkplayer.dto.DataBean;

public interface TikTokCallBack {
    void callBack(String comment);
    void downLoad(DataBean dataBean);
    void onLikeClick(boolean isLiked, String id);
    void onFollowClick(boolean isLiked, String id);

}
