/*
 * Lists hot or related news entries through the RevHotInterface view. Each entry is drawn as an
 * embedded news row with a title, a source or label badge, a comment count, a divider and the
 * first photo. The two-argument constructor shares the caller's list, while the HotNewsBean and
 * RelatedNewsBean constructors copy into the adapter's own list. refreshAdapter replaces the
 * HotNewsBean entries and setDate appends them. Rows are recycled through ViewHolder tags, so
 * getView resets every view it touches.
 */
package au.com.valtevio.today.adapters.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.HotNewsBean;
import au.com.valtevio.today.beans.news.RelatedNewsBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.interfaces.RevHotInterface;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点新闻列表适配器
 */
public class RelevantHotAdapter extends BaseAdapter {

	private static final String TAG = "RelevantHotAdapter";

	/**
	 * Starts as the adapter's own empty list; the two-argument constructor replaces it with the
	 * caller's list.
	 */
	private List<RevHotInterface> revHotList = new ArrayList<>();

	private Context mContext;

	public RelevantHotAdapter(Context context) {
		this.mContext = context;

	}


	/**
	 * The caller's list becomes the adapter's list, so later changes to it, and any clear done by
	 * refreshAdapter, act on that same list.
	 */
	public RelevantHotAdapter(Context context, List<RevHotInterface> beanList) {

		revHotList.clear();
		LogUtils.logi(TAG,"所有 beanList size",""+beanList.size());
		this.mContext = context;
		revHotList = beanList;


	}
	public RelevantHotAdapter(Context context, List<HotNewsBean> beanList, int height) {

		revHotList.clear();
		LogUtils.logi(TAG,"热门新闻 222 beanList size",""+beanList.size());
		this.mContext = context;
		revHotList.addAll(beanList);

	}

	public RelevantHotAdapter(Context context, List<RelatedNewsBean> beanList, String string) {

		revHotList.clear();
		LogUtils.logi(TAG,"相关新闻 111 beanList size",""+beanList.size());
		this.mContext = context;
		revHotList.addAll(beanList);
	}

	/**
	 * Replaces the contents but does not call notifyDataSetChanged, so the caller must notify for
	 * the list to redraw.
	 */
	public void refreshAdapter(List<HotNewsBean> beanList){

		revHotList.clear();
		LogUtils.logi(TAG,"热门新闻 222 beanList size",""+beanList.size());
		revHotList.addAll(beanList);
	}

	/**
	 * Returns null for a position at or beyond the end instead of throwing.
	 */
	public RevHotInterface getItemRev(int position){

		if (revHotList != null && revHotList.size() > position ){
			return revHotList.get(position);
		}
		return null;
	}

	/**
	 * Appends to the current entries and redraws at once.
	 */
	public void setDate(List<HotNewsBean> beanList){
		revHotList.addAll(beanList);
		this.notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return revHotList.size();
	}

	@Override
	public Object getItem(int position) {

		return revHotList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {

			final RevHotInterface item = revHotList.get(position);

			final ViewHolder viewHolder;

			if (convertView != null) {

				viewHolder = (ViewHolder) convertView.getTag();
			} else {

				viewHolder = new ViewHolder();

				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_list_embed_news, parent, false);
				viewHolder.photo = (ImageView) convertView.findViewById(R.id.image);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.source_name = (TextView) convertView.findViewById(R.id.source);
				viewHolder.comm_nums = (TextView) convertView.findViewById(R.id.comm_nums);
				viewHolder.view_drvier = convertView.findViewById(R.id.view_drvier);
				viewHolder.headline = (TextView) convertView.findViewById(R.id.news_item_headline);

				convertView.setTag(viewHolder);
			}

			viewHolder.title.setText(item.getTitle());

			// An empty source name clears the text, which may come from a recycled row.
			if (!BaseUtils.isEmptyStr(item.getSource_name())) {

				viewHolder.source_name.setText(item.getSource_name());
			} else {
				viewHolder.source_name.setText("");
			}


			int comments = 0;

			try {
				// A missing or non-numeric count stays at 0 and the label is hidden, so stale text
				// from a recycled row is never visible. For example, "5" shows "5 评论".
				comments = Integer.parseInt(item.getComm_nums());
				viewHolder.comm_nums.setText(comments + " 评论");
			} catch (Exception e) {

			}

			if (comments > 0) {
				viewHolder.comm_nums.setVisibility(View.VISIBLE);
			}else {
				viewHolder.comm_nums.setVisibility(View.GONE);
			}

			// The divider is hidden when the list holds exactly one entry.
			if (revHotList.size() == 1) {

				viewHolder.view_drvier.setVisibility(View.GONE);

			} else {

				viewHolder.view_drvier.setVisibility(View.VISIBLE);
			}


			String annotation = item.getAnnotation();

			if (!TextUtils.isEmpty(annotation)) {

				// When the annotation yields a non-empty label, that label takes the source line's
				// place as a badge. An annotation with no label falls back to showing the source.
				String tidLabel =  TidUtils.getLabelByTid(annotation);

				if (!TextUtils.isEmpty(tidLabel)){
					viewHolder.headline.setText(tidLabel);
					viewHolder.headline.setVisibility(View.VISIBLE);
					viewHolder.source_name.setVisibility(View.GONE);
				}else {
					viewHolder.headline.setVisibility(View.GONE);
					viewHolder.source_name.setVisibility(View.VISIBLE);
				}

			} else {
				viewHolder.headline.setVisibility(View.GONE);
				viewHolder.source_name.setVisibility(View.VISIBLE);
			}

			// Clearing the target and setting the default image first keeps a recycled row from
			// showing the previous row's photo, both while this one loads and when this entry has
			// no photo.
			GlideApp.with(mContext).clear(viewHolder.photo);
			viewHolder.photo.setImageResource(R.drawable.base_load_default_img);

			if (item.getPhoto() != null && item.getPhoto().size() > 0 ) {

				// Only the first photo is used. An empty first URL skips loading, so the row
				// shows the default image.
				if (!TextUtils.isEmpty(item.getPhoto().get(0))){

					GlideApp.with(mContext).load(item.getPhoto().get(0)).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(viewHolder.photo);
				}
			}


		} catch (Exception e) {

			// Any failure is only logged, and the row is returned as far as it was bound.
			LogUtils.logi(TAG,"getView e",e.getMessage());
		}

		return convertView;
	}


	private class ViewHolder {

		public ImageView photo;
		public TextView title, source_name, comm_nums;
		public View view_drvier;
		public TextView headline;
	}


}
