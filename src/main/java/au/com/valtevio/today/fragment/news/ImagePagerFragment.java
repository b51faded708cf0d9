/*
 * Displays the image at url in a zoomable PhotoView, loading it with Glide and hiding the progress
 * bar when the load ends, whether it succeeds or fails. The host sets url through setData before
 * the fragment is created. url is also saved to instance state, so a recreated fragment restores
 * it in onCreate. After the load starts, a posted runnable computes the public height field from
 * the screen height, the drawable's height and a 68 dp toolbar.
 */
package au.com.valtevio.today.fragment.news;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.R;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

import uk.co.senab.photoview.PhotoView;

public class ImagePagerFragment extends Fragment  {
    private static final String TAG = "ImagePagerFragment";
    private PhotoView imageView;
    private ProgressBar progressBar;
    private FrameLayout frameLayout;
    private String url;
    /**
     * Written by the runnable in initView, so it stays 0 until that runnable has run.
     */
    public  int height = 0;
    public ImagePagerFragment() {

    }

    public void setData(String url) {
        this.url=url;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved value is used only when setData has not already supplied a url.
        if (url == null && savedInstanceState != null) {
            url = savedInstanceState.getString("url");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url", url);
    }


    // Inflate the view for the fragment based on layout XML
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imagepagerfragment, container, false);
        imageView = (PhotoView) view.findViewById(R.id.image);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        frameLayout=(FrameLayout) view.findViewById(R.id.framelayot);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {


        LogUtils.logi(TAG,url,url);





        DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder()
                        .setCrossFadeEnabled(true)
                        .build();
        // Every cache level is used. The placeholder and error image are the same default picture.
        // Both listener methods return false, so Glide still sets the result or the error drawable
        // itself.
        GlideApp.with(getActivity()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img)
                .transition(DrawableTransitionOptions.with(factory))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {


                        // The progress bar is hidden once the image is ready.
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);

        // Posting delays the size reading until after the view's next layout pass. It stops if the
        // fragment has left its activity by then.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }



        // Reads whatever drawable the view holds at this moment, which may still be the
        // placeholder.
        int drawable_X = imageView.getDrawable().getBounds().width();
        int drawable_Y = imageView.getDrawable().getBounds().height();
        LogUtils.logi("lxy", "drawable_X = " + drawable_X + ", drawable_Y = " + drawable_Y);
        LogUtils.logi(TAG, "frameLayout_X = " + frameLayout.getWidth() + ", frameLayout_Y = " + frameLayout.getHeight());


        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

// 屏幕高度（像素）
        int mheight = wm.getDefaultDisplay().getHeight();

        LogUtils.logi(TAG,"mheight= "+mheight);
        int toolbarHeight = BaseUtils.dip2px(getActivity(),68);
        // Half the screen plus half the drawable plus the toolbar. For example, a 1920 px screen,
        // a 600 px drawable and a toolbar of 204 px give 960 + 300 + 204 = 1464.
        height = mheight/2+ drawable_Y/2+toolbarHeight;



        LogUtils.logi(TAG,"mheight= "+height+"  mheight/2"+mheight/2+"  dh/2 "+drawable_Y/2+"   toolbarHeight"+toolbarHeight);



            }

        });


    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
