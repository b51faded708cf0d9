/*
 * Shows module shortcut entries in a four-column grid and opens the matching life list when one is
 * tapped. The boolean constructor picks between a home-page style, which keeps the module title,
 * and a default style that hides it. setDrainages supplies the entries to the adapter.
 */
package au.com.valtevio.today.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import au.com.valtevio.today.R;
import au.com.valtevio.today.adapters.LifeDrainageAdapter;
import au.com.valtevio.today.beans.life.LifeDrainageBean;
import au.com.valtevio.today.utils.NewsUtils;

import java.util.List;

/**
 * 生活当中的模块导流
 */

public class LifeDrainageView extends LinearLayout {


    private LifeDrainageAdapter mAdapter;
    /*
     * 是否为首页模块导流
     * */
    private boolean homeActivity;

    /**
     * Only this constructor can set homeActivity, and it does so before initView reads it; the
     * others leave it false, giving the DrainageGrid style with the title hidden.
     */
    public LifeDrainageView(Context context, boolean homeActivity) {
        super(context);
        this.homeActivity = homeActivity;
        initView(context);
    }

    public LifeDrainageView(Context context) {
        super(context);
        initView(context);
    }

    public LifeDrainageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LifeDrainageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(final Context context) {
        View.inflate(context, R.layout.layout_view_lifedrainage, this);

        RecyclerView listView = (RecyclerView) findViewById(R.id.id_recyclerview);
        // Four columns laid out vertically.
        StaggeredGridLayoutManager linearLayoutManager = new StaggeredGridLayoutManager(4, OrientationHelper.VERTICAL);

        listView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is off so the grid moves with its outer scrolling container rather than
        // scrolling on its own.
        listView.setNestedScrollingEnabled(false);

        if (homeActivity) {
            listView.addItemDecoration(new DecorationGrid(context));
        } else {
            listView.addItemDecoration(new DrainageGrid(context));
            findViewById(R.id.tv_modelname).setVisibility(View.GONE);
        }
        mAdapter = new LifeDrainageAdapter(context);
        listView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new LifeDrainageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String id = mAdapter.getTid(position);

                // An entry with an empty tid does nothing; otherwise the tid is parsed as an int
                // list id.
                if (!TextUtils.isEmpty(id)) {
                    NewsUtils.openLifeList(context, Integer.parseInt(id));
                }
            }
        });
    }

    public void setDrainages(List<LifeDrainageBean> beans) {

        // Replaces the grid's data with beans through the adapter.
        mAdapter.setmDatas(beans);
    }
}
