/*
 * Shows a list of NewsRecomBean items in a two-column vertical staggered grid. newInstance stores
 * the list in the arguments Bundle as a Serializable, onCreate reads it back, and onCreateView
 * hands it to PicRecomAdapter. Without arguments the adapter receives null.
 */
package au.com.valtevio.today.fragment.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.NewsRecomBean;
import au.com.valtevio.today.vadapters.news.PicRecomAdapter;
import au.com.valtevio.today.views.DecorationGrid;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.io.Serializable;
import java.util.List;

public class NewsRecomFragment extends Fragment {

    private static final String NEWS_RECOM = "news_recom";
    private List<NewsRecomBean> recomBeans;

    RecyclerView picRecoms;

    public NewsRecomFragment() {
    }

    public static NewsRecomFragment newInstance(List<NewsRecomBean> recomBeans) {
        NewsRecomFragment fragment = new NewsRecomFragment();
        Bundle args = new Bundle();
        // The cast needs a list that is Serializable at run time, such as ArrayList; any other
        // list throws ClassCastException here.
        args.putSerializable(NEWS_RECOM, (Serializable) recomBeans);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast back to the element type stored by newInstance.
            recomBeans = (List<NewsRecomBean>) getArguments().getSerializable(NEWS_RECOM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.viewpager_news_recom, container, false);

        picRecoms = (RecyclerView) view.findViewById(R.id.pic_recoms);
        // Two columns laid out vertically.
        picRecoms.setLayoutManager(new StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL));
        picRecoms.addItemDecoration(new DecorationGrid(getResources().getDrawable(R.drawable.divider_news_recom)));
        // PicRecomAdapter takes a layout helper at construction, and a LinearLayoutHelper is
        // given.
        PicRecomAdapter picRecomAdapter = new PicRecomAdapter(new LinearLayoutHelper(), getActivity());
        picRecomAdapter.setListDatas(recomBeans);
        picRecoms.setAdapter(picRecomAdapter);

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
