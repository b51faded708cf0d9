/*
 * Holds the single LinearLayout content container of a guide row for the adapter to fill.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

public class TypeGuideHolder extends RecyclerView.ViewHolder {

    public TypeGuideHolder(View itemView) {
        super(itemView);

        // The only lookup here, so the layout must supply ll_content as a LinearLayout.
        ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);


    }
    public LinearLayout ll_content;



}
