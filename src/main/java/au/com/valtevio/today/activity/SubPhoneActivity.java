/*
 * Loads three parallel resource arrays (area names, dial codes, flag drawables) and lists them in
 * a ListView. AreaAdapter and the item click handler both index all three arrays by list position,
 * so entry i in each array describes the same area.
 */
package au.com.valtevio.today.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.utils.BaseUtils;

/**
 * Area-code picker of the phone fields. A tapped row returns RESULT_OK with "subPhone" (the dial
 * code, e.g. "+61"), "choosearea" (the area name) and "national_flag" (the flag drawable id).
 */
public class SubPhoneActivity extends SwipeActivity {

    /**
     * All three are indexed by row position. The row count comes from areaCodes, so areaNames and
     * areaFlags must be at least as long, or a row index runs past their end.
     */
    private String[] areaNames;
    private String[] areaCodes;
    private int[] areaFlags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_phone);
        BaseUtils.initToobarBar(this, R.id.app_toolbar);
        ((TextView) findViewById(R.id.head_title)).setText(R.string.user_sub_phone_title);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        areaNames = getResources().getStringArray(R.array.user_area_names);
        areaCodes = getResources().getStringArray(R.array.user_area_codes);
        // The TypedArray turns each entry into a drawable id, and an entry without one falls back
        // to R.drawable.australia. It is recycled once the ids are copied into areaFlags.
        TypedArray flags = getResources().obtainTypedArray(R.array.user_area_flags);
        areaFlags = new int[flags.length()];
        for (int i = 0; i < areaFlags.length; i++) {
            areaFlags[i] = flags.getResourceId(i, R.drawable.australia);
        }
        flags.recycle();

        ListView listView = findViewById(R.id.lv_sub_phone);
        listView.setAdapter(new AreaAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The three extras are read from the same position, so the code, name and flag
                // always belong to one area.
                Intent data = new Intent();
                data.putExtra("subPhone", areaCodes[position]);
                data.putExtra("choosearea", areaNames[position]);
                data.putExtra("national_flag", areaFlags[position]);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private class AreaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes from areaCodes alone.
            return areaCodes.length;
        }

        @Override
        public Object getItem(int position) {
            return areaCodes[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused, and all three fields are set again for the new
            // position.
            if (convertView == null) {
                convertView = LayoutInflater.from(SubPhoneActivity.this).inflate(R.layout.item_sub_phone, parent, false);
            }
            ((ImageView) convertView.findViewById(R.id.iv_area_flag)).setImageResource(areaFlags[position]);
            ((TextView) convertView.findViewById(R.id.tv_area_name)).setText(areaNames[position]);
            ((TextView) convertView.findViewById(R.id.tv_area_code)).setText(areaCodes[position]);
            return convertView;
        }
    }
}
