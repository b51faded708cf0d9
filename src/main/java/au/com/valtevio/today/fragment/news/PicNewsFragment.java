/*
 * Shows one picture from a URL in a zoomable PhotoView and reports taps to the host activity.
 * newInstance stores the URL in the arguments, onCreate reads it back, and onCreateView binds the
 * view and starts the Glide load. The host must implement PicFragmentListener: onAttach stores it
 * and onDetach clears it, so the tap handler and getContentView both check for null before using
 * it.
 */
package au.com.valtevio.today.fragment.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import au.com.valtevio.today.R;
import au.com.valtevio.today.glide.GlideApp;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PicNewsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PicNewsFragment extends Fragment {

    /**
     * Bundle key shared by newInstance and onCreate; both must use the same string or the URL is
     * lost when the fragment is recreated from its arguments.
     */
    private static final String PIC_URL = "pic_url";

    private String picUrl;

    @BindView(R.id.imageView)
    PhotoView imageView;


    /**
     * The host activity, set in onAttach and cleared in onDetach, so it is null whenever the
     * fragment is detached.
     */
    private PicFragmentListener mListener;

    public PicNewsFragment() {
    }

    /**
     * 通过参数创建实例
     * @param picUrl 图片Url
     * @return 新的实例
     */
    public static PicNewsFragment newInstance(String picUrl) {
        PicNewsFragment fragment = new PicNewsFragment();
        Bundle args = new Bundle();
        args.putString(PIC_URL, picUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key leaves picUrl null, and that null is passed to Glide as it is.
            picUrl = getArguments().getString(PIC_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.viewpager_page, container, false);
        // Fills the @BindView field from rootView; it must run before imageView is used below.
        ButterKnife.bind(this, rootView);


        GlideApp.with(getActivity())
                .load(picUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .into(imageView);


        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v2) {
                // The listener may already be cleared if a tap arrives after detach.
                if (mListener != null) {
                    mListener.touch2FullScreen();
                }
            }

        });

        return rootView;
    }

    /**
     * 返回宿主提供的ImageView
     * @return 宿主的ImageView,未绑定宿主时为null
     */
    public ImageView getContentView(){
        if (mListener!=null){
            // The view returned belongs to the host activity, not to this fragment's layout.
            return mListener.getContentView();
        }
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking here lets later calls on mListener assume the host type; a host that does not
        // implement the interface crashes at attach time.
        if (context instanceof PicFragmentListener) {
            mListener = (PicFragmentListener)context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface PicFragmentListener {
        void touch2FullScreen();
        ImageView getContentView();

    }
}
