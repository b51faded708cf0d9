/*
 * Loads the image at the view's resource URL with Glide, fitted to the view's image width and
 * height, and keeps the result as a drawable. The load runs asynchronously, so getTargetDrawable
 * returns null until onResourceReady has fired. A listener must be set before the load completes,
 * because the callback calls it without a null check.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import au.com.valtevio.today.glide.GlideApp;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class DrawableHelper {

    private AdvertisementImageView mView;
    private Drawable targetDrawable;

    private   Context  mContext;

    private ProcessListener listener;

    public interface ProcessListener{

        void  ProcessFinish(int width, int height);
    }

    private float    scale;

    public DrawableHelper(Context  context, AdvertisementImageView  view){
        this.mContext = context;
        this.mView = view;
    }

    public  void  setProcessListener(ProcessListener  listener){
        this.listener = listener;
    }

    public void createDrawable() {

        String url = mView.getResUrl();
        GlideApp.with(mContext)
                .load(url).override(mView.getImgWidth(), mView.getImgHeigth()).fitCenter().into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                targetDrawable = resource;
                // Reports the size that was requested from the view, not the size of the loaded
                // drawable.
                listener.ProcessFinish(mView.getImgWidth(), mView.getImgHeigth());
            }
        });
    }

    public Drawable getTargetDrawable(){
        return targetDrawable;
    }




    private int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfWidth / inSampleSize) > reqWidth &&
                    (halfHeight / inSampleSize) > reqHeight) {

                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
