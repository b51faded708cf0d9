/*
 * Feeds one RecyclerView list of mixed life-section beans and picks a row layout for each bean. In
 * plain mode every position reports type 109, and no switch has a case for it, so each row falls
 * to the news-style Type01Holder and is bound by bindView01. In category mode getDefaultViewType
 * maps the bean's class to one of the type constants. createHolder then inflates that type's
 * layout into the matching sibling adapter's public ViewHolder, and onBindView casts the bean and
 * hands it to the inherited build method for that type. Every bound row sends its click to the
 * LifeAtion given through setmAction.
 */
package au.com.valtevio.today.vadapters.life;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.life.LifeListBookBean;
import au.com.valtevio.today.beans.life.LifeListBusiBean;
import au.com.valtevio.today.beans.life.LifeListCarsBean;
import au.com.valtevio.today.beans.life.LifeListDatingBean;
import au.com.valtevio.today.beans.life.LifeListForRentSearchBean;
import au.com.valtevio.today.beans.life.LifeListJobSearchBean;
import au.com.valtevio.today.beans.life.LifeListMarketBean;
import au.com.valtevio.today.beans.life.LifeListPetBean;
import au.com.valtevio.today.beans.life.LifeListRentSearchBean;
import au.com.valtevio.today.beans.life.YellowListBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.vadapters.news.newsitemholder.Type01Holder;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public class LifeAllAdapter extends LifeViewAdapter<_IdInterface>{

    /**
     * Receives the clicked bean from each row's click listener and is also passed to the market
     * row builder. It stays null until setmAction is called.
     */
    private LifeBaseAdapter.LifeAtion mAction;

    /**
     * Row types used in category mode. A new type needs a distinct value and matching cases in
     * getDefaultViewType, createHolder and onBindView; otherwise its rows fall through to the
     * default news row.
     */
    private static final int LifeListRentSearch = 100;
    private static final int LifeListForRentSearch = 101;
    private static final int LifeListJobSearch = 102;
    private static final int LifeListMarket = 104;
    private static final int LifeListCars = 105;
    private static final int LifeListBook = 106;
    private static final int LifeListYealow = 108;
    private static final int LifeListCatory = 109;
    private static final int LifeListPET = 110;



    /**
     * False selects plain mode, where every row is a news-style row. True selects category mode,
     * where each bean class gets its own layout. It is set only by the constructor.
     */
    private boolean isCatory = false;

    // Colours of the item_list_news row as inflated, used to restore rows that are not greyed.
    private ColorStateList titleDefaultColors;
    private ColorStateList dateDefaultColors;

    public LifeAllAdapter(Activity activity){
        super(new LinearLayoutHelper(),activity);
    }

    /**
     * Passing true enables category mode; passing false behaves like the one-argument constructor.
     */
    public LifeAllAdapter(Activity activity,boolean catogory){
        this(activity);
        isCatory = catogory;
    }

    /**
     * Must be set before any row can be clicked, because every row's click listener calls toDetail
     * on this field.
     */
    public void setmAction(LifeBaseAdapter.LifeAtion mAction) {
        this.mAction = mAction;
    }

    /**
     * In category mode, a bean that matches none of the listed classes gets LifeListYealow.
     * onBindView then casts it to YellowListBean, so items outside the listed classes must be
     * YellowListBean instances.
     */
    protected int getDefaultViewType(int position) {
        _IdInterface listDate = listDatas.get(position);
        if (!isCatory){
            // The literal 109 equals LifeListCatory. Neither createHolder nor onBindView has a
            // case for it, so plain-mode rows always take their default branches: a Type01Holder
            // bound by bindView01.
            return 109;
        }else{

            if (listDate instanceof LifeListRentSearchBean){
                return LifeListRentSearch;
            }else if (listDate instanceof LifeListForRentSearchBean || listDate instanceof LifeListBusiBean || listDate instanceof LifeListDatingBean){
                return LifeListForRentSearch;
            }else if (listDate instanceof LifeListJobSearchBean){
                return LifeListJobSearch;
            }else if (listDate instanceof LifeListMarketBean){
                return LifeListMarket;
            }else if (listDate instanceof LifeListCarsBean ){
                return LifeListCars;
            }else if (listDate instanceof LifeListBookBean){
                return LifeListBook;
            }else if (listDate instanceof LifeListPetBean){
                return LifeListPET;
            }else {
                return LifeListYealow;

            }



        }
    }

    @Override
    protected RecyclerView.ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        // Each case inflates the layout that its sibling adapter uses and wraps it in that
        // adapter's ViewHolder, so the inherited builders see the holder type they expect. Views
        // are inflated without a parent, so the layout params declared on each layout's root are
        // not applied.
        switch (viewType){
            case LifeListRentSearch:
                View houseView = LayoutInflater.from(mContext).inflate(R.layout.item_list_house_rent,null);
                return new LifeHouseAdapter.ViewHolder(houseView);
            case LifeListForRentSearch:
                View listView = LayoutInflater.from(mContext).inflate(R.layout.item_list_life,null);
                return new LifeListAdapter.ViewHolder(listView);
            case LifeListJobSearch:
                View jobView = LayoutInflater.from(mContext).inflate(R.layout.item_list_life_job,null);
                return new LifeJobAdapter.ViewHolder(jobView);
            case LifeListMarket:
                View marketView = LayoutInflater.from(mContext).inflate(R.layout.item_list_lifewant_market,null);
                return new LifeMarketAdapter.ViewHolder(marketView);
            case LifeListCars:
                View carsView = LayoutInflater.from(mContext).inflate(R.layout.item_list_car_sales,null);
                return new LifeCarsAdapter.ViewHolder(carsView);
            case LifeListBook:
                View bookView = LayoutInflater.from(mContext).inflate(R.layout.item_list_life_market,null);
                return new LifeBookAdapter.ViewHolder(bookView);
            case LifeListYealow:
                View yealowView = LayoutInflater.from(mContext).inflate(R.layout.item_list_yellow_new,null);
                return new LifeYealowAdapter.ViewHolder(yealowView);
            case LifeListPET:
                View petView = LayoutInflater.from(mContext).inflate(R.layout.item_list_life_pet,null);
                return new LifePetAdapter.ViewHolder(petView);
        }
        // Reached for type 109 and for any type without a case above. bindView01 casts the holder
        // to Type01Holder and relies on getting one from here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_news,null);
        return new Type01Holder(view);
    }

    @Override
    protected void onBindView(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each case casts the bean to the class that getDefaultViewType matched for this type.
        // These two methods and createHolder must therefore change together, or a cast fails at
        // bind time.
        switch (getItemViewType(position)){
            case LifeListRentSearch:
                buildHouseView((LifeListRentSearchBean) listDatas.get(position),holder,position,"LifeHouseAdapter",0,4);
                break;
            case LifeListForRentSearch:
                buildLifeListView(listDatas.get(position),holder,"LifeListAdapter");
                break;
            case LifeListJobSearch:
                buildLifeJobView((LifeListJobSearchBean) listDatas.get(position),holder,0,position,"LifeJobAdapter");
                break;
            case LifeListMarket:
                buildLifeMarketView((LifeListMarketBean) listDatas.get(position),holder,mAction,0,position);
                break;
            case LifeListCars:
                buildCarsView((LifeListCarsBean) listDatas.get(position),holder,0,position);
                break;
            case LifeListBook:
                buildBookView((LifeListBookBean) listDatas.get(position),holder,0,position);
                break;
            case LifeListPET:
                bingPetView((LifeListPetBean) listDatas.get(position),holder);
                break;
            case LifeListYealow:
                buildLifeYealowView((YellowListBean) listDatas.get(position),holder,0,position,"LifeYealowAdapter");
                break;
            default:
                bindView01(holder,listDatas.get(position),position);
                break;

        }
        // The listener keeps the index, not the bean, and reads listDatas when clicked. It
        // therefore opens whatever item sits at that index at click time.
        final int pos = position;

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction.toDetail(listDatas.get(pos));
            }
        });
    }

    /**
     * Binds the news-style row used in plain mode. The default text colours are captured from the
     * first holder bound, before any grey is applied, so later rows can be reset to them.
     */
    private void bindView01(RecyclerView.ViewHolder holder,_IdInterface newsItem,int position){
        Type01Holder viewHolder = (Type01Holder) holder;
        if (titleDefaultColors == null) {
            titleDefaultColors = viewHolder.title.getTextColors();
            dateDefaultColors = viewHolder.date.getTextColors();
        }
        // getPhoto must not be null here. With no photo, the pending Glide request is cleared
        // before the placeholder is set, so a recycled row cannot later receive the previous
        // item's image.
        if (newsItem.getPhoto().size() > 0) {
            GlideApp.with(mContext).load(newsItem.getPhoto().get(0)).placeholder(R.drawable.base_load_default_img)
                    .error(R.drawable.base_load_default_img)
                    .fitCenter().into(viewHolder.image);
        } else {
            GlideApp.with(mContext).clear(viewHolder.image);
            viewHolder.image.setImageResource(R.drawable.base_load_default_img);
        }
        viewHolder.title.setText(newsItem.getTitle());
        String date = BaseUtils.formatMillisTimeUpdate(newsItem.getChanged());
        viewHolder.date.setText(date);
        viewHolder.date.setVisibility(View.GONE);
        viewHolder.source.setText(newsItem.getSource_name());
        HistoryDataSource historyDataSource = HistoryDataSource.getInstance(mContext);
        // Items found in history under kind 1 are greyed. The else branch restores the captured
        // colours, which a recycled holder needs after it has shown a read item. get_iid must
        // parse as a long, or parseLong throws NumberFormatException.
        if (historyDataSource.isInHistory(Long.parseLong(newsItem.get_iid()), 1)) {
            viewHolder.title.setTextColor(Color.GRAY);
            viewHolder.date.setTextColor(Color.GRAY);
        } else {
            viewHolder.title.setTextColor(titleDefaultColors);
            viewHolder.date.setTextColor(dateDefaultColors);
        }
    }

    /**
     * Tags ads in this list with the same source value that LifeBaseAdapter reports.
     */
    @Override
    protected String getAdsSource() {
        return "lifelist";
    }




}
