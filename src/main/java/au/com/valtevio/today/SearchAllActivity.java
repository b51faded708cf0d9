/*
 * Runs a keyword search and shows the results in two lists, news and categorised results, or shows
 * an empty view with tappable entries when both come back empty. A search starts from the kd extra
 * at launch, from the search box, or from a tapped empty-view entry. Each of these calls
 * getSearchResult, which clears both lists and asks SearchUtils for results. The reply fills the
 * lists, and handleMessage chooses between the results and the empty view, saves the keyword to
 * history and stops the loading logo. Each list's more link opens SearchByTypeActivity for that
 * one kind of result.
 */
package au.com.valtevio.today;

import au.com.valtevio.today.utils.OkHttpUtils;
import com.google.gson.reflect.TypeToken;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import au.com.valtevio.today.activity.MonitorActivity;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import au.com.valtevio.today.interfaces._IdInterface;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.SearchUtils;
import au.com.valtevio.today.utils.StatusBarUtils;
import au.com.valtevio.today.views.MainListView;
import au.com.valtevio.today.views.SearchEditText;
import au.com.valtevio.today.views.SearchEmptyView;

import java.util.ArrayList;
import java.util.List;

public class SearchAllActivity extends MonitorActivity {

    private static final String TAG = "SearchAllActivity";
    private SearchEditText edit;

    private TextView headTV;

    private MainListView news;
    private MainListView life;

    private View divide;
    /**
     * Current keyword. handleMessage saves it to history, and it is replaced only by a non-empty
     * search.
     */
    public String kd = "";

    private SearchUtils searchUtils;
    private View head;
    private List<RowsBeanInterface> rowsBeanInterfaceList = new ArrayList<>();
    private List<_IdInterface> idInterfacesList = new ArrayList<>();
    /**
     * Read from the lifeType extra and passed to every search; it is 0 when the extra is absent.
     */
    private int searchType = 0;

    private SearchEmptyView searchEmptyView;
    private String page="1";
    /**
     * Counts searches so that only the newest search's reply is used.
     */
    private int searchSeq = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        LoadingLogoManager.getInstance().activate(this);
        searchUtils = new SearchUtils(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    public void startActivityWithTag(int tag) {
        searchEmptyView.setVisibility(View.VISIBLE);
        LoadingLogoManager.getInstance().deactivate();
    }


    private void getSearchResult(String kd) {
        searchEmptyView.setVisibility(View.GONE);
        // Each call takes a new sequence number, and a reply whose number is no longer current is
        // dropped. For example, if searches 1 and 2 are both running, a late reply to search 1
        // sees 1 != 2 and returns.
        final int seq = ++searchSeq;
        // Old results are cleared and pushed to the lists before the request. news and life can
        // still be null here, because the launch search runs from initView before they are looked
        // up.
        rowsBeanInterfaceList.clear();
        idInterfacesList.clear();
        if (news != null)
            news.setRowsBeanInterfaceList(rowsBeanInterfaceList);
        if (life != null)
            life.setIdInterfacesList(idInterfacesList);


        searchUtils.searchByKey(kd, searchType, "0", "0", "0",page, new NetWork.DataListener() {
            @Override
            public void onError() {
                // On error the lists are still empty from the reset above, so handleMessage shows
                // the empty view.
                if (seq != searchSeq) return;
                handleMessage();
            }

            @Override
            public void onSuccess(String s) {
                if (seq != searchSeq) return;
                // Both kinds of result are parsed from the same reply: news from its data field
                // and categorised results from its life field.
                OkHttpUtils.addSearchListRowsByType(rowsBeanInterfaceList, s, "data", true, new TypeToken<List<HomePageListRowsBean>>() {
                }.getType(), TAG);
                OkHttpUtils.addSearchListRows(idInterfacesList, s, "life", true, TAG);
                handleMessage();
            }

            @Override
            public void onProgress(double v) {

            }
        });

    }

    public void handleMessage() {
        // When both lists have entries, the divider between them is shown; when exactly one has
        // entries, the divider is hidden. In both cases the keyword is added to history. When both
        // are empty, the empty view is shown and the lists are not handed to the views.
        if (rowsBeanInterfaceList.size() > 0 && idInterfacesList.size() > 0) {
            divide.setVisibility(View.VISIBLE);
            BaseUtils.addHistroyKeyWordItem(this, 0, kd);
        } else if (rowsBeanInterfaceList.size() <= 0 && idInterfacesList.size() <= 0) {
            if (rowsBeanInterfaceList.size() + idInterfacesList.size() == 0) {
                divide.setVisibility(View.GONE);
                startActivityWithTag(0);
                return;
            }
        } else {
            divide.setVisibility(View.GONE);
            BaseUtils.addHistroyKeyWordItem(this, 0, kd);
        }
        news.setRowsBeanInterfaceList(rowsBeanInterfaceList);

        LogUtils.logi(TAG, "idInterfacesList size", idInterfacesList.size() + "");
        life.setIdInterfacesList(idInterfacesList);


        LoadingLogoManager.getInstance().deactivate();
    }

    private void initView() {
        try {
            // getExtras() can be null when no extras were sent; the exception is then logged and
            // searchType stays 0.
            searchType = getIntent().getExtras().getInt("lifeType", 0);
        } catch (Exception e) {
            LogUtils.logi(TAG, "initView e", e.getMessage());
        }
        LogUtils.logi(TAG, "搜索类型 searchType", searchType + "");
        LoadingLogoManager.getInstance().activate(this);

        head = findViewById(R.id.layout_id);
        searchEmptyView = findViewById(R.id.emptyView);
        searchEmptyView.setClickListener(new SearchEmptyView.OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                // A tapped entry's text becomes the keyword and is put in the search box before
                // searching.
                kd = ((TextView) view).getText().toString();
                if (!BaseUtils.isEmptyStr(kd)) {
                    edit.setTextCursor(kd);
                    LoadingLogoManager.getInstance().activate(SearchAllActivity.this);
                    getSearchResult(kd);
                }

            }
        });

