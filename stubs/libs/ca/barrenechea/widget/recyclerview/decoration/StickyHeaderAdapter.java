// Stand-in for header-decor (ca.barrenechea.header-decor:header-decor, not served here): what an
// adapter supplies so StickyHeaderDecoration can draw section headers. Items with equal
// consecutive header ids share one header.
package ca.barrenechea.widget.recyclerview.decoration;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewHolder, int position);
}
