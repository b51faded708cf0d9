package au.com.valtevio.today.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.beans.AdBean;
import au.com.valtevio.today.beans.NewsIndex;
import au.com.valtevio.today.beans.news.AirwinAdBean;
import au.com.valtevio.today.fragment.news.NewsHeaderFragment;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import au.com.valtevio.today.repository.AdsCommonRepository;
import au.com.valtevio.today.repository.NewsListRepository;
import au.com.valtevio.today.repository.StaticRepository;
import au.com.valtevio.today.server.DestroyablePresenter;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.vadapters.news.HomeNewsAdapter;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.reactivestreams.Subscription;

/**
 * 带有广告的NewsFragment
 */
public abstract class AdsNewsFragment extends Fragment{
    protected DestroyablePresenter presenter;
    protected NewsListRepository repository;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessinId= UUID.randomUUID().toString();
        presenter=new DestroyablePresenter();
        repository=new NewsListRepository(getContext());
        // These values overwrite the static defaults, which all instances share. optInt gives 0
        // when a key is absent.
        StaticRepository.getnstance().getJson(getContext())
                .map(JSONObject->JSONObject.getJSONObject("news_stay"))
                .subscribe(new GlobalSubscriber<JSONObject>() {
                    @Override
                    protected void active(JSONObject data) {
                        news_stay_content=data.optInt("content");
                        news_stay_ready_title=data.optInt("ready_title");
                    }
                });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView=getListView();
        listener=new ScrollListener(recyclerView,repository,sessinId,getTabtid(),this instanceof NewsHeaderFragment);
        recyclerView.addOnScrollListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }


    protected Flowable<String> getNewsCache(String url, String tabtid){
        return repository.getNewsCache(url,tabtid);
    }

    protected Flowable<String> refreshList(Map<String,String> params, String url, String tabtid){
        // Only the header fragment counts refreshes and tags requests with a session id. Every
        // refresh clears the listener's read tracking, and on the sixth refresh (the count goes
        // above 5) a new session id is made, passed to the listener and the count starts over.
        if(this instanceof NewsHeaderFragment){
            refreshCount++;
            if(listener!=null){
                listener.reset();
            }
            if(refreshCount>5){
                sessinId= UUID.randomUUID().toString();
                listener.newSessonId(sessinId);
                refreshCount=0;
            }
            params.put("sessionID",sessinId);

        }
        return repository.refreshList(params,url,tabtid);
    }

    protected Flowable<String> moreList(Map<String,String> params, String url){
        // Loading more keeps the current session id and does not count as a refresh.
        if(this instanceof NewsHeaderFragment){
            params.put("sessionID",sessinId);
        }
        return repository.moreList(params,url);
    }



    protected AirwinAdBean getFabAdBean(){
        AirwinAdBean adBean=repository.getFabAdBean();
        // A show is recorded only when the ad id differs from the last one, so the same ad
        // returned again counts once.
        if(adBean!=null){
            if(!lastFabAdsId.equals(adBean.get_id())){
                lastFabAdsId=adBean.get_id();
                repository.setAdsShow(adBean.get_id());
                AdsCommonRepository.getnstance().adsShow(NewsUtils.getNewsSource(getTabtid()),adBean.get_id());
            }
        }
        return adBean;
    }
    /**
     * Seconds an item must stay visible before it is reported.
     */
    public static  int news_stay_content=1;
    /**
     * Seconds before the same item may be reported again.
     */
    public static  int news_stay_ready_title=5;
    private int refreshCount;
    private String lastFabAdsId="";






  
    private String sessinId;





    static  class ScrollListener extends RecyclerView.OnScrollListener{

        private boolean headerFragment;
        private Set<String> historyRead=new HashSet<>();
        private int lastReadIndex;
        private Set<String> readSet;
        private RecyclerView.LayoutManager layoutManager;
        private NewsListRepository repository;
        private Map<String,Long> newsIndexTimes=new HashMap<>();
        private Subscription newsIndexSubsription;
        private HomeNewsAdapter adapter;
        private String sessionID;
        private String tabId;
        public  ScrollListener(RecyclerView recyclerView, NewsListRepository repository,String sessionId,String tabId, boolean headerFragment){
            layoutManager=recyclerView.getLayoutManager();
            adapter= (HomeNewsAdapter) recyclerView.getAdapter();
            sessionID=sessionId;
            this.headerFragment=headerFragment;
            final ScrollListener listener=this;
            ((HomeNewsAdapter)adapter).setOnDataSet(()->{
                // Waits 500 ms before reading list positions.
                new Handler().postDelayed(()->{
                    if(listener.headerFragment){
                        listener.dateRefresh();
                    }
                    // Only the first data set starts a visibility report. Later reports come from
                    // the list going idle.
                    if(firstDataSet){
                        newsIndex();
                        firstDataSet=false;
                    }
                },500);

            });
            this.repository=repository;
            this.tabId=tabId;
        }

        public void dateRefresh(){
            collect();
            brushNews();
        }
        public void newSessonId(String newSessonId){
            sessionID=newSessonId;
        }

        private boolean firstDataSet=true;








        public void reset(){
            lastReadIndex=0;
            readSet=null;
        }
        public void removeUnread(){
            ((HomeNewsAdapter) adapter).removeUnread(lastReadIndex);
        }
        private void collect(){
            int lastIndex=((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            // After a reset, the first collect marks every item up to the last visible one as
            // read, both for this round and in historyRead.
            if(readSet ==null){
                readSet =new HashSet<>();
                for(int i=0;i<=lastIndex;i++){
                    RowsBeanInterface object= ((HomeNewsAdapter) adapter).getItemObject(i);
                    if(object!=null){
                        readSet.add(object.get_id());
                        historyRead.add(object.get_id());
                    }
                }
            }
            // lastReadIndex only grows, so scrolling back up never lowers it.
            if(lastReadIndex<lastIndex){
                lastReadIndex =lastIndex;
            }
        }

        private void brushNews(){
            if(readSet ==null){
                return;
            }

            Set<String> nr=new HashSet<>();
            int lastIndex=adapter.getItemCount();

            // Items after the furthest position read that have never been seen count as not read.
            if(lastReadIndex <lastIndex){

                for(int i=lastReadIndex +1;i<lastIndex;i++){
                    RowsBeanInterface object= adapter.getItemObject(i);
                    if(object!=null){
                        if(!historyRead.contains(object.get_id())){
                            nr.add(object.get_id());
                        }
                    }
                }
            }

            repository.brushNews(readSet,nr,sessionID);
            // The set is cleared but stays non-null, so collect will not fill it again until the
            // next reset.
            readSet.clear();

        }
        private void newsIndex(){
            // This waits news_stay_content seconds on the main thread and then reports the news items
            // still visible. A drag cancels it through newsIndexSubsription, so items scrolled
            // past before the wait ends are not reported.
            if(newsIndexSubsription!=null){
                newsIndexSubsription.cancel();
                newsIndexSubsription=null;
            }
            Flowable.timer(news_stay_content, TimeUnit.SECONDS,Schedulers.from(new Handler(Looper.getMainLooper())::post)).map((Long)->{
                int firstIndex=((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                int lastIndex=((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                List<NewsIndex> list= new ArrayList<>();
                for(int i=firstIndex;i<=lastIndex;i++){
                    RowsBeanInterface objcet= adapter.getItemObject(i);
                    if(objcet!=null){
                        if(repository.isNews(objcet.get_id())){
                            Long lastIndexTime=newsIndexTimes.get(objcet.get_id());
                            // The same id is reported again only after news_stay_ready_title
                            // seconds have passed since its last report. With the default of 5,
                            // that is 5000 ms.
                            if(lastIndexTime==null||System.currentTimeMillis()-news_stay_ready_title*1000>lastIndexTime){
                                newsIndexTimes.put(objcet.get_id(),System.currentTimeMillis());
                                NewsIndex newsIndex=new NewsIndex();
                                newsIndex.setId(objcet.get_id());
                                newsIndex.setFrom(NewsUtils.getNewsSource(tabId));
                                // Show time is in seconds and is moved back by the stay period.
                                // For example, now = 10,000 ms and news_stay_content = 1 gives
                                // (10,000 - 1,000) / 1000 = 9.
                                newsIndex.setShow_time((System.currentTimeMillis()-news_stay_content*1000)/1000);
                                newsIndex.setTrace_id(objcet.getTraceId());
                                newsIndex.setTrace_info(objcet.getTraceInfo());
                                list.add(newsIndex);
                            }
                        }
                    }
                }
                return list;
            }).subscribe(new GlobalSubscriber<List<NewsIndex>>() {
                @Override
                public void onSubscribe(Subscription s) {
                    super.onSubscribe(s);
                    newsIndexSubsription=s;
                }

                @Override
                protected void active(List<NewsIndex> data) {
                    AdsCommonRepository.getnstance().newsIndex(data);

                }
            });
        }



        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(newState == RecyclerView.SCROLL_STATE_IDLE){
                //停止滚动
                if(headerFragment){
                    brushNews();
                }

                newsIndex();
            }else if(newState==RecyclerView.SCROLL_STATE_DRAGGING){
                //跟手滚动
                if(newsIndexSubsription!=null){
                    newsIndexSubsription.cancel();
                    newsIndexSubsription=null;
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if(headerFragment){
                if(dy>0){
                    collect();
                }
            }

        }
    }

    private ScrollListener listener;
    protected abstract RecyclerView getListView();

    /**
     * Returns how many items follow the last AdBean. For size 5 with an ad at index 2, it returns
     * 4 - 2 = 2, or 1 when task is set. With no ad it returns the full size, and for a null or
     * empty list it returns 0.
     */
    protected int getLastAdsIndex(List<RowsBeanInterface> datas,boolean task) {
        if(datas!=null&&datas.size()>0){
            int size=datas.size();
            int lastIndex=size-1;
            for(int i=lastIndex;i>=0;i--){

                if(datas.get(i) instanceof AdBean){
                    if(task){
                        return lastIndex-i-1;
                    }else {

                        return lastIndex - i;
                    }
                }

            }
        }
        if (datas == null||datas.size()==0){
            return 0;
        }else {

            return datas.size();
        }
    }

    protected List<RowsBeanInterface> mergeAds(List<RowsBeanInterface> list, int lastIndex, int count) {
       return repository.mergeAds(list,lastIndex,count);
    }

    protected abstract String getTabtid();

    protected List<RowsBeanInterface> mergCircleAds(List<RowsBeanInterface> list){
       return repository.mergCircleAds(list);
    }
}
