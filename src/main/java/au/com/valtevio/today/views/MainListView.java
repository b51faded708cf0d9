/*
 * Shows a titled section with a list, a footer text and a "more" button, in either news mode or
 * life mode. setType picks the mode by creating the matching adapter and its detail-open action.
 * It must be called before setRowsBeanInterfaceList (news) or setIdInterfacesList (life), because
 * those setters use the adapters. Each data setter makes the section visible only when it gets
 * items. Clicks on "more" go to OnMoreClickListener, and the section starts hidden.
 */
package au.com.valtevio.today.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;
import au.com.valtevio.today.vadapters.life.LifeAllAdapter;
import au.com.valtevio.today.vadapters.life.LifeBaseAdapter;
import au.com.valtevio.today.vadapters.news.HomeNewsAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainListView extends LinearLayout {


    private static final String TAG = "MainListView";
    /**
     * The constructor casts the given context to Activity, so this view must be created with an
     * Activity.
     */
    private Activity mContext;
    private TextView head;
    private TextView foot;
    private View more;
    private RecyclerView list;
    private String headTitle;
    private String footTitle;
    /**
     * Defaults to News, but no adapter exists until setType is called.
     */
    private Type type = Type.News;
    private OnMoreClickListener listener;
    private LifeAllAdapter allAdapter;
    private HomeNewsAdapter newsAdapter;
    /**
     * The view's own copy of the displayed rows; the setter clears and refills it rather than
     * keeping the caller's list.
     */
    private List<RowsBeanInterface> rowsBeanInterfaceList = new ArrayList<>();
    private List<_IdInterface> idInterfacesList = new ArrayList<>();
    private List<String> items = new ArrayList<>();

    public Type getType() {
        return type;
    }

    /**
     * Calling it again replaces the list's adapter with a new, empty one of the chosen kind.
     */
    public void setType(Type type) {
        this.type = type;
        if (type == Type.News) {
            newsAdapter = new HomeNewsAdapter(mContext, true);
            list.setAdapter(newsAdapter);

            newsAdapter.setmAction(new HomeNewsAdapter.NewsListAction() {


                @Override
                public void toDetail(RowsBeanInterface rowsBeanInterface, int position, Bundle extraTrackParam) {

                    try {
                        // Records the opened item in reading history, using the id parsed as a
                        // long and the first photo. Any exception here, such as a non-numeric id
                        // or an empty photo list, is ignored so the article still opens.
                        HistoryDataSource.getInstance(mContext).createNewsHistory(Long.parseLong(rowsBeanInterface.get_id()),
                                rowsBeanInterface.getSource_name(), rowsBeanInterface.getTitle(),
                                rowsBeanInterface.getPosttime(), rowsBeanInterface.getPhoto().get(0), rowsBeanInterface.getDoctype());
                    } catch (Exception e) {
                    }

                    // Runs whether or not the history write above succeeded.
                    NewsUtils.openNews(mContext, rowsBeanInterface.get_id(), "0", "搜索列表", rowsBeanInterface.getDoctype(), "搜索列表");
                }
            });
        } else if (type == Type.Life) {
            allAdapter = new LifeAllAdapter(mContext);
            list.setAdapter(allAdapter);

            allAdapter.setmAction(new LifeBaseAdapter.LifeAtion() {
                @Override
                public void toDetail(_IdInterface _idin) {
                    LifeUtils.openLifeInfo(mContext, _idin,"0");
                }
            });
        }
    }

    public List<RowsBeanInterface> getRowsBeanInterfaceList() {
        return rowsBeanInterfaceList;
    }

    /**
     * News mode only: newsAdapter exists only after setType(Type.News). Each row is logged by show
     * type and title before the rows are copied.
     */
    public void setRowsBeanInterfaceList(List<RowsBeanInterface> rowsBeanInterfaceList) {

        if (rowsBeanInterfaceList.size() > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(GONE);
        }

        for (RowsBeanInterface row : rowsBeanInterfaceList) {
            LogUtils.logi(TAG, "setRowsBeanInterfaceList showtype", row.getShowtype() + ", title = " + row.getTitle());

        }
        this.rowsBeanInterfaceList.clear();
        this.rowsBeanInterfaceList.addAll(rowsBeanInterfaceList);
        newsAdapter.refreshData(this.rowsBeanInterfaceList);
    }


    public MainListView(Context context) {
        this(context, null);
    }


    public MainListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = (Activity) context;
        initView(context);
    }

    public OnMoreClickListener getListener() {
        return listener;
    }

    public void setListener(OnMoreClickListener listener) {
        this.listener = listener;
    }

    public List<_IdInterface> getIdInterfacesList() {
        return idInterfacesList;
    }

    public void setIdInterfacesList(List<_IdInterface> idInterfacesList) {

        // Life mode only: allAdapter exists only after setType(Type.Life).
        if (idInterfacesList.size() > 0) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(GONE);
        }

        this.idInterfacesList.clear();

        // Keeps at most the first three entries: five items give indices 0 to 2, and two items
        // give both.
        for (int i = 0; i < 3; i++) {
            if (i < idInterfacesList.size()) {
                this.idInterfacesList.add(idInterfacesList.get(i));
            }
        }

        allAdapter.setListDatas(this.idInterfacesList);
        allAdapter.notifyDataSetChanged();
    }

    public String getHeadTitle() {
        return headTitle;
    }

    public void setHeadTitle(String headTitle) {
        this.headTitle = headTitle;
        // The header text changes at once; setFootTitle below does the same for the footer.
        head.setText(headTitle);
    }

    public String getFootTitle() {
        return footTitle;
    }

    public void setFootTitle(String footTitle) {
        this.footTitle = footTitle;
        foot.setText(footTitle);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.main_list_view, this);
        head = findViewById(R.id.head_title);
        foot = findViewById(R.id.foot_title);
        more = findViewById(R.id.more);
        list = findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the "more" click is ignored.
                if (null != listener) {
                    listener.onClick(v);
                }
            }
        });
        // Hidden until a data setter receives at least one item.
        setVisibility(GONE);
    }

    /**
     * 查看更多点击事件回调
     */
    public interface OnMoreClickListener {
        void onClick(View v);
    }

    /**
     * 列表列表类型
     */
    public enum Type {
        News, Life
    }

}
