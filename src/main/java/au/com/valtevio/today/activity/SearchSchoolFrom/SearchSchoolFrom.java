/*
 * Shows a searchable, letter-indexed list of universities and returns the one the user picks to
 * the calling activity. onCreate fetches a JSON string through AppInfoUtil and parses it with Gson
 * into LifeMenuBean. It turns each university into a ContactsBean, adds extra "#"-prefixed copies
 * of some schools chosen by CityEnum.CURRENT_CITY_TID, sorts the result into namelist and keeps a
 * copy in namelistAll. namelist is the list handed to ContactsAdapter: the search box refills it
 * in place from namelistAll, then calls refreshLetters and notifies the adapter, while the
 * QuickIndexBar scrolls the RecyclerView to the first row of a tapped letter. A choice is returned
 * with setResult(RESULT_OK) and an Intent extra "data", after which the activity finishes.
 */
package au.com.valtevio.today.activity.SearchSchoolFrom;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.beans.life.LifeMenuBean;
import au.com.valtevio.today.utils.AppInfoUtil;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchSchoolFrom extends SwipeActivity {
    final String TAG = "SearchSchoolFrom";
    private RecyclerView rv;
    private QuickIndexBar QIBar;//代表右侧的QuickIndexBar
    private List<ContactsBean> namelist = new ArrayList<>();//保存数据//用来对数据进行排序
    private List<String> letters = new ArrayList<String>();//保存首字母
    /**
     * Full sorted list, built once in onCreate. Every search filters from it, so namelist can be
     * cleared and refilled without losing entries.
     */
    private List<ContactsBean> namelistAll = new ArrayList<>();
    private LinearLayoutManager manager;


    public SearchSchoolFrom() {

    }

    //再排序之后把首字幕刷新
    public void refreshLetters() {
        // Rebuilds the index from scratch in namelist order and keeps the first uppercased
        // character of each name only once. For example, names "Alpha", "#Beta", "apple" give [A,
        // #], because "apple" maps to an A that is already present. Each name needs at least one
        // character, since substring(0, 1) throws on an empty string.
        letters.clear();
        for (int i = 0; i < namelist.size(); i++) {
            String inter = namelist.get(i).name.substring(0, 1).toUpperCase();
            if (!letters.contains(inter)) {
                letters.add(inter);
            }
        }
        // Hands the new letters to the bar. This runs after the initial sort and after every
        // search that finds matches, so the bar lists only letters taken from the entries
        // currently in namelist.
        QIBar.setLETTERS(letters);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_school_from);


        BaseUtils.initToobarBar(this, R.id.app_toolbar);


        rv = findViewById(R.id.id_recyclerview);
        QIBar = findViewById(R.id.qib);
        String configUrl = "http://cdn.example/config/appInfo/lifeIndex.json";

        // Fetches the config text for this screen. It is parsed as JSON just below, so its shape
        // has to match LifeMenuBean with a university list.
        String s = AppInfoUtil.getInfoInstance().getAppinfo(configUrl, this);
        LogUtils.logi("SearchSchoolFromOPO)(*&&&&&&", s);

        Gson gson = new Gson();
        // Gson maps the text onto LifeMenuBean, and only its university list is used on this
        // screen.
        LifeMenuBean lifeMenuBean = gson.fromJson(s, LifeMenuBean.class);
        List<LifeMenuBean.UniverBean> universitys = lifeMenuBean.university;
        // Finishing without setResult leaves the caller with Android's default RESULT_CANCELED and
        // no data.
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The "all" extra reveals text_item. Its click returns RESULT_OK with no data Intent,
        // which lets the caller tell it apart from a picked row or a typed-in name, since both of
        // those carry a "data" extra.
        if (getIntent().getBooleanExtra("all", false)) {
            findViewById(R.id.text_item).setVisibility(View.VISIBLE);
        }

        findViewById(R.id.text_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // With the "isHidden" extra the select view is gone, so the not-found path below offers no
        // visible way to return a typed-in name, even though its listener is still set.
        if (getIntent().getBooleanExtra("isHidden", false)) {
            findViewById(R.id.select).setVisibility(View.GONE);
        }


        EditText editText = findViewById(R.id.et_selelct);

        // Filtering happens only in afterTextChanged; the other two callbacks are empty.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Because of the trim, input made only of spaces counts as an empty search and
                // brings back the full list.
                String text = editable.toString().trim();
                // namelist is cleared first and then refilled from namelistAll. Since namelistAll
                // is already sorted and is walked in order, the filtered results keep that sorted
                // order without another sort.
                namelist.clear();
                if (BaseUtils.isEmptyStr(text)) {
                    namelist.addAll(namelistAll);
                }else{
                    for (int i = 0; i < namelistAll.size(); i++) {
                        // Entries whose name has a "#" prefix are skipped. The rest are kept when
                        // name or cname contains text, and the test is a case-sensitive substring
                        // match.
                        if (!namelistAll.get(i).name.startsWith("#") && (namelistAll.get(i).name.contains(text) || namelistAll.get(i).cname.contains(text))) {
                            namelist.add(namelistAll.get(i));
                        }

                    }
                }
                // The watcher is attached before the adapter is set further down in onCreate. This
                // check skips the view updates for any edit that arrives while rv has no adapter,
                // but namelist is still refilled.
                if (rv.getAdapter()!=null){
                    // When there are matches, the empty-state view is hidden and the letters are
                    // rebuilt before the notify, so the index bar and the list reflect the same
                    // entries.
                    if (namelist.size() > 0) {
                        findViewById(R.id.show).setVisibility(View.GONE);
                        refreshLetters();
                        rv.getAdapter().notifyDataSetChanged();
                    } else {
                        // With no match, the empty-state view shows the typed text after a fixed
                        // message prefix, and select is armed to return that text as a new choice.
                        findViewById(R.id.show).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.next)).setText("没有找到 " + text);
                        // The listener is replaced on each search that finds nothing and captures
                        // that search's text, so a click returns the latest unmatched query. For
                        // example, typing "Foo" with no match returns a bean with id "5217" and
                        // with both name and cname set to "Foo".
                        findViewById(R.id.select).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                ContactsBean contactsBean = new ContactsBean();
                                contactsBean.id = "5217";
                                contactsBean.name = text;
                                contactsBean.cname = text;
                                intent.putExtra("data", contactsBean);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                    }
                }


            }
        });

        // The city code is read once here, so a later change does not rebuild the list while this
        // screen is open.
        int currentCityCode = CityEnum.CURRENT_CITY_TID;


        // Any exception thrown inside the loop ends it early. Entries added up to that point
        // remain in namelist and still go through the sort and the adapter setup below.
        try {
            for (int i = 0; i < universitys.size(); i++) {
                LifeMenuBean.UniverBean u = universitys.get(i);
                String tid = u.tid;
                String name = u.name;
                String cname = u.cname;
                //当前城市的学校另加一份以 # 开头的条目
                if (currentCityCode == 2113 || currentCityCode == 6421 || currentCityCode == 5274 || currentCityCode == 6422) {
                    // The plain entry is added after these branches anyway, so a school matched
                    // here appears twice. For example, city code 2113 with tid "5099" yields one
                    // bean named "#" + name and one named name, both with id "5099".
                    if (tid.equals("5099")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5100")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5108")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5107")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5113")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5116")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5109")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("1488349842")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }

                } else if (currentCityCode == 2114 || currentCityCode == 6423) {
                    // Each branch compares tid with its own fixed set using independent ifs. A tid
                    // equals at most one of these strings, so one university adds at most one "#"
                    // copy.
                    if (tid.equals("5101")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5103")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5118")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5136")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5115")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5132")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5120")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5123")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }

                } else if (currentCityCode == 4833 || currentCityCode == 6419 || currentCityCode == 5275 || currentCityCode == 6424) {
                    if (tid.equals("5104")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5135")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5130")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5119")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5127")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5110")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5144")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5114")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }

                } else if (currentCityCode == 5277) {
                    // Codes 5277 and 5276 each have a branch of their own, while the groups above
                    // share one branch across several codes.
                    if (tid.equals("5102")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5124")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5111")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("1488349902")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("1488349937")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("1488349979")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("1488350010")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("1488350038")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                } else if (currentCityCode == 5276) {
                    if (tid.equals("5105")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("1488350068")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5133")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5121")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5128")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("1488350089")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("1488350151")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("1488350175")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                } else {
                    // This else covers every city code not matched above, so each city code checks
                    // exactly one set of tids.
                    if (tid.equals("5106")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5122")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("1488350201")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5158")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }
                    if (tid.equals("5112")) {
                        ContactsBean contactsBean = new ContactsBean();
                        contactsBean.id = tid;
                        contactsBean.name = "#" + name;
                        contactsBean.cname = cname;
                        namelist.add(contactsBean);
                    }

                }

                // The plain entry is built for every university, with its name unchanged.
                ContactsBean contactsBean = new ContactsBean();
                contactsBean.name = name;
                contactsBean.id = tid;
                contactsBean.cname = cname;
                // Tid "5217" is left out of the plain entries, and no "#" set lists it, so it
                // never appears in the list. It is the same id that the not-found path gives to a
                // typed-in name.
                if (!tid.equals("5217")) {
                    namelist.add(contactsBean);
                }


            }
        } catch (Exception e) {
        }
        // Sorting uses ContactsBean's own ordering. It has to happen before the copy into
        // namelistAll and before refreshLetters, because the search results and the index letters
        // both take their order from this list.
        Collections.sort(namelist);
        namelistAll.addAll(namelist);

        // This first call relies on QIBar, which was looked up earlier in onCreate.
        refreshLetters();
        manager = new LinearLayoutManager(this);
        // Tells RecyclerView that changes to the adapter's contents do not change the view's own
        // size, so searches that resize namelist only rebind rows.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(manager);

        // The adapter is given namelist itself, the same list the search watcher clears and
        // refills before calling notifyDataSetChanged.
        final ContactsAdapter adapter = new ContactsAdapter(this, namelist);

        // Tapping a row returns that row's bean as the "data" extra and closes the screen.
        adapter.mListener = new ContactsAdapter.OnItemStateListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent i = new Intent();
                // The position indexes namelist, the list the adapter shows.
                i.putExtra("data", (Serializable) namelist.get(position));
                setResult(RESULT_OK, i);
                finish();
            }
        };
        // The sticky header decoration is built from the same adapter and is added right after the
        // adapter is set on rv.
        StickyHeaderDecoration mDecoration = new StickyHeaderDecoration(adapter);

        rv.setAdapter(adapter);
        rv.addItemDecoration(mDecoration);
        QIBar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String inter) {

                // The search runs over namelist, so it only finds entries that are currently
                // shown. It matches on the uppercased first character, the same key refreshLetters
                // used to build the bar.
                for (int i = 0; i < namelist.size(); i++) {
                    if (inter.equals(namelist.get(i).name.substring(0, 1).toUpperCase())) {
                        // The adapter is asked with the entry's original first character, not the
                        // uppercased one used for the match, so a name starting with a lowercase
                        // letter is looked up by that lowercase character.
                        int position = adapter.getPositionForSection(namelist.get(i).name.substring(0, 1).charAt(0));
                        // A position of -1 means the adapter found no row for that section, and
                        // nothing scrolls.
                        if (position != -1) {
                            // An offset of 0 puts that row flush with the top of the list.
                            manager.scrollToPositionWithOffset(position, 0);

                        }
                        // The loop stops at the first matching entry whether or not a scroll
                        // happened.
                        break;
                    }
                }
            }

            @Override
            public void onReset() {

            }
        });

    }


}
