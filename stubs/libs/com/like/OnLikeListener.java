// Stand-in for LikeButton (com.github.jd-alexander:LikeButton fork with counts, not served here):
// told when the user toggles a LikeView/LikeButton on (liked) or off (unLiked).
package com.like;

import android.view.View;

public interface OnLikeListener {
    void liked(View view);

    void unLiked(View view);
}
