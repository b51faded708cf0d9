/*
 * Binds a list of comment beans to RecyclerView rows, each showing the author's avatar, name and
 * badges, the comment text with an expand toggle, a like button with its count, place, time,
 * device and up to three replies. The adapter keeps the caller's list by reference, which
 * updateData swaps and rebinds, and click handlers look items up in it by the position captured at
 * bind time. Taps on the name or avatar can open the user centre, reply taps go to the
 * SoftKeyBoardListener set by regListener, and row taps go to the OnItemClickListener. Likes need
 * a logged-in user and go through CommentRepository, whose reply updates the bean's like state and
 * count.
 */
package au.com.valtevio.today.adapters.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.R;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.activity.UserCenterActivity;
import au.com.valtevio.today.activity.life.LifeContentActivity;
import au.com.valtevio.today.activity.news.NewsContentActivity;
import au.com.valtevio.today.activity.news.TucaoContentActivity;
import au.com.valtevio.today.beans.comment.CommentBean;
import au.com.valtevio.today.glide.GlideApp;
import au.com.valtevio.today.glide.GlideCircleTransform;
import au.com.valtevio.today.repository.CommentRepository;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.ChatUtils;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.ImageSpanView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.like.LikeButton;
import com.like.OnLikeListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TopicCommentReclcleAdapter extends RecyclerView.Adapter<TopicCommentReclcleAdapter.ViewHolder> {
	private static final String TAG = "TopicCommentReclcleAdapter";
	private String cid = "";
	/**
	 * The caller's list itself, not a copy; binding writes measured line counts into its beans and
	 * like replies change their counts.
	 */
	private List<CommentBean> mList;
	private Context mContext;
	private JSONObject commentPJson;
	/**
	 * Receives reply-icon taps; null until regListener and again after unRegListener, and while
	 * null those taps do nothing.
	 */
	private SoftKeyBoardListener mListener;
	/**
	 * The only Message.what value handleMessage acts on.
	 */
	private static final int COMM_LIKE_SUCCESS = 121;
	/**
	 * Tinted like icons, built lazily on the first bind and kept for the adapter's lifetime.
	 */
	private Drawable drawabledefault;
	private Drawable drawableSelected;

	/**
	 * Callback for the reply icon, given the position of the tapped row.
	 */
	public interface SoftKeyBoardListener {
		void showKeyboard(int position);
	}

	/**
	 * Nothing is inflated or bound here; rows are built only when the RecyclerView asks for them.
	 */
	public TopicCommentReclcleAdapter(Context context, List<CommentBean> commentBeans, JSONObject commentPJson) {
		this.mContext = context;
		this.mList = commentBeans;
		this.commentPJson = commentPJson;
	}

	/**
	 * Replaces the list reference and rebinds every row, which also renews the positions held by
	 * the click handlers.
	 */
	public void updateData(List<CommentBean> commentBeans) {
		this.mList = commentBeans;
		this.notifyDataSetChanged();
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
		// Inflating against the parent gives the row its layout params, while attaching is left to
		// the RecyclerView.
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.commentlimit_item, viewGroup, false);
		return new ViewHolder(view);
	}

	/**
	 * Row-tap callback; set through setOnItemClickListener and may stay null.
	 */
	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public OnItemClickListener mOnItemClickListener;

	/**
	 * Holds the row's views, looked up once per inflated row and reused across binds.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder{
		LinearLayout ll_root;
		ImageView avatar;
		ImageView iv_v;
		TextView name;
		TextView show_all_tv;
		TextView subject;
		TextView device;
		TextView date;
		TextView addr;
		LikeButton likeButton;
		TextView tv_like_persion;
		LinearLayout lin_like_persion;
		ImageView iv_comment_reply;
		ImageView iv_id;
		LinearLayout subComment;
		View view_line;
		ImageView iv_v1;

		//跟帖相关的布局
		LinearLayout ll_news_info;
		ImageView image;
		ImageView prepare_play;
		TextView news_post_title;

		public ViewHolder(View itemView) {
			super(itemView);
			likeButton = itemView.findViewById(R.id.thumb_button);
			name = (TextView)itemView.findViewById(R.id.name);
			subject = (TextView)itemView.findViewById(R.id.content);
			addr = (TextView)itemView.findViewById(R.id.addr);
			date = (TextView)itemView.findViewById(R.id.date);
			device = (TextView)itemView.findViewById(R.id.device);
			// The growth tag and reply area start hidden; binding shows the reply area only when
			// the bean has replies.
			itemView.findViewById(R.id.tv_growup).setVisibility(View.GONE);
			itemView.findViewById(R.id.sub_comment).setVisibility(View.GONE);
			lin_like_persion = itemView.findViewById(R.id.lin_like_persion);
			tv_like_persion = itemView.findViewById(R.id.tv_like_persion);
			iv_comment_reply = itemView.findViewById(R.id.iv_comment_reply);
			iv_id = itemView.findViewById(R.id.iv_id);
			iv_v1 = itemView.findViewById(R.id.iv_v1);
			subComment = itemView.findViewById(R.id.sub_comment);
			view_line = itemView.findViewById(R.id.view_line);
			ll_news_info = itemView.findViewById(R.id.ll_news_info);
			// The follow-post block is hidden here, and no code in this adapter shows it again.
			ll_news_info.setVisibility(View.GONE);
			image = itemView.findViewById(R.id.image);
			news_post_title = itemView.findViewById(R.id.news_post_title);

			ll_root = itemView.findViewById(R.id.comment);
			avatar = itemView.findViewById(R.id.iv_user_icon);
			iv_v = itemView.findViewById(R.id.iv_v);
			prepare_play = itemView.findViewById(R.id.prepare_play);
			show_all_tv = itemView.findViewById(R.id.show_all_tv);
		}
	}

	/**
	 * Holders are recycled, so each setting that depends on the bean is written on every bind, or
	 * a previous comment's state would show through.
	 */
	@Override
	public void onBindViewHolder(@NonNull final ViewHolder holder,final int position) {
		final CommentBean combean = mList.get(position);
		// 修改图标颜色
		if (drawabledefault == null) {
			drawabledefault = ContextCompat.getDrawable(mContext, R.drawable.icon_like_default);
			drawabledefault = BaseUtils.tintDrawable(drawabledefault, ColorStateList.valueOf(Color.parseColor("#888888")));
		}
		if (drawableSelected == null) {
			drawableSelected = ContextCompat.getDrawable(mContext, R.drawable.icon_like_default);
			drawableSelected = BaseUtils.tintDrawable(drawableSelected, ColorStateList.valueOf(Color.parseColor("#e22a1e")));
		}

		holder.likeButton.setLiked(combean.isLike());
		BaseUtils.addVItem(combean.getVitem(), mContext, holder.iv_v1);
		// A value of "1" shows the iv_id badge; anything else hides it, clearing a badge left by a
		// recycled row.
		if (combean.getIspost().equals("1")) {
			holder.iv_id.setVisibility(View.VISIBLE);
		} else {
			holder.iv_id.setVisibility(View.GONE);
		}
		if (mContext instanceof NewsContentActivity) {
			//不显示线
			if (mList.size() == 1) {
				holder.view_line.setVisibility(View.GONE);
			} else {
				holder.view_line.setVisibility(View.VISIBLE);
			}
		}
		if (mContext instanceof TucaoContentActivity) {
			//不显示线
			if (mList.size() == 1) {
				holder.view_line.setVisibility(View.GONE);
			} else {
				holder.view_line.setVisibility(View.VISIBLE);
			}
		}
		// Both listeners keep the bind-time position and read mList when tapped.
		holder.iv_comment_reply.setOnClickListener(new ReplyListener(position));
		holder.avatar.setOnClickListener(new AvatarClick(position));
		BaseUtils.addVItem(combean.getVitem(), mContext, holder.iv_v);
		holder.name.setOnClickListener(new AvatarClick(position));
		holder.name.setText(combean.getName());
		ImageSpanView BlueSpan = new ImageSpanView(mContext, R.drawable.icon_author_top, 2);
		SpannableStringBuilder topSpan;
		// Top comments get four leading spaces, and the top icon span covers the first of them, so
		// the icon sits before the text.
		if (combean.getIstop().equals("1")) {
			topSpan = new SpannableStringBuilder("    " + combean.getSubject());
			topSpan.setSpan(BlueSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		} else {
			topSpan = new SpannableStringBuilder(combean.getSubject());
		}
		holder.subject.setText(topSpan);
		// Lifts any 8-line cap left by a recycled row, so the pre-draw measurement below counts
		// the full text.
		holder.subject.setMaxLines(Integer.MAX_VALUE);
		// Resets the toggle so each bind starts collapsed; the label text is the only record of
		// the toggle state.
		holder.show_all_tv.setText("全文");
		final SpannableStringBuilder finalTopSpan = topSpan;
		holder.subject.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Removing itself first makes the listener run once per bind instead of on every
				// frame.
				holder.subject.getViewTreeObserver().removeOnPreDrawListener(this);
				// Zero means not yet measured; the first measurement is stored in the bean so
				// later binds reuse it.
				if (combean.getLineCount() == 0) {
					combean.setLineCount(holder.subject.getLineCount());
					mList.get(position).setLineCount(holder.subject.getLineCount());
				}
				//获得行数
				int lineCount = combean.getLineCount();
				LogUtils.logi(TAG, "onPreDraw: " + lineCount + combean.getSubject());

				// 当行数大于某值时，将行数设置为该值，也可以设置为Integer.MAX_VALUE不限制行数
				if (lineCount > 8) {
					if (holder.show_all_tv.getText().equals("全文")) {
						holder.subject.setMaxLines(8);
					} else {
						holder.subject.setMaxLines(Integer.MAX_VALUE);
					}
					holder.show_all_tv.setVisibility(View.VISIBLE);
				} else {
					holder.show_all_tv.setVisibility(View.GONE);
				}
				// Returning true lets this frame draw with the new line limit.
				return true;
			}
		});
		holder.show_all_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (holder.show_all_tv.getText().equals("全文")) {
					holder.subject.setText(finalTopSpan);
					holder.subject.setEllipsize(null);
					holder.show_all_tv.setText("收起");
					// setSingleLine(false) also resets maxLines to unlimited, which is what lifts
					// the 8-line cap on expand.
					holder.subject.setSingleLine(false);
				} else {
					holder.subject.setMaxLines(8);
					holder.subject.setEllipsize(TextUtils.TruncateAt.END);
					holder.show_all_tv.setText("全文");
				}
			}
		});
		//点赞
		int like = 0;
		try {
			// An empty or non-numeric count falls back to zero instead of failing the bind.
			like = Integer.parseInt(combean.getCommlike());
		} catch (Exception e) {
		}
		holder.likeButton.setCount(like);
		//城市
		String addr = combean.getAddr();
		if (BaseUtils.isEmptyStr(addr)) {
			// INVISIBLE keeps the field's space, so the date and device do not shift when there is
			// no place.
			holder.addr.setVisibility(View.INVISIBLE);
		} else {
			holder.addr.setVisibility(View.VISIBLE);
			holder.addr.setText(addr);
		}
		holder.date.setText(BaseUtils.formatMillisTime(combean.getChanged()));
		holder.device.setText(combean.getDevice());

		//点赞
		holder.likeButton.setOnLikeListener(new OnLikeListener() {
			@Override
			public void liked(View likeButton) {
				if (BaseUtils.isUserLogin(mContext)) {
					// The request is sent first; the bean's like flag and count change only when
					// the reply comes back.
					okHttpCommLike(combean);
					if (combean.isDisLike()) {
						combean.setDisLike(false);
					}
				} else {
					// The button has already toggled itself, so it is set back before the login
					// prompt.
					holder.likeButton.setLiked(false);
					new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
				}
			}

			@Override
			public void unLiked(View likeButton) {
				if (BaseUtils.isUserLogin(mContext)) {
					// Liking and unliking send the same request; the reply code, 200 or 201, says
					// which one happened.
					okHttpCommLike(combean);
				} else {
					holder.likeButton.setLiked(true);
					new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
				}
			}
		});
		// A bean avatar URL wins; otherwise the logged-in user's own comments use their profile
		// photo, and everyone else gets the default avatar.
		if (!BaseUtils.isEmptyStr(combean.getAvatar())) {
			GlideApp.with(mContext).load(combean.getAvatar()).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).transform(new GlideCircleTransform(mContext))
					.into(holder.avatar);
		} else if (combean.getUid().equals(LoginUser.LOGIN_USER_BEAN.getUid())) {
			GlideApp.with(mContext).load(LoginUser.LOGIN_USER_BEAN.getPhoto()).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform(mContext)).into(holder.avatar);
		} else {
			GlideApp.with(mContext).load(R.drawable.default_avatar).transform(new GlideCircleTransform(mContext)).into(holder.avatar);
		}
		holder.ll_root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(position);
				}
			}
		});
		// An empty count hides the reply area; otherwise old reply rows are cleared first, since a
		// recycled holder still carries the last bean's rows.
		if (!BaseUtils.isEmptyStr(combean.getRpnums())) {
			holder.subComment.removeAllViews();
			final int chlidnums = Integer.parseInt(combean.getRpnums());
			if (chlidnums <= 0) {
				holder.subComment.setVisibility(View.GONE);
			} else if (chlidnums > 0) {
				holder.subComment.setVisibility(View.VISIBLE);
				// 最多显示三条子评论
				for (int i = 0; i < chlidnums && i < combean.getChlids().size() && i != 3; i++) {
					View comment_item = LayoutInflater.from(mContext).inflate(R.layout.sub_comment_item, null);
					int resIcon = 0;
					//添加图标
					String name = combean.getChlids().get(i).getName();
					String vitem = combean.getChlids().get(i).getVitem();
					String ispost = combean.getChlids().get(i).getIspost();
					// An empty or "0" vitem means no badge; resIcon stays 0.
					if (!BaseUtils.isEmptyStr(vitem) && !vitem.equals("0")) {
						String label = TidUtils.getLabelByTid(vitem);
						try {
							// getIdentifier returns 0 when no drawable has that name, which also
							// leaves the name without a badge.
							resIcon = mContext.getResources().getIdentifier(label, "drawable", mContext.getPackageName());
						} catch (Exception e) {
							resIcon = 0;
						}

					}
					// Only the number of spaces appended here is used: 2 means badge and author
					// icon, 1 means one of them, 0 means none.
					SpannableStringBuilder ssb_name = new SpannableStringBuilder();
					// ssb_name is still empty, so this is the name's length, the index just after
					// the name.
					int envyLength = ssb_name.length() + name.length();
					//认证图标和作者图标在姓名后各占一个空格位置
					if (resIcon != 0) {
						Drawable drawable = ContextCompat.getDrawable(mContext, resIcon);
						drawable.setBounds(0, 0, BaseUtils.dip2px(mContext, 13), BaseUtils.dip2px(mContext, 13));
						ImageSpan icon = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
						ssb_name.append(" ");
						if (ispost.equals("1")) {
							Drawable drawable2 = ContextCompat.getDrawable(mContext, R.drawable.icon_comment_author);
							drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
							ssb_name.append(" ");
						}
					} else {
						if (ispost.equals("1")) {
							Drawable drawable2 = ContextCompat.getDrawable(mContext, R.drawable.icon_comment_author);
							drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
							ImageSpan icon_author = new ImageSpan(drawable2, ImageSpan.ALIGN_BASELINE);
							ssb_name.append(" ");
						}
					}
					// The spaces sit between name and reply text and become the sites for the icon
					// spans below.
					String finalName = combean.getChlids().get(i).getName() + ssb_name + combean.getChlids().get(i).getSubject();
					//组装要设置的SpannableStringBuilder
					final SpannableStringBuilder ssb1 = new SpannableStringBuilder(finalName);
					Drawable drawable2 = ContextCompat.getDrawable(mContext, R.drawable.icon_comment_author);
					drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
					ImageSpan icon_author = new ImageSpan(drawable2, ImageSpan.ALIGN_BASELINE);
					// Example with name Ann and reply hi: Ann, two spaces, hi; badge on index 3, a
					// space inserted at 4, author icon on 5, colon at 6, giving Ann, badge, space,
					// author, colon, hi. The exclusive span end keeps each icon on one character
					// as text is inserted after it.
					if (ssb_name.length() == 2) {
						Drawable drawable = ContextCompat.getDrawable(mContext, resIcon);
						drawable.setBounds(0, 0, BaseUtils.dip2px(mContext, 13), BaseUtils.dip2px(mContext, 13));
						ImageSpan ssb_span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
						ssb1.setSpan(ssb_span, envyLength, envyLength + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						ssb1.insert(envyLength + 1, " ");
						ssb1.setSpan(icon_author, envyLength + 2, envyLength + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						ssb1.insert(envyLength + 3, "：");
					}
					// One space: the badge when the replier is not the poster, else the author
					// icon, then the colon.
					if (ssb_name.length() == 1) {
						if (!ispost.equals("1")) {
							Drawable drawable = ContextCompat.getDrawable(mContext, resIcon);
							drawable.setBounds(0, 0, BaseUtils.dip2px(mContext, 13), BaseUtils.dip2px(mContext, 13));
							ImageSpan ssb_span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

							ssb1.setSpan(ssb_span, envyLength, envyLength + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						} else {
							ssb1.setSpan(icon_author, envyLength, envyLength + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						}
						ssb1.insert(envyLength + 1, "：");
					}
					if (ssb_name.length() == 0) {
						ssb1.insert(envyLength, "：");
					}
					// The name takes the accent colour. The range from envyLength onward takes the
					// main text colour, and it runs to the end of the assembled text, after the
					// colon and blanks were inserted.
					ssb1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.melbourne_color_new)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					ssb1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_main_color)), envyLength, ssb1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					((TextView) comment_item.findViewById(R.id.tv_subject)).setText(ssb1);
					holder.subComment.addView(comment_item);
				}
				// Shown whenever the total exceeds three, even when fewer replies were loaded, and
				// it states the total count.
				if (chlidnums > 3) {
					final String moreText = "查看更多" + chlidnums + "条评论";
					final SpannableStringBuilder ssb_more = new SpannableStringBuilder(moreText);
					ssb_more.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.melbourne_color_new)), 0, moreText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					View comment_item = LayoutInflater.from(mContext).inflate(R.layout.sub_comment_item, null);
					((TextView) comment_item.findViewById(R.id.tv_subject)).setText(ssb_more);
					holder.subComment.addView(comment_item);
				}
			}
		} else {
			holder.subComment.setVisibility(View.GONE);
		}
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	class ReplyListener implements View.OnClickListener {
		/**
		 * Position of the row this listener was bound to.
		 */
		public int position = 0;

		public ReplyListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			LogUtils.logi("TopicCommentReclcleAdapter", "ReplyListener position" + position);
			if (mListener != null) {
				mListener.showKeyboard(position);
			}
		}
	}

	private class AvatarClick implements View.OnClickListener {
		private int posi = 0;

		public AvatarClick(int position) {
			this.posi = position;
		}

		@Override
		public void onClick(View v) {
			// Opening a profile needs a logged-in user; otherwise only the login prompt is shown.
			if (!BaseUtils.isUserLogin(mContext)) {
				new UserLoginConfirmDialog(mContext, R.style.MediaTodayDialog).show();
				return;
			}
			try {
				String uid = mList.get(posi).getUid();
				// An empty uid or the no-login uid marks an anonymous commenter, so a toast
				// replaces the profile.
				if (BaseUtils.isEmptyStr(uid) || uid.equals(ChatUtils.NO_LOGIN_UID)) {
					Toast.makeText(mContext, "匿名用户", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					// Records an avatar-tap analytics event tagged with the comment location; a
					// failure here is logged and does not stop the navigation.
					JSONObject botommbarJson = new JSONObject();
					botommbarJson.put("位置", "评论");
					UserUtils.recordEvent(mContext, "点击用户头像", botommbarJson);
				} catch (Exception e) {
					LogUtils.logi("TopicCommentReclcleAdapter", "recordEvent e", e.getMessage());
				}

				Intent intent = new Intent(mContext, UserCenterActivity.class);
				intent.putExtra("uid", uid);
				// The extra tells the user centre which host opened it: 0, 1 or 2 for these three
				// activities, and none for any other host.
				if (mContext instanceof NewsContentActivity) {
					intent.putExtra("position", "0");
				}
				if (mContext instanceof TucaoContentActivity) {
					intent.putExtra("position", "1");
				}
				if (mContext instanceof LifeContentActivity) {
					intent.putExtra("position", "2");
				}
				LogUtils.logi("TopicCommentReclcleAdapter", "点击头像 uid", uid);
				// Needs an Activity context; any exception in this block, including a failed cast,
				// is caught below and only logged.
				BaseUtils.startActivity((Activity) mContext, intent);
			} catch (Exception e) {
				LogUtils.logi("TopicCommentReclcleAdapter", "getUid e", e.getMessage());
			}
		}
	}

	/**
	 * Posts a like for the comment, with its id, the login token and the device id. A 200 (liked)
	 * or 201 (like withdrawn) reply is kept in the bean's like flag and count, so a rebind shows
	 * them. Errors go to GlobalSubscriber's default handling.
	 */
	private void okHttpCommLike(CommentBean bean) {
		Map<String, String> param = new HashMap<>();
		param.put("id", bean.get_id());
		param.put("token", LoginUser.TOKEN);
		param.put("sbID", BaseUtils.getImei(mContext));
		CommentRepository commentRepository = new CommentRepository();
		commentRepository.commLike(param, mContext).observeOn(AndroidSchedulers.mainThread()).subscribe(new GlobalSubscriber<Integer>() {

			@Override
			protected void active(Integer integer) {
				// Other codes leave the bean as it is. With commlike 7, a 200 sets like true and
				// count 8, and a 201 sets like false and count 6.
				if (integer == 200 || integer == 201) {
					int like = 0;
					try {
						like = Integer.parseInt(bean.getCommlike());
					} catch (Exception e) {
					}
					bean.setLike(integer == 200);
					bean.setCommlike((integer == 200 ? like + 1 : like - 1) + "");
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
			}

		});
	}

	public void handleMessage(Message msg) {
		// Only COMM_LIKE_SUCCESS is handled: msg.obj must be a JSONObject, which is shown in a
		// dialog; a wrong type or missing status is caught and logged.
		switch (msg.what) {
			case COMM_LIKE_SUCCESS:
				try {
					JSONObject json = (JSONObject) msg.obj;
					LoginUser.showDialog(mContext, json);
					json.getString("status");
				} catch (Exception e) {
					LogUtils.logi("TopicCommentReclcleAdapter", "recordEvent e", e.getMessage());
				}
				break;
		}
	}

	public void regListener(SoftKeyBoardListener listener) {
		this.mListener = listener;
	}

	public void unRegListener() {
		this.mListener = null;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the RecyclerView binds nothing.
		return mList == null ? 0 : mList.size();
	}
}
