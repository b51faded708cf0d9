/*
 * Plain RecyclerView.ViewHolder that only wraps the item view and caches no child views.
 */
package au.com.valtevio.today.vadapters.news.newsitemholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(View view) {
        super(view);
    }
}
