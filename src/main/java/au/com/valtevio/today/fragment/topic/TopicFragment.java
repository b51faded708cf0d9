/*
 * Shows one topic's related-news list in a RecyclerView and opens an article when a row is tapped.
 * The list does not travel through the arguments: a caller hands it in with setList, which must
 * happen before onCreateView, because the adapter and the no-data label are both built from
 * whatever list is held at that moment. Each tap first records an analytics event with the news
 * title, then opens the article through NewsUtils.
 */
package au.com.valtevio.today.fragment.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.adapters.news.TopicCommentRecyclerAdapter;
import au.com.valtevio.today.beans.news.RelatedNewsBean;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.utils.UserUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 话题Fragment,话题新闻列表需要传过来
 * 每个Fragment代表一个话题
 */
public class TopicFragment extends Fragment {

    private String TAG = "TopicFragment";

    /**
     * setList keeps the caller's reference; the click handler reads this list at tap time, so it
     * has to stay in step with the rows the adapter shows.
     */
    private List<RelatedNewsBean> xgNewsBeanList;

    private static final String ARG_TITLE = "title";
    private RecyclerView mRecyclerView;
    private List<String> mDatas;
    private TextView noDataTv;

    public TopicFragment() {
    }
    public static TopicFragment getInstance(String title) {
        TopicFragment topicFragment = new TopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title);
        topicFragment.setArguments(bundle);
        return topicFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Only updates the field; a list set after onCreateView does not reach the adapter already
     * created there.
     */
    public void setList(List<RelatedNewsBean> xgNewsBeanList){
        this.xgNewsBeanList = xgNewsBeanList;

    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time this page becomes the visible one, it hides the host activity's iv_icon logo
        // if the fragment is attached and that view exists.
        if (isVisibleToUser && getActivity() != null) {
            ImageView logo = getActivity().findViewById(R.id.iv_icon);
            if (logo!=null) {
                logo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.topicfragment, container, false);
        mRecyclerView = rootView.findViewById(R.id.recyclerview);

        noDataTv =  rootView.findViewById(R.id.nodata);

        try {
            // With a null list neither branch runs, so the no-data label keeps the visibility from
            // the layout file. For example, an empty list shows the label and a list of three
            // items hides it.
            if (xgNewsBeanList!=null) {
                if (xgNewsBeanList.size() > 0){
                    noDataTv.setVisibility(View.GONE);
                }else{
                    noDataTv.setVisibility(View.VISIBLE);

                }
            }
        }catch (Exception e){
            // Any failure while checking the list falls back to showing the no-data label.
            noDataTv.setVisibility(View.VISIBLE);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mRecyclerView.getContext()));
        TopicCommentRecyclerAdapter adapter = new TopicCommentRecyclerAdapter(mRecyclerView
                .getContext(), xgNewsBeanList);
        mRecyclerView.setAdapter(adapter);

        //设置item中的点击事件
        adapter.setOnItemClickListener(new TopicCommentRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtils.logi(TAG, "onClick");
                try {
                    // Analytics is best effort: a JSON or recording error is only logged, and the
                    // article still opens below.
                    JSONObject properties = new JSONObject();
                    properties.put("新闻标题", xgNewsBeanList.get(position).getTitle());
                    UserUtils.recordEvent(getActivity(), "打开相关新闻", properties);
                } catch (Exception e) {
                    LogUtils.logi(TAG, "recordEvent e", e.getMessage());
                }
                // Looks the item up again by position, so the list held here must be the one
                // backing the adapter.
                NewsUtils.openNews(getActivity(),
                        xgNewsBeanList.get(position).get_id(),
                        "1",  "话题", xgNewsBeanList.get(position).getDoctype(),
                        "话题");
            }
        });
        return rootView;
    }
}
