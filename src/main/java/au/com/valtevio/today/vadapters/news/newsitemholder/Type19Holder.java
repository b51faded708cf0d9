/*
 * Caches a large picture with title, time and source-name text views for a big-image news row;
 * tv_time and tv_sourcename come from the ids named time and sourcename.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.R;

public class Type19Holder extends RecyclerView.ViewHolder {

    public ImageView iv_big_pic;
    public TextView title, tv_time, tv_sourcename;

    public Type19Holder(View view) {
        super(view);
        iv_big_pic = (ImageView) view.findViewById(R.id.iv_big_pic);
        title = (TextView) view.findViewById(R.id.title);
        tv_time = (TextView) view.findViewById(R.id.time);
        tv_sourcename = (TextView) view.findViewById(R.id.sourcename);
    }
}
