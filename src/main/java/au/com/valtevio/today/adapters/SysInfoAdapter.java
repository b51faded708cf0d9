/*
 * Binds a list of SysMessageBean entries to rows that show a circular avatar, a nickname and a
 * message body whose form depends on the bean's type. getView inflates item_list_sys_message only
 * when no recycled row is given, and caches its views in a ViewHolder stored as the row's tag.
 * Type "1" shows text, optionally with a blue underlined link title that opens the bean's URL on
 * tap. Type "2" shows a tappable picture, and any other type shows both text and picture with no
 * click handling. refreshData swaps the backing list and asks the list view to redraw.
 */
package au.com.valtevio.today.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.valtevio.today.R;
import au.com.valtevio.today.WebActivity;
import au.com.valtevio.today.activity.news.MaxPictureActivity;
import au.com.valtevio.today.beans.user.SysMessageBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.NewsUtils;

import java.util.ArrayList;
import java.util.List;

public class SysInfoAdapter extends BaseAdapter {
	/**
	 * 日志输出TAG
	 */
	public static final String TAG = "CommAdapter";
	Context mContext;
	/**
	 * Replaced by the constructor's argument, so the list passed in must not be null, since
	 * getCount calls size() on it.
	 */
	List<SysMessageBean> mMessageList = new ArrayList<>();
	/**
	 * Held only for getList/setList; the row binding below never reads it.
	 */
	ArrayList<String> list;

	/**
	 * 构造器
	 */
	public SysInfoAdapter(Context context, List<SysMessageBean> mMessageList) {
		this.mContext = context;
		this.mMessageList = mMessageList;
	}

