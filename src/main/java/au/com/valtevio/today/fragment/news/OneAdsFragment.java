/*
 * Shows one advertisement as a title above a zoomable photo and opens the ad when the photo is
 * tapped. newInstance passes the OneAdsBean through the arguments Bundle and onCreate reads it
 * back. onCreateView uses it without a null check, so the fragment must be created through
 * newInstance. The photo is loaded with Glide into a PhotoView bound by ButterKnife.
 */
package au.com.valtevio.today.fragment.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.OneAdsBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.NewsUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class OneAdsFragment extends Fragment {

    private static final String ONE_ADS = "one_ads";
    private OneAdsBean oneAdsBean;

    @BindView(R.id.imageView)
    PhotoView imageView;

    public OneAdsFragment() {
    }

    public static OneAdsFragment newInstance(OneAdsBean oneAdsBean) {
        OneAdsFragment fragment = new OneAdsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ONE_ADS, oneAdsBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Cast back to the bean stored by newInstance.
            oneAdsBean = (OneAdsBean) getArguments().getSerializable(ONE_ADS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewpager_one_ads, container, false);
        // Must run before imageView is used below, since the field is filled only by this binding.
        ButterKnife.bind(this, view);

        TextView title = (TextView) view.findViewById(R.id.head_title);
        title.setText(oneAdsBean.getTitle());

        // Caches both the original and the resized image on disk and scales the photo to fit
        // inside the view.
        GlideApp.with(getActivity())
                .load(oneAdsBean.getPhoto())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                // 给ImageView设置-启用--放大缩小拖拽功能
                .into(imageView);
        // Any tap on the photo opens the ad; the tap coordinates are ignored and "newslist" is
        // passed to NewsUtils.openAds.
        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                NewsUtils.openAds(getActivity(), oneAdsBean, "newslist");
            }

        });

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
