/*
 * Binds live-chat entries to list rows. Each row shows the entry's HTML content with its links
 * rerouted to an in-app web page, one image view per photo, a formatted change time and a timeline
 * dot. getView recycles rows through ViewHolder tags, so each bind resets every view it uses. A
 * failed bind blanks the row instead of leaving recycled content. MyClickSpan carries each link's
 * target into WebActivity.
 */
package au.com.valtevio.today.adapters.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.valtevio.today.MediaTodayApp;
import au.com.valtevio.today.R;
import au.com.valtevio.today.WebActivity;
import au.com.valtevio.today.beans.news.RowsBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.utils.BaseUtils;

import java.util.List;

public class LivechatnewsRecyclerAdapter extends BaseAdapter  {




	private Context mContext;

	private List<RowsBean> rowsBeanList;

	public LivechatnewsRecyclerAdapter(Context context, List<RowsBean> rowsBeanList) {
		mContext = context;
		this.rowsBeanList = rowsBeanList;
	}


	@Override
	public int getCount() {
		return rowsBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry, so callers that need the data must read the
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		
		if(convertView == null){
			
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.livenewsitem, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.source_name = (TextView) convertView.findViewById(R.id.source);
			viewHolder.linearLayout = (LinearLayout)  convertView.findViewById(R.id.imageLi);
			viewHolder.point = (ImageView)  convertView.findViewById(R.id.point);
			convertView.setTag(viewHolder);
		}else {
			
			viewHolder = (ViewHolder) convertView.getTag();
		}

		try {
			final RowsBean rowsBean = rowsBeanList.get(position);

			String content = rowsBean.getContent();

            // One wrapping paragraph tag is stripped so Html.fromHtml adds no paragraph break
            // around the text; for example "<p>Hello</p>" becomes "Hello". A null content throws
            // here and lands in the catch below.
            if (content.startsWith("<p>")) {
                content = content.substring(3);
            }

            if (content.endsWith("</p>")) {
                content = content.substring(0, content.length() - 4);
            }


			viewHolder.title.setText(Html.fromHtml(content));
			// LinkMovementMethod lets taps on the spans reach their onClick handlers.
			viewHolder.title.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = viewHolder.title.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) viewHolder.title.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				// The copy is stripped of every span, including bold or other formatting from the
				// HTML. Only the link ranges get a span back, each a MyClickSpan placed at the
				// original start and end.
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				style.clearSpans();// should clear old spans
				for (URLSpan url : urls) {
					MyClickSpan myUrlSpan = new MyClickSpan(url);
					style.setSpan(myUrlSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				viewHolder.title.setText(style);
			}


			// Cleared first so a recycled row does not keep the previous entry's images.
			viewHolder.linearLayout.removeAllViews();


			if (rowsBean.getPhoto() !=null && rowsBean.getPhoto().size()>0) {
				for (int i = 0; i < rowsBean.getPhoto().size(); i++) {
					ImageView imageView = new ImageView(mContext);
					// Each photo gets a 214 by 144 dp view with a 30 px bottom margin, cropped to
					// fill.
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BaseUtils.dip2px(MediaTodayApp.getContext(), 214), BaseUtils.dip2px(MediaTodayApp.getContext(), 144));
					layoutParams.setMargins(0, 0, 0, 30);
					imageView.setLayoutParams(layoutParams);

					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					GlideApp.with(mContext).load(rowsBean.getPhoto().get(i)).placeholder(R.drawable.base_load_default_img).error(R.drawable.base_load_default_img).centerCrop().into(imageView);
					viewHolder.linearLayout.addView(imageView);

				}
			}

			String changedText = BaseUtils.formatLifeChangedNoUpdate(""+rowsBean.getChanged());

			viewHolder.source_name.setText(changedText+"    今日哥");

			// Only the first row gets the highlighted dot; every other row gets the grey one.
			if (position == 0){

				Drawable drawable = mContext.getResources().getDrawable(R.drawable.point1);

				viewHolder.point.setImageDrawable(drawable);
			}else {
				Drawable drawable = mContext.getResources().getDrawable(R.drawable.pointgray);

				viewHolder.point.setImageDrawable(drawable);
			}

		
		} catch (Exception e) {
			// Blanking the views here keeps a recycled row from showing the previous entry's text
			// and images.
			Log.e("LivechatnewsAdapter", "Failed to bind row " + position, e);
			viewHolder.title.setText("");
			viewHolder.linearLayout.removeAllViews();
			viewHolder.source_name.setText("");
		}

		return convertView;
	}

	class ViewHolder {

		public TextView title, source_name;
		public LinearLayout linearLayout;
		public  ImageView point;
	}

	/**
	 * Stands in for a URLSpan. It draws the link in a fixed blue without an underline, and on tap
	 * it opens WebActivity with the link's URL and an empty title.
	 */
	private class MyClickSpan extends ClickableSpan {

		private URLSpan url;

		public MyClickSpan(URLSpan url) {
			this.url = url;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.rgb(74,144,226));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {

            Intent intent = new Intent(mContext, WebActivity.class);

			intent.putExtra("url" ,url.getURL() );
			intent.putExtra("title","");
			mContext.startActivity(intent);
		}
	}



}
