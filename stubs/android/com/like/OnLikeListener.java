// Stand-in for LikeButton's (com.like) OnLikeListener: told when the button turns liked or unliked.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
