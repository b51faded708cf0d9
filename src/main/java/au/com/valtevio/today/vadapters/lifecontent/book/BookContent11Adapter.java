/*
 * Lists book entries from a JSONArray, one row each with a title, a price text and the first
 * photo. A tap passes the entry's _id and domain_id to OtherSellAction.toOtherSell. The adapter
 * reads the array in place and keeps no other state: the row count follows the array's length, and
 * each bind reads the object at its position afresh.
 */
package au.com.valtevio.today.vadapters.lifecontent.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.vadapters.lifecontent.OtherSellAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookContent11Adapter extends RecyclerView.Adapter<BookContent11Adapter.MyViewHolder> {

    Context mContext;
    JSONArray jsonArray;

    private OtherSellAdapter.OtherSellAction mAction;

    public BookContent11Adapter(Context context, JSONArray jsonArray, OtherSellAdapter.OtherSellAction action) {
        super();
        this.mContext = context;
        this.jsonArray = jsonArray;
        mAction = action;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.book_detail_content_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Any JSON or parse failure ends binding of this row. The price, image and click listener
        // are then cleared so nothing from a previous row remains.
        try {
            final JSONObject jsonObject = jsonArray.getJSONObject(position);
            holder.title.setText(jsonObject.getString("title"));

            // jiage is read with getString, so a missing key throws and the catch below clears the
            // row.
            String price = jsonObject.getString("jiage");
            if (BaseUtils.isEmptyStr(price)) {
                // An empty price, a text containing 面议 and a numeric zero all end up as the same
                // 面议 label.
                holder.market_price.setText("面议");
            } else {
                if (price.contains("面议")) {
                    holder.market_price.setText("面议");
                } else {
                    // Text that is not a number throws NumberFormatException here, so the row is
                    // cleared.
                    if (Float.parseFloat(price) == 0) {
                        // Zero in any numeric spelling counts, so "0", "0.0" and "0.00" all parse
                        // to 0 and take this branch.
                        holder.market_price.setText("面议");
                    } else {
                        // The original string, not the parsed float, fills car_price, so "12.50"
                        // keeps its trailing zero.
                        holder.market_price.setText(String.format(mContext.getResources().getString(R.string.car_price), price));
                    }
                }
            }

            // Only the first URL in photo is loaded. An empty array clears the image.
            if (jsonObject.getJSONArray("photo").length() > 0) {
                GlideApp.with(mContext)
                        .load(jsonObject.getJSONArray("photo").getString(0))
                        .placeholder(R.color.img_bg)
                        .error(R.color.img_bg)
                        .centerCrop()
                        .into(holder.img);
            } else {
                // Clearing cancels any load still pending for this recycled view, so an earlier
                // row's photo cannot arrive later and replace the placeholder color.
                GlideApp.with(mContext).clear(holder.img);
                holder.img.setImageResource(R.color.img_bg);
            }

            holder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ids are read from the captured object at tap time; if either key is
                    // missing, the tap does nothing.
                    try {
                        String nid = jsonObject.getString("_id");
                        String domainId = jsonObject.getString("domain_id");

                        mAction.toOtherSell(nid, domainId);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            holder.market_price.setText("");
            GlideApp.with(mContext).clear(holder.img);
            holder.img.setImageResource(R.color.img_bg);
            holder.clickView.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        // Reads the array length directly, so the owner must notify the adapter when the array
        // changes.
        return jsonArray.length();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView market_price;
        TextView title;
        ImageView img;
        View clickView;


        public MyViewHolder(View itemView) {
            super(itemView);
            // Views are looked up by id once per holder and reused for every row the holder later
            // shows.
            market_price = (TextView) itemView.findViewById(R.id.market_price);
            title = (TextView) itemView.findViewById(R.id.title);
            img = (ImageView) itemView.findViewById(R.id.img);
            clickView = itemView.findViewById(R.id.clickView);
        }
    }
}
