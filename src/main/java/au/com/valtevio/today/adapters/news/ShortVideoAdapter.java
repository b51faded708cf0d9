/*
 * Builds the rows of a short-video list: rows of show type "4" with a video URL become
 * VitamioPlayer views, and every other row becomes a hidden placeholder. Each player is built once
 * per position and kept in playerList, so scrolling back to a row returns the same player instead
 * of a new one. setCurPlayingPositon tracks which row is playing and resets the previous row's
 * player when another row takes over. refreshData swaps in a new data set and drops all cached
 * players and the playing position together, so nothing from the old list survives.
 */
package au.com.valtevio.today.adapters.news;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.video.VideoBean;
import au.com.valtevio.today.interfaces.PlayerInterface;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.views.VitamioPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShortVideoAdapter extends BaseAdapter {

    private static final String TAG = "ShortVideoAdapter";
    public static HashMap<Object, Object> googleAdMap = new HashMap<>();
    private Activity mContext;
    /**
     * Holds the cached players by list position; it can hold null slots for rows that have no
     * player, and the list is handed out as-is by getPlayerList.
     */
    private List<PlayerInterface> playerList = new ArrayList<>();
    private VitamioPlayer.FullScreenCallback fullScreenCallback;
    private List<VideoBean> videoBeanList = new ArrayList<>();
    /**
     * Position of the row now playing; -1 means no row is playing.
     */
    private int curPlayingPositon = -1;

    /**
     * The beans are copied into the adapter's own list, so later changes to the caller's list do
     * not reach this adapter until refreshData is called.
     */
    public ShortVideoAdapter(Activity context, List<VideoBean> videoBeanList, VitamioPlayer.FullScreenCallback fullScreenCallback) {
        this.mContext = context;
        this.fullScreenCallback = fullScreenCallback;
        this.videoBeanList.clear();
        this.videoBeanList.addAll(videoBeanList);
        LogUtils.logi(TAG, "短视频列表 videoBeanList size", videoBeanList.size() + "");
    }

    public void refreshData(List<VideoBean> videoBeanList) {
        // The old players belong to the old rows, so they are dropped here; otherwise getView
        // would hand a player built for an old bean to the new bean at the same position.
        playerList.clear();
        // Reset to -1 so that the next setCurPlayingPositon does not try to reset a player from
        // the old list.
        curPlayingPositon = -1;
        this.videoBeanList.clear();
        this.videoBeanList.addAll(videoBeanList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videoBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // convertView is never reused here, because each video row must be its own cached player
        // and every other row is built fresh.
        final VideoBean videoBean = videoBeanList.get(position);
        String showType = videoBean.getShowtype();
        if (showType.equals("4")) {
            View res = null;
            if (!BaseUtils.isEmptyStr(videoBean.getVideourl())) {
                VitamioPlayer vitamioPlayer = null;
                // playerList is indexed by position (setCurPlayingPositon and the callers read it
                // so); slots of rows without a player stay null. If no player was built for this
                // position, vitamioPlayer stays null, so a new player is built and stored there.
                while (playerList.size() <= position) {
                    playerList.add(null);
                }
                try {
                    // If the slot holds a PlayerInterface that is not a VitamioPlayer, the cast
                    // throws; the exception is logged, vitamioPlayer stays null, and a new player
                    // replaces that slot.
                    vitamioPlayer = (VitamioPlayer) playerList.get(position);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "vitamioPlayer e", e.getMessage());
                }
                if (vitamioPlayer == null) {
                    vitamioPlayer = new VitamioPlayer(mContext, fullScreenCallback, this, videoBean, position);
                    playerList.set(position, vitamioPlayer);
                }
                res = vitamioPlayer;
            } else {
                LogUtils.logi(TAG, "视频无 url 无vid position = " + position + ", title = " + videoBean.getTitle());
                // The row still has to return a view, so an inflated row set to GONE stands in for
                // a video that has no URL.
                res = LayoutInflater.from(mContext).inflate(R.layout.vitamio_video_item, parent, false);
                res.setVisibility(View.GONE);
            }

            return res;
        } else if (showType.equals("5098")) {
            // Rows of show type "5098" get an ad layout, but it is hidden and nothing is bound to
            // it.
            View res = LayoutInflater.from(mContext).inflate(R.layout.item_list_rl_googlead, parent, false);
            res.setVisibility(View.GONE);
            return res;
        } else {
            LogUtils.logi(TAG, "视频无 url 无vid position = " + position + ", title = " + videoBean.getTitle());
            // Any other show type gets the same hidden row as a video without a URL.
            View res = LayoutInflater.from(mContext).inflate(R.layout.vitamio_video_item, parent, false);
            res.setVisibility(View.GONE);
            return res;

        }
    }

    public List<PlayerInterface> getPlayerList() {
        return playerList;
    }

    public int getCurPlayingPositon() {
        return curPlayingPositon;
    }

    /**
     * A negative value only records that nothing is playing and resets no player.
     */
    public void setCurPlayingPositon(int curPlayingPositon) {
        if (curPlayingPositon < 0) {
            this.curPlayingPositon = curPlayingPositon;
        } else {
            try {
                PlayerInterface playerInterface = null;
                LogUtils.logi(TAG, "播放列表大小 size = " + playerList.size() + ", 当前播放 item 位置 = " + curPlayingPositon);
                // The previous player is reset only when the position really changes. For example,
                // going from playing row 2 to row 5 calls resetPlayView on the player at 2, while
                // setting 5 a second time does nothing.
                if (curPlayingPositon != this.curPlayingPositon) {
                    // The bound is taken from the data count, not from playerList's size, so a row
                    // that has no player slot can still reach playerList.get.
                    if (this.curPlayingPositon >= 0 && this.curPlayingPositon < getCount()) {
                        playerInterface = playerList.get(this.curPlayingPositon);
                        playerInterface.resetPlayView();
                    }
                }
                this.curPlayingPositon = curPlayingPositon;
            } catch (Exception e) {
                LogUtils.logi(TAG, "setCurPlayingPositon e", e.getMessage());
            }
        }
    }

    private class ViewHolder {
        public ImageView image;
        public TextView title, date, source, headline, totalViews;
        public ImageView imageSecond, imageThird;
    }

}
