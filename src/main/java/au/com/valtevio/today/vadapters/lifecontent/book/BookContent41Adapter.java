/*
 * Renders book entries from a JSONArray as rows with labels, a university title, an update date, a
 * price, the first photo and a seen state, and passes a tap to OtherSellAction.toOtherSell.
 * BookContent4Adapter builds it on each bind over its own array and action. Each onBindViewHolder
 * call reads one JSONObject and maps its fields through TidUtils, BaseUtils and HistoryDataSource.
 * The holder keeps the layout's original text colors so that a row can return from the gray seen
 * style.
 */
package au.com.valtevio.today.vadapters.lifecontent.book;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.vadapters.lifecontent.OtherSellAdapter;
import au.com.valtevio.today.views.TextViewFixTouchConsume;
import au.com.valtevio.today.views.autolable.AutoLabelUI_Min;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookContent41Adapter extends RecyclerView.Adapter<BookContent41Adapter.MyViewHolder> {

    Context mContext;
    JSONArray jsonArray;
    private OtherSellAdapter.OtherSellAction mAction;

    public BookContent41Adapter(Context context, JSONArray jsonArray, OtherSellAdapter.OtherSellAction action) {
        super();
        this.mContext = context;
        this.jsonArray = jsonArray;
        mAction = action;
    }

    /**
     * This constructor sets only the context; the array and the action stay null.
     */
    public BookContent41Adapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.i("OPOPOPOPOPO()(**&&&&&","PPPPPPP");
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.book_detail_content_item_2, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        try {
            final JSONObject jsonObject = jsonArray.getJSONObject(position);
            // The title field goes to the name view, while the title view shows the university
            // value passed through TidUtils.getLabelByTid.
            String cnname = jsonObject.getString("title");
            holder.title.setText(TidUtils.getLabelByTid(jsonObject.getString("university")));
            // The labels are optional: a missing or unreadable cateidMap is caught here, so the
            // rest of the row still binds.
            try {
                String cateidMap = jsonObject.getString("cateidMap");
                if (!BaseUtils.isEmptyStr(cateidMap)) {
                    // cateidMap is a comma-separated list: for "3,7", each of 3 and 7 is passed to
                    // TidUtils.getLabelByTid, and the resulting list goes to the on_betop label
                    // view.
                    String[] sts = cateidMap.split(",");
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < sts.length; i++) {
                        names.add(TidUtils.getLabelByTid(sts[i]));
                    }
                    BaseUtils.setText(mContext,holder.on_betop,names);
                }
            } catch (Exception e) {}

            BaseUtils.setText(mContext,holder.name, cnname,false);

            // changed is passed as a string to BaseUtils.formatMillisTimeUpdate, which produces
            // the date text.
            holder.date.setText(BaseUtils.formatMillisTimeUpdate(jsonObject.getString("changed")));
            String price = jsonObject.getString("jiage");
            if (BaseUtils.isEmptyStr(price)) {
                holder.price.setText("面议");
            } else {
                if (price.contains("面议")) {
                    holder.price.setText("面议");
                } else {
                    // A price that does not parse as a number is shown as given.
                    if (BaseUtils.isZeroPrice(price)) {
                        holder.price.setText("面议");
                    } else {
                        SpannableString tvInfo = new SpannableString(String.format(mContext.getResources().getString(R.string.car_price), price));
                        // Only the first character of the formatted price, from index 0 up to 1,
                        // is set to 13 dp; the rest keeps the view's own text size.
                        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13,true);
                        tvInfo.setSpan(ass,0,1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.price.setText(tvInfo);

                    }
                }
            }



            if (jsonObject.getJSONArray("photo").length() > 0){
                GlideApp.with(mContext)
                        .load(jsonObject.getJSONArray("photo").getString(0))
                        .placeholder(R.color.img_bg)
                        .error(R.color.img_bg)
                        .centerCrop()
                        .into(holder.photo1);
            } else {
                // Clearing cancels a pending load into the recycled view; no placeholder image is
                // set afterwards.
                GlideApp.with(mContext).clear(holder.photo1);
            }



            // _id must parse as a long; a non-numeric id throws here and the outer catch ends
            // binding, so the colors and the click listener stay as the recycled holder had them.
            boolean isSeen = HistoryDataSource.getInstance(mContext).isInHistory(Long.parseLong(jsonObject.getString("_id")),
                    1);

            if(isSeen){
                holder.title.setTextColor(Color.GRAY);
                holder.date.setTextColor(Color.GRAY);
            } else {
                // Restoring the colors saved in the holder undoes the gray of a seen row that this
                // holder showed earlier.
                holder.title.setTextColor(holder.titleColors);
                holder.date.setTextColor(holder.dateColors);
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // If _id or domain_id is missing at tap time, the tap does nothing.
                    try {
                        String nid = jsonObject.getString("_id");
                        String domainId = jsonObject.getString("domain_id");

                        mAction.toOtherSell(nid, domainId);
                    } catch (Exception e) {

                    }

                }
            });

        } catch (Exception e) {

        }

    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView photo1;
        public TextView name;
        public TextViewFixTouchConsume title;
        public AutoLabelUI_Min on_betop;
        public TextView date;

        public TextViewFixTouchConsume  price;
        View layoutRoot;
        ColorStateList titleColors;
        ColorStateList dateColors;

        public MyViewHolder(View itemView) {
            super(itemView);

            layoutRoot = itemView.findViewById(R.id.layout_root);

            photo1 = (ImageView) itemView.findViewById(R.id.image1);

            name = (TextView) itemView.findViewById(R.id.name);

            title = (TextViewFixTouchConsume) itemView.findViewById(R.id.title);

            on_betop = (AutoLabelUI_Min) itemView.findViewById(R.id.on_be_top);

            date = (TextView) itemView.findViewById(R.id.update_date);

            price = (TextViewFixTouchConsume) itemView.findViewById(R.id.market_price);

            // Captured when the holder is created, before any bind can turn the views gray, so
            // these are the layout's own colors.
            titleColors = title.getTextColors();
            dateColors = date.getTextColors();
        }
    }
}
