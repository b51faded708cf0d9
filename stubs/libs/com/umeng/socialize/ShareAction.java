// Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): builder for one share. share()
// sends it to the chosen platform (UMShareAPI); open() shows the share board of the display list and
// shares to the platform picked there.
package com.umeng.socialize;

import android.app.Activity;
import android.view.Gravity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.shareboard.ShareBoard;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareAction {
    protected final Activity mActivity;
    protected SHARE_MEDIA mPlatform;
    protected final ShareContent mContent = new ShareContent();
    protected UMShareListener mListener;
    protected final List<SHARE_MEDIA> mDisplayList = new ArrayList<>();
    protected final List<SnsPlatform> mButtons = new ArrayList<>();
    protected ShareBoardlistener mBoardListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        mContent.mText = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        mContent.mMedia = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList.clear();
        mDisplayList.addAll(Arrays.asList(list));
        return this;
    }

    /** Adds a custom button to the board; a click on it reaches the board callback with a null platform. */
    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform button = new SnsPlatform();
        button.mShowWord = showWord;
        button.mKeyword = keyword;
        button.mIcon = icon;
        button.mGrayIcon = grayIcon;
        mButtons.add(button);
        return this;
    }

    /** A board callback replaces the default "share to the picked platform". */
    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public void share() {
        if (mPlatform == null || mActivity == null) {
            return;
        }
        UMShareAPI.get(mActivity).doShare(mActivity, mContent, mPlatform, mListener);
    }

    public void open() {
        open(null);
    }

    public void open(ShareBoardConfig config) {
        List<SnsPlatform> platforms = new ArrayList<>();
        for (SHARE_MEDIA media : mDisplayList) {
            platforms.add(SnsPlatform.of(media));
        }
        platforms.addAll(mButtons);
        ShareBoard board = new ShareBoard(mActivity, platforms, config);
        board.setShareBoardlistener((snsPlatform, media) -> {
            if (mBoardListener != null) {
                mBoardListener.onclick(snsPlatform, media);
            } else if (media != null) {
                mPlatform = media;
                share();
            }
        });
        board.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
