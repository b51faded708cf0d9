/*
 * Extends the Umeng share panel so that an ad view, loaded asynchronously from the share-ads
 * repository, is inserted above the panel's existing content once it arrives.
 */
package au.com.valtevio.today.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import au.com.valtevio.today.repository.AdsShareRepository;
import au.com.valtevio.today.server.GlobalSubscriber;

import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class ShareBoard extends com.umeng.socialize.shareboard.ShareBoard {
    public ShareBoard(Context context, List<SnsPlatform> platformList) {
        this(context, platformList, null);
    }

    public ShareBoard(Context context, List<SnsPlatform> platformList, ShareBoardConfig shareBoardConfig) {
        super(context, platformList, shareBoardConfig);
        // The ad request starts only after super has built the panel, so getContentView() already
        // holds the layout when the callback runs; observeOn delivers the view on the main thread,
        // where views may be changed.
        AdsShareRepository.getInstance(context).getShareAdsView(context)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<View>() {
                    @Override
                    protected void active(View view) {
                        // Requires the panel's root view to be a LinearLayout; index 0 places the
                        // ad before all existing rows.
                        LinearLayout linearLayout = (LinearLayout) getContentView();
                        linearLayout.addView(view, 0);
                        ShareBoard.this.setContentView(linearLayout);
                    }
                });
    }
}