	/**
	 * 刷新列表数据
	 * 
	 * @param mMessageList
	 */
	public void refreshData(List<SysMessageBean> mMessageList) {
		// Only the reference is stored, so the adapter reads whatever list the caller passes in at
		// each bind.
		this.mMessageList = mMessageList;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mMessageList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;

	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids change whenever the list is reordered.
		return position;
	}

	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final SysMessageBean data = mMessageList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_sys_message, null);
			holder.rl_message = (RelativeLayout) convertView
					.findViewById(R.id.rl_message);
			holder.iv_message = (ImageView) convertView
					.findViewById(R.id.iv_message);
			holder.tv_message = (TextView) convertView
					.findViewById(R.id.tv_message);
			holder.iv_avatar = (ImageView) convertView
					.findViewById(R.id.iv_avatar);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(data.getNickyname());
		// Listeners are cleared first because a recycled row may still carry a click handler from
		// an earlier message of another type; type "3" and later rows rely on this to stay inert.
		holder.tv_message.setOnClickListener(null);
		holder.iv_message.setOnClickListener(null);
		GlideApp.with(mContext).load(data.getAvatar())
				.placeholder(R.drawable.ic_launcher)
				.error(R.drawable.ic_launcher)
				.transform(new GlideCircleTransform(mContext))
				.into(holder.iv_avatar);
		if (data.getType().equals("1")) {
			holder.iv_message.setVisibility(View.GONE);
			holder.tv_message.setVisibility(View.VISIBLE);
			// Plain text is set first and is replaced below by a styled copy only when a link
			// title is present.
			holder.tv_message.setText(data.getContent());
			if(!BaseUtils.isEmptyStr(data.getUrltitle()))
			{
				SpannableStringBuilder builder = new SpannableStringBuilder(data.getContent());  
				ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.BLUE);   
				// indexOf finds the first occurrence only: content "Read more here" with title
				// "here" gives index 10, so both spans cover characters 10 to 14. When the title
				// is absent, index is -1, no span is applied, but the tap handler is still
				// attached.
				int index = data.getContent().indexOf(data.getUrltitle());
				if(index >=0)
				{
					builder.setSpan(redSpan, index, index + data.getUrltitle().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
				UnderlineSpan underlineSpan =new UnderlineSpan();  
				if(index >=0)
				{
					builder.setSpan(underlineSpan, index, index + data.getUrltitle().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
				}
				holder.tv_message.setText(builder);
				holder.tv_message.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!BaseUtils.isEmptyStr(data.getUrl())) {
                            // A URL that parses without a host makes the tap do nothing.
                            String host = Uri.parse(data.getUrl()).getHost();
                            if (host == null) {
                                return;
                            }
                            // Hosts that contain neither domain fragment are handled here. URLs
                            // containing the checked fragment go to NewsUtils.openKanTV, and the
                            // rest open in WebActivity. Matching hosts go to
                            // NewsUtils.openGuideNews instead.
                            if (!host.contains("today.com") && !host.contains("jinriaozhou.com")) {
                                if (data.getUrl().contains("kantv.im")) {
                                    NewsUtils.openKanTV((Activity) mContext, data.getUrl());
                                    return;
                                }
								Intent intent = new Intent(mContext,
										WebActivity.class);
								intent.putExtra("title", data.getUrltitle());
								intent.putExtra("url", data.getUrl());
								intent.putExtra("from_activity", "SysMessageActivity");
								// The cast means the adapter must be built with an Activity as its
								// context.
								BaseUtils.startActivity((Activity) mContext, intent);
							} else {
								NewsUtils.openGuideNews(mContext, data.getUrl());
							}
						}
					}
				});
			}
		} else if (data.getType().equals("2")) {
			holder.iv_message.setVisibility(View.VISIBLE);
			holder.tv_message.setVisibility(View.GONE);
			GlideApp.with(mContext).load(data.getPhoto())
					.placeholder(R.drawable.base_load_default_img)
					.error(R.drawable.base_load_default_img)
					.into(holder.iv_message);
			// The picture tap uses the same URL routing as the text branch, but falls back to the
			// full-screen picture viewer when the bean has no URL.
			holder.iv_message.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (!BaseUtils.isEmptyStr(data.getUrl())) {
                            // Any exception thrown in this handler, including one from a URL with
                            // no host, ends in the catch below, which only logs it.
                            if (!Uri.parse(data.getUrl()).getHost().contains("today.com") && !Uri.parse(data.getUrl()).getHost().contains("jinriaozhou.com")) {
                                if (data.getUrl().contains("kantv.im")) {
                                    NewsUtils.openKanTV((Activity) mContext, data.getUrl());
                                    return;
                                }
								Intent intent = new Intent(mContext,
										WebActivity.class);
								intent.putExtra("title", data.getUrltitle());
								intent.putExtra("url", data.getUrl());
								intent.putExtra("from_activity", "SysMessageActivity");
								BaseUtils.startActivity((Activity) mContext, intent);
							} else {
								NewsUtils.openGuideNews(mContext, data.getUrl());
							}
						} else {
							// Opens MaxPictureActivity on a one-item list holding this photo,
							// starting at index 0.
							Intent intent = new Intent();
							intent.setClass(mContext, MaxPictureActivity.class);
							intent.putExtra("pos", 0);
							ArrayList<String> pictureList = new ArrayList<String>();
							pictureList.add(data.getPhoto());
							intent.putStringArrayListExtra("imageAddress",
									pictureList);
							mContext.startActivity(intent);
							((Activity) mContext).overridePendingTransition(
									R.anim.push_left_in, R.anim.push_no);
						}
					} catch (Exception e) {
						LogUtils.logi(TAG, "onclick error");
					}

				}
			});
		} else {
			// Any other type shows both views with no tap handling, because the listeners were
			// cleared above.
			holder.iv_message.setVisibility(View.VISIBLE);
			holder.tv_message.setVisibility(View.VISIBLE);
			holder.tv_message.setText(data.getContent());
			GlideApp.with(mContext).load(data.getPhoto())
					.placeholder(R.drawable.base_load_default_img)
					.error(R.drawable.base_load_default_img)
					.into(holder.iv_message);
		}
		return convertView;
	}

	private class ViewHolder {
		/**
		 * Looked up when the row is built but not used in the binding.
		 */
		RelativeLayout rl_message;
		ImageView iv_message;
		TextView tv_message;

		ImageView iv_avatar;
		TextView tv_name;
	}
}
