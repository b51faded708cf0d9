/*
 * Shows and hides a loading overlay, made of a layout view and a GIF image view, inside whichever
 * activity is passed to activate. A single lazily created instance holds those views and a
 * visibility flag, so one activate is paired with a later deactivate, possibly from other code. An
 * application-level lifecycle callback drops the held views when the activity that owns them is
 * destroyed. A second flag for news loading is only stored and read back; nothing here acts on it.
 */
package au.com.valtevio.today.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.glide.GlideApp;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Process-wide single instance. It keeps the views found in the last activity passed to activate,
 * until that activity is destroyed, so deactivate hides that activity's views.
 */
public class LoadingLogoManager {
    private static String TAG = "LoadingLogoManager";

    private View mLoadingLayout;
    private ImageView loadingImage;
    /**
     * Registered on the Application, so it hears about every activity's destruction, not only the
     * one passed to activate.
     */
    private final Application.ActivityLifecycleCallbacks mLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityDestroyed(Activity a) {
            // The held view is cleared only when it is the same object found in the destroyed
            // activity; destroying any other activity leaves the references in place.
            if (mLoadingLayout != null && a.findViewById(R.id.logo_loading) == mLoadingLayout) mLoadingLayout = null;
            if (loadingImage != null && a.findViewById(R.id.gif) == loadingImage) loadingImage = null;
        }
        @Override public void onActivityCreated(Activity a, Bundle b) { }
        @Override public void onActivityStarted(Activity a) { }
        @Override public void onActivityResumed(Activity a) { }
        @Override public void onActivityPaused(Activity a) { }
        @Override public void onActivityStopped(Activity a) { }
        @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
    };
    private LoadingLogoManager() {
        mIsLoadingVisable = false;
        isLoadingNews = false;
    }
    private boolean isLoadingNews;
    private static LoadingLogoManager mInstance;

    public static LoadingLogoManager getInstance() {
        if( mInstance ==  null ) {
            mInstance = new LoadingLogoManager();
        }
        return mInstance;
    }

    /**
     * Gates activate: while true, activate shows nothing new. Setting it false through the setter
     * leaves the views as they are but lets the next activate show them again.
     */
    private boolean mIsLoadingVisable = false;

    public boolean isLoadingVisable() {
        return mIsLoadingVisable;
    }

    public void setLoadingVisable(boolean mIsLoadingVisable) {
        this.mIsLoadingVisable = mIsLoadingVisable;
    }

    /**
     * 尝试显示一个加载界面
     */
    public void activate( Activity activity ) {
        Log.i( "TRTRTRTR", TAG + " class name = " + activity.getClass().getName() + ", 显示加载 logo mIsLoadingVisable = " + mIsLoadingVisable);
        // Unregistering first keeps repeated activate calls from adding the same callback object
        // more than once.
        activity.getApplication().unregisterActivityLifecycleCallbacks(mLifecycleCallbacks);
        activity.getApplication().registerActivityLifecycleCallbacks(mLifecycleCallbacks);
        // The layout is looked up on every call, even when the flag is already set, so the held
        // layout always follows the latest activity; the image view is looked up only below.
        mLoadingLayout = activity.findViewById(R.id.logo_loading);
        if(!mIsLoadingVisable) {
            if (mLoadingLayout != null) {
                mLoadingLayout.setVisibility(View.VISIBLE);
            }
            mIsLoadingVisable = true;

            loadingImage = (ImageView) activity.findViewById(R.id.gif);
            // The flag is already true and the layout shown at this point, so an activity without
            // the GIF view still counts as loading.
            if(loadingImage == null) return;

            // Both disk and memory caching are turned off, so each activation decodes the GIF
            // resource again.
            GlideApp.with(activity)
                    .asGif()
                    .load(R.drawable.loader_sydney)
                    //禁用Glide所有缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .fitCenter()
                    .into(loadingImage);

            loadingImage.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Hides whichever views are still held and clears the flag even when both references are null.
     */
    public void deactivate(){
        Log.i( "applog", TAG + " 隐藏加载 logo is loading = " + mIsLoadingVisable);

        if(loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
        }

        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }

        mIsLoadingVisable = false;
    }

    public boolean isLoadingNews() {
        Log.i( "applog", TAG + " is isLoadingNews() isLoadingNews = " + isLoadingNews);
        return isLoadingNews;
    }

    public void setLoadingNews(boolean loadingNews) {
        this. isLoadingNews = loadingNews;
    }
}
