/*
 * Shows picture-news entries as rows, each holding a resizable image and an optional title, and
 * reuses rows through ViewHolder tags. Glide loads each photo and keeps both the source and the
 * transformed image in its disk cache.
 */
package au.com.valtevio.today.adapters.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.beans.news.PicNewsBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.views.ResizableImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class PicNewsAdapter extends BaseAdapter {

	List<PicNewsBean> mList;
	
	Context ctx;
	
	public PicNewsAdapter(List<PicNewsBean> list, Context ctx){
		this.mList = list;
		this.ctx = ctx;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_list_picnews, null);
	        holder.iv_photo = (ResizableImageView) convertView.findViewById(R.id.iv_photo);
	        holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final PicNewsBean item = mList.get(position);
		
		// Set title
		if(BaseUtils.isEmptyStr(item.getTitle())){
			// An empty title hides the view. A non-empty title makes it visible again, which a
			// recycled row that was hidden needs.
			holder.tv_title.setVisibility(View.GONE);
		}else{
			holder.tv_title.setText(item.getTitle());
			holder.tv_title.setVisibility(View.VISIBLE);
		}
		
		// Set image
		try {

			// Glide replaces any pending request on a reused target, so the placeholder shows
			// until this row's photo loads. Any exception thrown while building the request is
			// ignored.
			GlideApp.with(ctx)
					.load(item.getPhoto())
					.placeholder(R.drawable.base_load_default_img)
					.error(R.drawable.base_load_default_img)
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.into(holder.iv_photo);

		} catch(Exception e) {
			
		}
		
		return convertView;
	}

	class ViewHolder{
		ResizableImageView iv_photo;
		TextView tv_title;
	}

}
