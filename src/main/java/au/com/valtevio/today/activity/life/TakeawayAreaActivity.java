/*
 * Presents the delivery areas passed in under "areaList" as a letter-indexed checklist and hands
 * the choice back when the back button is pressed. initComponent copies and sorts the beans, pins
 * a key-"0" "all areas" row to the top, and wires the side bar and row clicks. Each toggle flips a
 * flag in mListData and calls setChoiceText, which keeps the summary view's text and tag in step.
 * onClick returns the joined names, the joined keys, the list and any incoming "bean" extra with
 * RESULT_OK.
 */
package au.com.valtevio.today.activity.life;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.SwipeActivity;
import au.com.valtevio.today.adapters.life.CheckAreaAdapter;
import au.com.valtevio.today.beans.life.VidJsonBean;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.views.sort.PinyinComparator;
import au.com.valtevio.today.views.sort.SideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 *外卖配送区域
 */

public class TakeawayAreaActivity extends SwipeActivity implements View.OnClickListener {
    private String TAG = "TakeawayAreaActivity";
    private SideBar sidebar;
    private ListView listView;
    private TextView dialog;
    private List<VidJsonBean> mListData;
    private CheckAreaAdapter mAreaAdapter;
    private TextView m_tv_choice;

    /**
     * Limit on rows checked at once; at the limit a click can only uncheck.
     */
    private int maxChoiceCount = 1000;// 最大选择数，默认为1000

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takeaway_area);
        BaseUtils.initToobarBar(this,R.id.app_toolbar);
        TextView textView = (TextView)findViewById(R.id.head_title);
        textView.setText("配送区域");
        findViewById(R.id.backBtn).setOnClickListener(this);
        initComponent();
    }

    /**
     * Builds new beans instead of editing the incoming ones, using the value itself as the sort
     * string. The index letter is the value's first character upper-cased when it is A–Z, so
     * "sydney" files under "S" and a value starting with a digit or a Chinese character files
     * under "#".
     */
    private List<VidJsonBean> getData(List<VidJsonBean> listDatas){
        List<VidJsonBean> mlist = new ArrayList<>();

        for (int i = 0; i < listDatas.size(); i++){
            String firstLetter = listDatas.get(i).getValue().substring(0,1).toUpperCase();
            VidJsonBean bean = new VidJsonBean();
            bean.setValue(listDatas.get(i).getValue());
            bean.setKey(listDatas.get(i).getKey());
            bean.setChecked(listDatas.get(i).isChecked());
            bean.setPinYin(listDatas.get(i).getValue());
            if (firstLetter.matches("[A-Z]")){
                bean.setFirstPinYin(firstLetter);
            }else {
                bean.setFirstPinYin("#");
            }


            mlist.add(bean);
        }

        return mlist;
    }

    private void initComponent(){
        sidebar = (SideBar)findViewById(R.id.sidebar);
        listView = (ListView)findViewById(R.id.listview);
        dialog = (TextView)findViewById(R.id.dialog);
        m_tv_choice = (TextView)findViewById(R.id.tv_choice);

        sidebar.setTextView(dialog);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // A result of -1 means no row starts with that letter, so the list stays where it
                // is.
                int position = mAreaAdapter.getPositionForSelection(letter.charAt(0));
                if (position != -1){
                    listView.setSelection(position);
                }
            }
        });

         mListData = (ArrayList<VidJsonBean>)getIntent().getSerializableExtra("areaList");
        mListData = getData(mListData);
        // Sorting first means the key-"0" row, moved or added below, sits above every letter
        // section.
        Collections.sort(mListData, new PinyinComparator());

        boolean flag = false;
        for (int i = 0; i < mListData.size(); i++){
            if (mListData.get(i).getKey().equals("0")){
                flag = true;
                VidJsonBean j = mListData.get(i);
                mListData.remove(i);
                mListData.add(0,j);
                break;
            }
        }

        // When the data has no key-"0" row, an unchecked "all areas" row is created at the top,
        // indexed under "A".
        if (!flag){
            VidJsonBean j = new VidJsonBean();
            j.setValue("所有区域");
            j.setKey("0");
            j.setFirstPinYin("A");
            mListData.add(0,j);
        }

        // Called before the adapter is set, so rows that arrived checked already show in the
        // summary.
        setChoiceText();
        mAreaAdapter = new CheckAreaAdapter(this, mListData);
        listView.setAdapter(mAreaAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The count is taken before this click is applied; position indexes mListData, the
                // list given to the adapter.
                int count = 0;
                for (int i = 0; i < mListData.size(); i++){
                    if (mListData.get(i).isChecked()){
                        count ++;
                    }
                }

                // At the limit a checked row is unchecked, but an unchecked row is left alone.
                if (count >= maxChoiceCount){
                    if (mListData.get(position).isChecked()){
                        mListData.get(position).setChecked(!mListData.get(position).isChecked());
                        setChoiceText();
                    }

                    mAreaAdapter.notifyDataSetChanged();
                    return;
                }

                mListData.get(position).setChecked(!mListData.get(position).isChecked());
                setChoiceText();

                mAreaAdapter.notifyDataSetChanged();
            }
        });

    }


    private void setChoiceText(){
        String sumStr = "";
        String sumKey = "";
        boolean hasData = false;

        // Each checked name and key gets a trailing comma, which is cut off below: "Sydney" (key
        // "3") and "Parramatta" (key "7") give the text "Sydney,Parramatta" and the tag "3,7".
        // With nothing checked, both become empty.
        for (int i = 0; i < mListData.size(); i++){
            if (mListData.get(i).isChecked()){
                sumStr = sumStr  + mListData.get(i).getValue() +",";
                sumKey = sumKey + mListData.get(i).getKey() + ",";
                hasData = true;
            }
        }
        if (hasData){
            if (sumStr.length() > 0){
                m_tv_choice.setText(sumStr.substring(0,sumStr.length() - 1));
                m_tv_choice.setTag(sumKey.substring(0,sumKey.length() - 1));
            }
        }else {
            m_tv_choice.setText("");
            m_tv_choice.setTag("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backBtn:

                // Recomputed here so the returned strings match the checks at the moment of
                // leaving.
                setChoiceText();

                Intent intent = new Intent();
                intent.putExtra("areaValue",m_tv_choice.getText().toString());
                if (m_tv_choice.getTag() != null) {
                    intent.putExtra("areaKey", m_tv_choice.getTag().toString());
                }else {
                    intent.putExtra("areaKey","");
                }
                intent.putExtra("areaList",(Serializable) mListData);
                if (getIntent().getSerializableExtra("bean") != null){
                    intent.putExtra("bean",getIntent().getSerializableExtra("bean"));
                }

                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }
}
