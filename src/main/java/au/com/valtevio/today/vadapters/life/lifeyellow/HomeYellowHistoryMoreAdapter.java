/*
 * Shows one row holding a single-column list of saved LifeKeepBean items and a "more" button that
 * loads further pages. The constructor's list is kept in historyBeans and also given to the
 * MoreCollectAdapter, and loaded pages are appended to historyBeans before the inner adapter is
 * notified. The button shows only while firstChange is non-zero at bind time; a successful load
 * hides it, clears firstChange and advances page. Tapping an item opens its detail through
 * LifeUtils and records an analytics event.
 */
package au.com.valtevio.today.vadapters.life.lifeyellow;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.adapters.HotSeachAdapter;
import au.com.valtevio.today.adapters.MoreCollectAdapter;
import au.com.valtevio.today.beans.BaseListData;
import au.com.valtevio.today.beans.life.LifeKeepBean;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeYellowHistoryMoreAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Activity mContext;

    final String TAG = "HomeYellowHistoryMoreAdapter";
    /**
     * okHttpKeepList appends to this list, and item clicks index into it by the inner adapter's
     * position.
     */
    public List<LifeKeepBean> historyBeans = new ArrayList<LifeKeepBean>();

    private MoreCollectAdapter  toolhAadapter;
    /**
     * Zero hides the more button on the next bind and any other value shows it; within this class
     * it is reset only by a successful load.
     */
    public int firstChange = 0;

    /**
     * Last loaded page, advanced only when a request succeeds, so the first tap on "more" asks for page 2.
     */
    int page = 1;
    public HomeYellowHistoryMoreAdapter(Activity paramActivity,List<LifeKeepBean> historyBeans) {
        this.mContext = paramActivity;
        this.historyBeans = historyBeans;
        this.toolhAadapter = new MoreCollectAdapter(paramActivity, historyBeans);

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView =LayoutInflater.from(this.mContext.getApplicationContext()).inflate( R.layout.collect_more, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        viewHolder.toolRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, 1));
        viewHolder.toolRecyclerView.setNestedScrollingEnabled(false);
        viewHolder.toolRecyclerView.setAdapter(toolhAadapter);

        // Visibility follows firstChange when the row binds, so setting firstChange from outside
        // shows the button only after a rebind.
        if (firstChange==0){
            viewHolder.more.setVisibility(View.GONE);
        }else{
            viewHolder.more.setVisibility(View.VISIBLE);
        }
        viewHolder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category "2" is sent as cateid with the page after the last loaded one.
                okHttpKeepList("2",v);



            }
        });

        toolhAadapter.setOnItemClickListener(new HotSeachAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //点击处理
                LifeKeepBean keepBean = historyBeans.get(position);
                String id = keepBean.get_id();
                String title = keepBean.getTitle();
                String changed = keepBean.getChanged();


                // getClassify must hold an integer string: it is parsed twice, once as the type
                // argument and once to map it to a type through TidUtils, and Integer.parseInt
                // throws on anything else.
                LifeUtils.openLifeInfo(mContext,
                        keepBean.get_id(),
                        Integer.parseInt(keepBean.getClassify()),
                        keepBean.getSource_name(),
                        TidUtils.getTypeByTid(Integer.parseInt(keepBean.getClassify())),
                        "0");
                // An analytics failure is caught and only logged, so it does not propagate out of
                // the click handler after navigation has been started.
                try {
                    UserUtils.setGoogleAnalytics("我的收藏", keepBean.getTitle(), keepBean.get_id());
                }catch (Exception e){
                    LogUtils.logi(TAG, "内容页广告点赞统计出错");
                }
            }
        });

    }
    /**
     * Requests the next page of favourites for the current city and appends it; more is the
     * clicked button, hidden once a response reaches active.
     */
    private void   okHttpKeepList(String cate,View more){
        Map<String, String> varMap = new HashMap<>();
        varMap.put("domain_id", "" + CityEnum.CURRENT_CITY_TID);
        // requestPage is final so the callback stores the page it actually asked for: with page at
        // 1 this sends page 2, and active then sets page to 2, so the next tap asks for 3.
        final int requestPage = page + 1;
        varMap.put("page", "" + requestPage);
        varMap.put("cateid", cate);


        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("sbID", BaseUtils.getImei(mContext));
        headerMap.put("version", "1110");
        headerMap.put("sbtype", "2");
        headerMap.put("token", LoginUser.TOKEN);
        Log.i("JKKJJJJJJJJJ",CityEnum.CURRENT_CITY_TID +" "+BaseUtils.getImei(mContext)+" 1110 2");

        // Results are observed on the main thread because active changes view visibility and
        // notifies an adapter.
        new UserCenterRepository().favsRows(varMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GlobalSubscriber<BaseListData<LifeKeepBean>>(mContext) {

                    @Override
                    protected void active(BaseListData<LifeKeepBean> data) {
                        // The button is hidden and firstChange cleared on any response reaching
                        // active, even one with no rows, so later rebinds keep it hidden.
                        more.setVisibility(View.GONE);
                        firstChange = 0;
                        page = requestPage;
                        // Rows go after the existing items; null rows leave the list unchanged
                        // although page has already advanced.
                        if (data.getRows() != null) {

                            historyBeans.addAll(data.getRows());

                            toolhAadapter.notifyDataSetChanged();
                        }



                    }
                });
    }

    @Override
    public int getItemCount() {
        // One row; the list and the button both live inside it.
        return 1;
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView toolRecyclerView;
        View more;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            toolRecyclerView=itemView.findViewById(R.id.id_recyclerview);
            more=itemView.findViewById(R.id.more);
        }
    }
}
