/*
 * Builds a paged emoji keyboard: the emoji list from FaceKeyboardUtil is cut into pages of 27,
 * each shown in a seven-column RecyclerView, with a ViewPager and dots indicator over the pages.
 * The pages are built off the main thread and handed to MyViewPagerAdapter on the main thread. The
 * panel height from the arguments sets the item spacing, and each grid adapter gets the FaceInput,
 * taken from the constructor or from a parent fragment that implements it.
 */
package au.com.valtevio.today.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.valtevio.today.R;
import au.com.valtevio.today.interfaces.FaceInput;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.FaceItemDecoration;
import au.com.valtevio.today.utils.FaceKeyboardUtil;
import au.com.valtevio.today.vadapters.EmojiGridAdapter;
import au.com.valtevio.today.views.DotsIndicator;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class EmojiFragment extends Fragment {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.dots_indicator)
    DotsIndicator dotsIndicator;
    /**
     * Panel height in pixels read from the "height" argument; getDiverHeight uses it to work out
     * the spacing between grid items.
     */
    private int height;
    /**
     * Input given to every page's EmojiGridAdapter; it can stay null if the fragment was
     * re-created and its parent does not implement FaceInput.
     */
    private FaceInput emojiInput;

    public EmojiFragment(FaceInput input) {
        this.emojiInput = input;
    }

    /**
     * Used by the system when it re-creates the fragment.
     */
    public EmojiFragment() {
    }

    /**
     * The height goes into the arguments so it is kept on re-creation; the input is only held in a
     * field.
     */
    static public EmojiFragment newInstance(int param, FaceInput input) {
        EmojiFragment fragment = new EmojiFragment(input);
        Bundle args = new Bundle();
        args.putInt("height", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance; if the key is missing, getInt returns 0.
        height = getArguments().getInt("height");
        setRetainInstance(false);
        // A fragment re-created by the system has no input yet; its host panel provides it.
        if (emojiInput == null && getParentFragment() instanceof FaceInput) {
            emojiInput = (FaceInput) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emoji, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // State is deliberately not saved
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EmojiFragment self = this;
        // The map step that builds the pages runs on the io scheduler, and the finished views are
        // given to active() on the main thread.
        new FaceKeyboardUtil().getEmojiFaceGroup(getContext())
            .map(list -> {
                int count = list.size();
                // Number of pages, rounded up: 60 emoji give 60/27 = 2 with 6 left over, so 3
                // pages.
                int pageSize = count/27;
                int remind = count%27;
                if(remind != 0)
                    pageSize += 1;
                List<View> viewList = new ArrayList<>();
                LayoutInflater mLayoutInflater  = LayoutInflater.from(self.getContext());
                for (int i = 0; i < pageSize; i++) {
                    // Inflate the gridview layout
                    RecyclerView gridView = (RecyclerView) mLayoutInflater.inflate(R.layout.face_gridview_layout, null);
                    // Seven columns per page; with 27 items per page, a full page has four rows,
                    // the last one short.
                    StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(7, StaggeredGridLayoutManager.VERTICAL);
                    gridView.setLayoutManager(layoutManager);
                    // Since i is always below pageSize, the end is (i+1)*27, cut down to count.
                    // With 60 emoji the pages run 0–27, 27–54 and 54–60, so the last page holds 6.
                    List faceBeanList = list.subList(27*i, Math.min(i+1,pageSize)*27 <= count
                            ? (i+1)*27: count);
                    gridView.addItemDecoration(new FaceItemDecoration(getDiverHeight()));
                    EmojiGridAdapter diyGvAdapter = new EmojiGridAdapter(getContext(), faceBeanList,self.emojiInput);
                    gridView.setAdapter(diyGvAdapter);
                    // Add the view to a general view list
                    viewList.add(gridView);
                }
                return viewList;
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new GlobalSubscriber<List<View>>() {
                @Override
                protected void active(List<View> data) {
                    // Set up the adapter
                    viewpager.setAdapter(new MyViewPagerAdapter(data));
                    dotsIndicator.setViewPager(viewpager);
                }
            });
    }

    /**
     * Spacing in pixels: the panel height minus 25dp and minus getContextHeight, divided by 8 and
     * truncated. For example, 800 − 75 − 600 = 125, and 125/8 gives 15.
     */
    private  int getDiverHeight() {
        int diver = (int) ((this.height - BaseUtils.dip2px(getContext(),25) - getContextHeight())/8f);
        return diver;
    }

    /**
     * Estimated height of four rows: each row is 10dp plus the line height of a 26sp TextView
     * showing a sample character.
     */
    private int getContextHeight() {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,26);
        textView.setText("\uD83D\uDE00");
        int textHeight = textView.getLineHeight();
        return (BaseUtils.dip2px(getContext(),10) + textHeight)*4;
    }


    /**
     * Pages over the prebuilt grid views. instantiateItem adds the view at a position and returns
     * that same view as its key, which isViewFromObject then compares by identity.
     */
    class MyViewPagerAdapter extends PagerAdapter {
        private List<View> viewLists;

        // Constructor
        public MyViewPagerAdapter(List<View> lists) {
            this.viewLists = lists;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Delete the specified view
            container.removeView(viewLists.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Put in the view of the specified position of the viewpager
            container.addView(viewLists.get(position));
            return viewLists.get(position);
        }

        /**
         * A null list counts as zero pages.
         */
        @Override
        public int getCount() {
            // Return the number of views
            return viewLists != null ? viewLists.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
