/*
 * Builds a paged GIF picker. initView loads the GIF face groups, splits every group into pages of
 * 8 items on a 4-column grid, and gives the pages to a ViewPager once they arrive on the main
 * thread. For each group a GifTabBean records its cover and the page range it occupies, and
 * buildTabs turns those into a row of thumbnails. Tapping a thumbnail jumps to its group's first
 * page, and moving to a page highlights the thumbnail whose range contains it. The height argument
 * sizes the images, and emojiInput is passed to every grid adapter.
 */
package au.com.valtevio.today.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.FaceBeans;
import au.com.valtevio.today.beans.FaceGroup;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces.FaceInput;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.FaceKeyboardUtil;
import au.com.valtevio.today.vadapters.GifGridAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GifFragment extends Fragment {
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ll_group_thumbnail)
    LinearLayout llGroupThumbnail;
    /**
     * Panel height in pixels, read from the arguments; getImgSize subtracts pixel values from it.
     */
    private int height;
    /**
     * One entry per face group, in pager order; entry i matches thumbnail i in tabViews.
     */
    private List<GifTabBean> tabList;
    private List<ImageView> tabViews;
    /**
     * Passed to each GifGridAdapter; it stays null when neither the constructor nor a FaceInput
     * parent supplies it.
     */
    private FaceInput emojiInput;

    public GifFragment() {
    }

    public GifFragment(FaceInput emojiInput) {
        this.emojiInput = emojiInput;
    }

    /**
     * The height travels in the arguments Bundle, but emojiInput is held only in the field, which
     * is why onCreate has a fallback.
     */
    public static GifFragment newInstance(int height, FaceInput emojiInput) {
        GifFragment myFragment = new GifFragment(emojiInput);
        Bundle bundle = new Bundle();
        bundle.putInt("height", height);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, so instances must come from newInstance.
        height = getArguments().getInt("height");
        setRetainInstance(false);
        // A fragment re-created by the system has no input yet; its host panel provides it.
        if (emojiInput == null && getParentFragment() instanceof FaceInput) {
            emojiInput = (FaceInput) getParentFragment();
        }
    }

    // State is intentionally not saved
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gif, container,
                false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Fits two rows per page: half of (height minus a 55dp header), less one line of 10sp text and
     * 2dp plus 8dp of spacing. Example: if dip2px gives 2px per dp and the line is 26px, a height
     * of 600 becomes 600 − 110 = 490, half is 245, and 245 − 26 − 4 − 16 gives 199.
     */
    private int getImgSize() {
        int headerHeight = 55;
        int height2 = height - BaseUtils.dip2px(getContext(),
                headerHeight);
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        textView.setText("111");
        int paddingBottom = 2;
        int marginBottom = 8;
        int imgSize = height2 / 2 - textView.getLineHeight()
                - BaseUtils.dip2px(getContext(),
                paddingBottom) - BaseUtils.dip2px(getContext(), marginBottom);
        return imgSize;

    }

    private void buildTabs() {
        // Clears earlier thumbnails so a rebuild does not duplicate them.
        llGroupThumbnail.removeAllViews();
        tabViews = new ArrayList<ImageView>();
        for (GifTabBean gifTabBean : tabList) {
            ImageView view = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_face_tab,
                    null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the group already shown does nothing. Otherwise it jumps to that
                    // group's first page without animation and selects only the tapped view.
                    if (viewpager.getCurrentItem() >= gifTabBean.getStartPage()
                            && viewpager.getCurrentItem() < gifTabBean.getEntPage()) {
                    } else {
                        viewpager.setCurrentItem(gifTabBean.getStartPage(), false);

                        for (ImageView imageView : tabViews) {
                            imageView.setSelected(false);
                            if (imageView == v) {
                                imageView.setSelected(true);
                            }
                        }
                    }
                }
            });
            int size = BaseUtils.dip2px(getContext(), 40);
            view.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            // The cover is loaded as a local file path.
            GlideApp.with(getContext()).asBitmap().load(new File(gifTabBean.getCover())).into(view);
            tabViews.add(view);
            llGroupThumbnail.addView(view);
        }
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                setViewSeleteByIndex(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Walks tabList, counting groups, until one group's [start, end) range holds position, then
     * selects only the thumbnail at that index. If no range matches, the selection is left as it
     * is.
     */
    private void setViewSeleteByIndex(int position) {
        int viewIndex = 0;
        for (GifTabBean gifTabBean : tabList) {
            if (position >= gifTabBean.getStartPage() && position < gifTabBean.getEntPage()) {
                for (int i = 0; i < tabViews.size(); i++) {
                    tabViews.get(i).setSelected(false);
                    if (i == viewIndex) {
                        tabViews.get(i).setSelected(true);
                    }
                }
                break;
            }
            viewIndex++;
        }
    }

    private void initView() {
        FaceKeyboardUtil faceKeyboardUtil = new FaceKeyboardUtil();
        // Builds every page inside map; the result is observed on the main thread, where the
        // adapter and thumbnails are set.
        faceKeyboardUtil.getGifFaceGroup(getContext()).map(new Function<List<FaceGroup>,
                List<View>>() {
            @Override
            public List<View> apply(List<FaceGroup> faceGroups) throws Exception {
                int imgSize = getImgSize();
                List<View> pagers = new ArrayList<View>();
                tabList = new ArrayList<GifTabBean>();


                for (FaceGroup faceBean : faceGroups) {

                    List<FaceBeans> faces = faceBean.getFaces();
                    // Pages per group are rounded up. For example, 19 faces give 19/8 = 2 plus one
                    // for the remainder, so 3 pages holding items 0–7, 8–15 and 16–18.
                    int pageItemNum = 8;
                    int pageNum = faces.size() / pageItemNum;
                    if (faces.size() % pageItemNum != 0) {
                        pageNum += 1;
                    }

                    GifTabBean gifTabBean = new GifTabBean();
                    gifTabBean.setCover(faceBean.getFaceCover());
                    // startPage is the pager count before this group's pages and entPage the count
                    // after, so a first group of 3 pages owns [0, 3) and the next group starts at
                    // 3.
                    gifTabBean.setStartPage(pagers.size());
                    for (int i = 0; i < pageNum; i++) {
                        LayoutInflater inflater = LayoutInflater.from(getContext());
                        RecyclerView view = (RecyclerView) inflater.inflate(R.layout.face_gridview_layout,
                                null);
                        // Four columns by two rows hold the eight items, which matches the halving
                        // in getImgSize.
                        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4,
                                StaggeredGridLayoutManager.VERTICAL);
                        view.setLayoutManager(layoutManager);
                        List<FaceBeans> currentFaces = faces.subList(i * pageItemNum,
                                Math.min(((i + 1) * pageItemNum), faces.size()));
                        view.setAdapter(new GifGridAdapter(getContext(), currentFaces, imgSize,
                                emojiInput));
                        pagers.add(view);
                    }
                    gifTabBean.setEntPage(pagers.size());
                    tabList.add(gifTabBean);
                }

                return pagers;
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<List<View>>() {
            @Override
            protected void active(@NonNull List<View> emojis) {
                // Skips binding if the fragment was detached while the pages were being built.
                if (isAdded() && getActivity() != null) {
                    viewpager.setAdapter(new MyViewPagerAdapter(emojis));
                    buildTabs();

                }

            }
        });
    }

    /**
     * Serves prebuilt page views. instantiateItem attaches the view at a position and returns it
     * as the key, destroyItem detaches that same view, and isViewFromObject compares by identity.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        private List<View> viewList;

        public MyViewPagerAdapter(List<View> viewList) {
            this.viewList = viewList;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public int getCount() {
            return viewList != null ? viewList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


    }

    /**
     * Page range of one face group: startPage inclusive, entPage exclusive.
     */
    class GifTabBean {
        int startPage;
        int entPage;
        String cover;

        public int getStartPage() {
            return startPage;
        }

        public void setStartPage(int startPage) {
            this.startPage = startPage;
        }

        public int getEntPage() {
            return entPage;
        }

        public void setEntPage(int entPage) {
            this.entPage = entPage;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