        StatusBarUtils.setWindowStatusBarColor(this);
        head.setBackground(ContextCompat.getDrawable(this, MainActivity.APP_THEME_COLOR));
        headTV = findViewById(R.id.headTV);
        headTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        divide = findViewById(R.id.divider);
        edit = findViewById(R.id.edit);

        edit.setIconPosition(SearchEditText.IconPosition.Left);
        if (getIntent().getExtras() != null)
            kd = getIntent().getExtras().getString("kd", "");
        // A kd extra starts a search at once, before the result lists below are set up.
        if (!BaseUtils.isEmptyStr(kd)) {
            edit.setTextCursor(kd);
            getSearchResult(kd);
        }
        edit.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
                // The box text is read into a local variable. The kd field changes only when the
                // text is non-empty, and an empty box starts no search.
                String kd = edit.getText().toString();

                LogUtils.logi(TAG, "搜索新闻请求成功 response", SearchAllActivity.this.kd);
                if (!BaseUtils.isEmptyStr(kd)) {
                    LoadingLogoManager.getInstance().activate(SearchAllActivity.this);
                    SearchAllActivity.this.kd = kd;

                    getSearchResult(kd);
                }
            }
        });

        news = findViewById(R.id.news);
        news.setHeadTitle("新闻");
        news.setType(MainListView.Type.News);
        news.setFootTitle("查看更多新闻结果");

        life = findViewById(R.id.life);
        life.setHeadTitle("分类结果");
        life.setFootTitle("查看更多分类结果");


        divide.setVisibility(View.GONE);
        life.setType(MainListView.Type.Life);

        news.setVisibility(View.GONE);
        life.setVisibility(View.GONE);

        // More links send the text currently in the box, which is not necessarily the last
        // searched kd, together with a type string for news or life results. The life link also
        // passes lifeType 2.
        news.setListener(new MainListView.OnMoreClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("kd", edit.getText().toString());
                intent.putExtra("type", "search_news");
                intent.setClass(SearchAllActivity.this, SearchByTypeActivity.class);
                BaseUtils.startActivity(SearchAllActivity.this, intent);

            }
        });


        life.setListener(new MainListView.OnMoreClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("kd", edit.getText().toString());
                intent.putExtra("type", "search_life");
                intent.putExtra("lifeType", 2);
                intent.setClass(SearchAllActivity.this, SearchByTypeActivity.class);
                BaseUtils.startActivity(SearchAllActivity.this, intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
