/*
 * Binds the single header item of a book detail page from one JSON record. The header holds an
 * image gallery, title, price, update time, university, up to six labelled attribute entries laid
 * out two per row, and a description. onBindViewHolder reads the record in a fixed order inside
 * one try block. It first clears the public photoList, keyss and values lists and then fills them.
 * It hands the image URLs to initDetail, which rebuilds the gallery as Glide-loaded ImageViews.
 * TidUtils.getLabelByTid turns the attribute and university codes into display text, and an entry
 * whose label is empty is dropped.
 */
package au.com.valtevio.today.vadapters.lifecontent.book;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.TidUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookHeadAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    final String TAG = "BookHeadAdapter";
    private Activity mContext;
    ViewHolder viewHolder;
    /**
     * These lists are rebuilt on every bind. keyss and values stay index-aligned, so keyss[i] is
     * the caption for values[i]. photoList may be replaced by the list that Gson parses.
     */
    public List<String> photoList = new ArrayList<>(), keyss = new ArrayList<>(), values = new ArrayList<>();

    JSONObject jsonObject;

    /**
     * Keys read during bind are photo, pictures, aboutme, title, jiage, changed, university and
     * the six attribute keys listed in onBindViewHolder.
     */
    public BookHeadAdapter(Activity context, JSONObject jsonObject) {
        this.mContext = context;
        this.jsonObject = jsonObject;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.book_detail_head, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        viewHolder = (ViewHolder) holder;
        String jiage;
        // Clearing first keeps a rebind from appending entries after those of the previous bind.
        photoList.clear();
        keyss.clear();
        values.clear();
        // Starts empty, so an empty "pictures" array counts as having no pictures.
        List<String> picList = new ArrayList<>();
        // Any missing key, or a non-numeric price, throws and lands in the catch, which logs it. Steps are
        // ordered, so a missing "pictures" key leaves the title, price and every field after it
        // unset.
        try {
            JSONArray arrPhoto = jsonObject.getJSONArray("photo");
            // An empty array leaves photoList as the cleared list. A non-empty one is converted
            // through its JSON text into a new List that replaces photoList.
            if (arrPhoto != null && arrPhoto.length() > 0) {
                photoList.clear();
                // The anonymous TypeToken subclass keeps the List<String> element type, which
                // erasure would otherwise lose, so Gson knows what to build.
                Type listType = new TypeToken<List<String>>() {
                }.getType();
                photoList = new Gson().fromJson(arrPhoto.toString(), listType);
            }
            JSONArray arrPicture = jsonObject.getJSONArray("pictures");
            if (arrPicture != null && arrPicture.length() > 0) {
                picList.clear();
                Type listType = new TypeToken<List<String>>() {
                }.getType();
                picList = new Gson().fromJson(arrPicture.toString(), listType);
            }
            // The description block (ll_4 and txt_8) is hidden only when there are no pictures and
            // aboutme is empty; photos do not count toward this test.
            if (picList.size() == 0 && BaseUtils.isEmptyStr(jsonObject.getString("aboutme"))) {
                viewHolder.ll_4.setVisibility(View.GONE);
                viewHolder.txt_8.setVisibility(View.GONE);
            }
            // Photos are shown before pictures; see initDetail.
            initDetail(viewHolder.lin_detail_pics, photoList, picList);

            viewHolder.title.setText(jsonObject.getString("title"));

            // Price shows 面议 when it is empty, contains 面议, or parses to 0. Otherwise it is
            // formatted with car_price. A value that is not a number makes parseFloat throw,
            // which skips the rest of the bind.
            jiage = jsonObject.getString("jiage");
            if (BaseUtils.isEmptyStr(jiage)) {
                viewHolder.market_price.setText("面议");
            } else {
                if (jiage.contains("面议")) {
                    viewHolder.market_price.setText("面议");
                } else {
                    // For example, "0" or "0.00" parse to 0 and show 面议, while "12.5" goes to the
                    // car_price format.
                    if (Float.parseFloat(jiage) == 0) {
                        viewHolder.market_price.setText("面议");
                    } else {
                        // jiage is passed as the raw string into the car_price format resource,
                        // not as the parsed float.
                        viewHolder.market_price.setText(String.format(mContext.getResources().getString(R.string.car_price), jiage));
                    }

                }

            }
            Log.i("OPOIOIUYYTTTTT", "1");
            // "changed" is passed as a string to BaseUtils.formatMillisTimeUpdate for display.
            viewHolder.update_date.setText(BaseUtils.formatMillisTimeUpdate(jsonObject.getString("changed")));

            String university;
            university = jsonObject.getString("university");
            // The university row is shown only when the code has a non-empty label. Setting
            // VISIBLE explicitly restores a row hidden on an earlier bind.
            if (BaseUtils.isEmptyStr(TidUtils.getLabelByTid(university)))
                viewHolder.ll_university.setVisibility(View.GONE);
            else
                viewHolder.ll_university.setVisibility(View.VISIBLE);
            Log.i("OPOIOIUYYTTTTT", "2");

            // keys and keysDesc are parallel, so the same index pairs a field name with its
            // caption. Adding an attribute needs an entry in both lists, and the total must not
            // pass the six text-view pairs below.
            List<String> keys = new ArrayList<>();

            keys.add("newold");
            keys.add("book_version");
            keys.add("education");
            keys.add("booktype");
            keys.add("trading_addr");
            keys.add("book_notes");

            List<String> keysDesc = new ArrayList<>();
            keysDesc.add("新旧程度");
            keysDesc.add("书籍形式");
            keysDesc.add("书籍属于");
            keysDesc.add("书本类型 ");
            keysDesc.add("交易地点");
            keysDesc.add("有无笔记");
            for (int i=0; i<keys.size(); i++){
                Log.i("OPOIOIUYYTTTTT", "22");
                // Each raw value is a code mapped through getLabelByTid. Entries with an empty
                // label are skipped, so later ones move up. For example, if newold has no label,
                // book_version's caption and value take the first slot.
                String temp = jsonObject.getString(keys.get(i));
                temp = TidUtils.getLabelByTid(temp);
                if(!BaseUtils.isEmptyStr(temp)){
                    values.add(temp);
                    Log.i("OPOIOIUYYTTTTT", temp+"OOOOOO");
                    keyss.add(keysDesc.get(i));
                }
            }

            List<View> viewCore= new ArrayList<>();
            viewCore.add(viewHolder.ll_1);
            viewCore.add(viewHolder.ll_2);
            viewCore.add(viewHolder.ll_3);

            // each row shows two entries; hide the rows left empty
            for(int i=(keyss.size()+1)/2; i<viewCore.size(); i++){
                // With 3 entries, (3+1)/2 = 2 rows are used, so the loop starts at 2 and hides
                // only ll_3. With 0 entries, all three rows are hidden.
                viewCore.get(i).setVisibility(View.GONE);
                Log.i("OPOIOIUYYTTTTT", "99999999OOOOOO");
            }

            List<TextView> textViewCore= new ArrayList<>();
            textViewCore.add(viewHolder.txt_2);
            textViewCore.add(viewHolder.txt_3);
            textViewCore.add(viewHolder.txt_4);
            textViewCore.add(viewHolder.txt_5);
            textViewCore.add(viewHolder.txt_6);
            textViewCore.add(viewHolder.txt_7);

            List<TextView> textViewJiankTextCore= new ArrayList<>();
            textViewJiankTextCore.add(viewHolder.txt_22);
            textViewJiankTextCore.add(viewHolder.txt_33);
            textViewJiankTextCore.add(viewHolder.txt_44);
            textViewJiankTextCore.add(viewHolder.txt_55);
            textViewJiankTextCore.add(viewHolder.txt_66);
            textViewJiankTextCore.add(viewHolder.txt_77);

            // Slot i gets caption keyss[i] in the txt_22… views and value values[i] in the
            // matching txt_2… views.
            for (int i=0; i<keyss.size(); i++){
                textViewJiankTextCore.get(i).setText(keyss.get(i));
                textViewCore.get(i).setText(values.get(i));
            }
            // Shows the same label that decided ll_university's visibility above.
            viewHolder.txt_1.setText(TidUtils.getLabelByTid(jsonObject.getString("university")));
            viewHolder.txt_8.setText(jsonObject.getString("aboutme"));

        }catch (Exception e){
            // Logs with the stack trace. Views set before the failing step keep their new values,
            // and the rest keep whatever they showed before.
            Log.e(TAG, "Failed to bind book detail header", e);
        }
    }
    /**
     * Adds one ImageView per URL, photos first and then pictures. Each is full width and 316dp
     * tall with a 20dp top margin, converted to pixels by dip2px. Glide shows the same placeholder
     * drawable while loading and on error.
     */
    private void initDetail(LinearLayout lin_detail_pics, List<String> photoList, List<String> picList){
        // When both lists are empty, the gallery container is hidden and its existing child views
        // are left in place.
        if(picList.size()<=0 && photoList.size()<=0){
            lin_detail_pics.setVisibility(View.GONE);
        }else{
            lin_detail_pics.setVisibility(View.VISIBLE);
            // Removing the old images keeps a rebind from stacking a second gallery under the
            // first.
            lin_detail_pics.removeAllViews();
            if(photoList != null && photoList.size()>0){
                for (int i=0; i<photoList.size(); i++){

                    ImageView img = new ImageView(mContext);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseUtils.dip2px(mContext,316));
                    params.topMargin = BaseUtils.dip2px(mContext, 20);
                    img.setLayoutParams(params);
                    GlideApp.with(mContext)
                            .load(photoList.get(i))
                            .placeholder(R.drawable.icon_big_place_holder)
                            .error(R.drawable.icon_big_place_holder)
                            .into(img);
                    lin_detail_pics.addView(img);
                }
            }
            for (int i=0; i<picList.size(); i++){
                ImageView img = new ImageView(mContext);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseUtils.dip2px(mContext,316));
                params.topMargin = BaseUtils.dip2px(mContext, 20);
                img.setLayoutParams(params);
                GlideApp.with(mContext)
                        .load(picList.get(i))
                        .placeholder(R.drawable.icon_big_place_holder)
                        .error(R.drawable.icon_big_place_holder)
                        .into(img);
                lin_detail_pics.addView(img);
            }
        }
    }
    @Override
    public int getItemCount() {
        // One header item per adapter.
        return 1;
    }

    /**
     * Caches every view the header binds. The txt_22…txt_77 views hold captions, and txt_2…txt_7
     * hold the matching values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView title,
                market_price,
                update_date,
                txt_1,
                txt_2,
                txt_3,
                txt_4,
                txt_5,
                txt_6,
                txt_7,
                txt_22,
                txt_33,
                txt_44,
                txt_55,
                txt_66,
                txt_77,
                txt_8;
        LinearLayout lin_detail_pics;
        View ll_university, ll_1, ll_2, ll_3, ll_4;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            lin_detail_pics = (LinearLayout) itemView.findViewById(R.id.lin_detail_pics);
            market_price = (TextView) itemView.findViewById(R.id.market_price);
            update_date = (TextView) itemView.findViewById(R.id.update_date);
            txt_1 = (TextView) itemView.findViewById(R.id.txt_1);
            txt_2 = (TextView) itemView.findViewById(R.id.txt_2);
            txt_3 = (TextView) itemView.findViewById(R.id.txt_3);
            txt_4 = (TextView) itemView.findViewById(R.id.txt_4);
            txt_5 = (TextView) itemView.findViewById(R.id.txt_5);
            txt_6 = (TextView) itemView.findViewById(R.id.txt_6);
            txt_7 = (TextView) itemView.findViewById(R.id.txt_7);
            txt_22 = (TextView) itemView.findViewById(R.id.txt_22);
            txt_33 = (TextView) itemView.findViewById(R.id.txt_33);
            txt_44 = (TextView) itemView.findViewById(R.id.txt_44);
            txt_55 = (TextView) itemView.findViewById(R.id.txt_55);
            txt_66 = (TextView) itemView.findViewById(R.id.txt_66);
            txt_77 = (TextView) itemView.findViewById(R.id.txt_77);
            txt_8 = (TextView) itemView.findViewById(R.id.txt_8);
            ll_university = (View) itemView.findViewById(R.id.ll_university);
            ll_1= (View) itemView.findViewById(R.id.ll_1);
            ll_2= (View) itemView.findViewById(R.id.ll_2);
            ll_3= (View) itemView.findViewById(R.id.ll_3);
            ll_4= (View) itemView.findViewById(R.id.ll_4);

        }
    }
}
