/*
 * Shows one user's posts and complaint entries in a single ListView, with two tab labels switching
 * between them. A tab switch or a load-more gesture goes through loadList, which calls one of two
 * request methods. Each request first asks setListCurState for the page number and paging cursor.
 * On a response it stamps the returned user's photo and nickname onto the rows, appends them and
 * passes a result code to handleMessage, which builds or refreshes the matching adapter and closes
 * the loading indicators. currentPage, fromStart, lastid, lasttime and dateType are shared by all
 * of these, and a response is handled against whatever dateType is current when it arrives.
 */
package au.com.valtevio.today.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.activity.BaseActivity;
import au.com.valtevio.today.activity.life.PublishVerificationActivity;
import au.com.valtevio.today.activity.life.TakeawayStoreDetailActivity;
import au.com.valtevio.today.activity.news.TucaoContentActivity;
import au.com.valtevio.today.adapters.PostAdapter;
import au.com.valtevio.today.adapters.PublishAdapter;
import au.com.valtevio.today.beans.life.MyNewsListData;
import au.com.valtevio.today.beans.life.PostListData;
import au.com.valtevio.today.beans.user.MyPostBean;
import au.com.valtevio.today.beans.user.MyPublishBean;
import au.com.valtevio.today.event.TestEvent;
import au.com.valtevio.today.repository.UserCenterRepository;
import au.com.valtevio.today.server.DestroyablePresenter;
import au.com.valtevio.today.server.GlobalSubscriber;
import au.com.valtevio.today.system.util.network.NetWork;
import au.com.valtevio.today.utils.AutoLoadMore;
import au.com.valtevio.today.utils.BaseUtils;
import au.com.valtevio.today.utils.LifeUtils;
import au.com.valtevio.today.utils.LoadingLogoManager;
import au.com.valtevio.today.utils.LogUtils;
import au.com.valtevio.today.utils.OkHttpUtils;
import au.com.valtevio.today.utils.TidUtils;
import au.com.valtevio.today.utils.UserUtils;
import au.com.valtevio.today.views.SmartListViewHead;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PublishFragment extends Fragment implements View.OnClickListener {
	private ListView pullListView;
	/**
	 * Scroll position saved by the load-more and refresh callbacks: the first visible row index,
	 * and in top that row's pixel offset from the list's top padding.
	 */
	private int lastposition = 0;
	private int top = 0;
	/**
	 * Rows of the complaints tab (DATA_TYPE_NEWS); handleMessage reassigns it to whatever
	 * removeRepeat returns, so other code should not keep the old reference.
	 */
	private List<MyPublishBean> myCommBeanList = new ArrayList<>();
	/**
	 * Rows of the posts tab (DATA_TYPE_LIFE), reassigned the same way.
	 */
	private List<MyPostBean> myPostBeanList = new ArrayList<>();
	/**
	 * Adapter for the complaints tab, while adapter below serves the posts tab; handleMessage
	 * creates whichever one the ListView is not already showing.
	 */
	private PublishAdapter mAdapter;
	private PostAdapter adapter;

	private String isPage = "1";
	private static final String TAG = "PublishFragment";

	/**
	 * False until the first onCreateView, which then loads the posts tab; later view creations
	 * reload the current tab instead.
	 */
	private boolean isFirstLoad = false;

	/**
	 * Paging cursor sent by the complaints request: the _id and created value of the last loaded
	 * row, reset to "0" on page 1 by setListCurState.
	 */
	private String lastid = "0";
	private String lasttime = "0";
	/**
	 * Next page to request; 1 means start over. Incremented after every successful response,
	 * including an empty one.
	 */
	private int currentPage = 1;

	private String lifetype = "rent";
	/**
	 * True when the pending request is for page 1, telling the response handler to clear that
	 * tab's list before appending.
	 */
	private boolean fromStart = true;
	private TextView m_tv_nodata;
	private SmartRefreshLayout refreshLayout;

	private String photo = "", nickyname = "";
	/**
	 * Result code handed to handleMessage when a page comes back with no rows.
	 */
	private static final int MY_POST_END = 593;
	private JSONObject userJson;

	private TextView tv_sub_life;
	private TextView tv_sub_news;
	private String role = "我"; // 我或者用户名
	private UserCenterRepository userCenterRepository;
	private DestroyablePresenter presenter;

	/**
	 * Labels are only updated while the fragment is attached; otherwise onCreateView applies the
	 * stored value when it builds them.
	 */
	public void setRole(String role) {
		this.role = role;
		if (getActivity() != null && isAdded()) {
			tv_sub_life.setText(role + "的帖子");
			tv_sub_news.setText(role + "的吐槽");
		}

	}

	/**
	 * Static, so one value is shared by every instance of this fragment; both requests send it as
	 * uid, and handleMessage compares it with the logged-in uid.
	 */
	private static String mUid = "";

	public void setUid(String uid) {
		mUid = uid;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment rather than per view, so they outlive a destroyed and
		// recreated view until onDestroy.
		userCenterRepository = new UserCenterRepository();
		presenter = new DestroyablePresenter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_personal_center, null);
		rootView.findViewById(R.id.sub_type).setVisibility(View.VISIBLE);
		m_tv_nodata = rootView.findViewById(R.id.tv_nodata);
		tv_sub_life = (TextView) rootView.findViewById(R.id.tv_sub_life);
		tv_sub_news = (TextView) rootView.findViewById(R.id.tv_sub_news);
		tv_sub_life.setText(role + "的帖子");
		tv_sub_news.setText(role + "的吐槽");
		tv_sub_life.setOnClickListener(this);
		tv_sub_news.setOnClickListener(this);

		// The verification banner appears only when a user is logged in and that user's
		// topic_automate is 1; tapping it opens PublishVerificationActivity with fromlist set to
		// true.
		if (LoginUser.LOGIN_USER_BEAN != null && LoginUser.LOGIN_USER_BEAN.getTopic_automate() == 1) {
			rootView.findViewById(R.id.layout_verify_top).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.layout_verify_top).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), PublishVerificationActivity.class);
					intent.putExtra("fromlist", true);
					BaseUtils.startActivity(PublishFragment.this.getActivity(), intent, false);
				}
			});
		}
		m_tv_nodata.setText("暂无发布内容");

		// List setup runs on every onCreateView. The first load runs on the first one, and a
		// recreated view reloads the current tab.
		initPTRListView(rootView);
		if (isFirstLoad == false) {
			isFirstLoad = true;
			swithDataType(DATA_TYPE_LIFE);
		} else {
			// dateType is zeroed so that swithDataType, which ignores a type equal to the current
			// one, sees a change and requests the same tab again from page 1.
			int type = dateType;
			dateType = 0;
			swithDataType(type);
		}

		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.i("devtag", "PublishFragment, onViewCreated...");
		// Registered here and unregistered in onDestroyView, so each view holds one registration
		// even when it is recreated.
		EventBus.getDefault().register(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TestEvent event) {
		// Clears the posts list and resets currentPage so setListCurState treats the request as a
		// fresh start, then requests posts with cateid "2".
		if (event.getMsg() == 37016) {
			myPostBeanList.clear();
			currentPage = 1;
			okHttpMypostsList("2");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.logi("CommentFragment Ondestory", "");
		// Calls destroy on the presenter that every request subscriber is created with.
		presenter.destroy();
		myCommBeanList.clear();
		mAdapter = null;
	}


	private void initPTRListView(View view) {
		pullListView = (ListView) view.findViewById(R.id.pull_refresh_list);
		pullListView.setNestedScrollingEnabled(true);
		refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
		AutoLoadMore.autoLoad(pullListView, refreshLayout);
		refreshLayout.setPrimaryColorsId(MainActivity.APP_THEME_COLOR);
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// Saves the scroll position, then loadList requests currentPage as it stands,
				// which is the page after the last one received.
				lastposition = pullListView.getFirstVisiblePosition();
				View v = pullListView.getChildAt(0);
				top = (v == null) ? 0 : v.getTop() - pullListView.getPaddingTop();

				loadList();
			}

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {

				// 记住序号，记住偏移位置
				lastposition = pullListView.getFirstVisiblePosition();
				View v = pullListView.getChildAt(0);
				top = (v == null) ? 0 : v.getTop() - pullListView.getPaddingTop();

				// Like load-more, this requests currentPage rather than page 1.
				loadList();
			}
		});


		refreshLayout.setRefreshHeader(new SmartListViewHead(getActivity()));
		refreshLayout.setHeaderHeight(80f);// 这里的单位是dp
		// Pull-to-refresh is disabled, leaving load-more as the only gesture that triggers
		// loadList.
		refreshLayout.setEnableRefresh(false);

		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// position indexes straight into the current tab's list; this class adds no header
				// views to the ListView.
				if (dateType == DATA_TYPE_NEWS) {
					// Any exception in this branch, including a null classify, is swallowed and
					// the tap does nothing.
					try {
						MyPublishBean nbean = myCommBeanList.get(position);
						try {
							JSONObject jsonObject = new JSONObject();

							jsonObject.put("新闻标题", nbean.getTitle());
							UserUtils.recordEvent(getActivity(), "点击评论新闻", jsonObject);
						} catch (Exception e) {
							LogUtils.logi(TAG, "recordEvent e", e.getMessage());
						}
						Intent intent = new Intent(getActivity(), TucaoContentActivity.class);

						intent.putExtra("_id", nbean.get_id());
						intent.putExtra("news_position_flag", "0");

						// Classify "2018" opens the detail under the second tab name and every
						// other value under the first; classify itself is passed as the tab id.
						if (!nbean.getClassify().equals("2018")) {
							intent.putExtra("news_tab_name", "吐槽");
						} else {
							intent.putExtra("news_tab_name", "美食");
						}

						intent.putExtra("news_tab_id", nbean.getClassify());
						BaseUtils.startActivity(getActivity(), intent);
					} catch (Exception e) {
					}
				} else {
					MyPostBean bean = myPostBeanList.get(position);
					// Classify is parsed as an int here and below, so it must be a numeric string.
					setType(bean);

					// Classify 282 opens TakeawayStoreDetailActivity with the row's _id as sid;
					// other values go through LifeUtils with the type name and the type TidUtils
					// maps from the parsed classify.
					if (!bean.getClassify().equals("282")) {
						LifeUtils.openLifeInfo(
								getActivity(),
								bean.get_id(),
								Integer.parseInt(bean.getClassify()),
								bean.getType_name(),
								TidUtils.getTypeByTid(Integer.parseInt(bean
										.getClassify())), "0");
					} else {
						Intent intent = new Intent(getActivity(),
								TakeawayStoreDetailActivity.class);
						intent.putExtra("sid", bean.get_id());
						LogUtils.logi(TAG, "店铺id是" + bean.get_id());
						BaseUtils.startActivity(getActivity(), intent);
					}
				}

			}

		});
	}

	private void setType(MyPostBean bean) {
		// Maps the numeric classify to a lifetype key, e.g. 164 gives "forrent"; any unlisted
		// value, such as 170, falls through to "yellowpage".
		int tid = Integer.parseInt(bean.getClassify());
		if (tid == 163) {
			lifetype = "rent";
		} else if (tid == 164) {
			lifetype = "forrent";
		} else if (tid == 167) {
			lifetype = "jobinfo";
		} else if (tid == 281) {
			lifetype = "business";
		} else if (tid == 171) {
			lifetype = "market";
		} else if (tid == 172) {
			lifetype = "cars";
		} else if (tid == 173) {
			lifetype = "book";
		} else if (tid == 177) {
			lifetype = "dating";
		} else if (tid == 282) {
			lifetype = "takeaway";
		} else {
			lifetype = "yellowpage";
		}
	}

	private void loadList() {
		// Posts use cateid "2"; every other dateType, including 0, takes the complaints request.
		if (dateType == DATA_TYPE_LIFE) {
			okHttpMypostsList("2");
		} else {
			okHttpMypostsList();
		}
	}

	public void okHttpMypostsList(String cateid) {
		// Runs first so that page, fromStart and the cursor all agree with currentPage.
		String page = setListCurState();

		Map<String, String> map = new HashMap<>();
		map.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
		map.put("page", page);
		map.put("cateid", cateid);

		Map<String, String> heard = new HashMap<String, String>();
		heard.put("sbID", BaseUtils.getImei(getActivity()));
		heard.put("version", "1110");
		heard.put("sbtype", "2");
		heard.put("token", LoginUser.TOKEN);
		map.put("uid", mUid);
		userCenterRepository.userposts(map)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new GlobalSubscriber<PostListData>(getContext(), presenter) {
					@Override
					protected void active(PostListData response) {
						// Load-more stays enabled only while the server reports ispage as 1.
						if (response.getIspage() == 1) {
							refreshLayout.setEnableLoadMore(true);
						} else {
							refreshLayout.setEnableLoadMore(false);
						}
						// The previous rows are dropped only once the page-1 response arrives, so
						// the old list stays visible until then.
						if (fromStart) {
							myPostBeanList.clear();
						}

						List<MyPostBean> backList = response.getRows();
						if (backList != null) {//防止翻页数据为空
							// Each row is stamped with the photo and nickname of the response's
							// user object, when there is one.
							if (response.getUser() != null) {
								for (int i = 0;i < backList.size();i++){
									backList.get(i).setAvatar(response.getUser().getPhoto());
									backList.get(i).setNickName(response.getUser().getNickyname());
								}
							}
						}

						// A null or empty rows list sends MY_POST_END, which shows the no-data
						// view or a toast depending on whether earlier pages had rows.
						if (backList != null && backList.size() > 0) {
							myPostBeanList.addAll(backList);
							handleMessage(NetWork.NetWorkMessage(OkHttpUtils.OKHTTP_LOAD_SUCCESS));
						} else {
							handleMessage(NetWork.NetWorkMessage(MY_POST_END));
						}

						// Advanced even on an empty page, so the next load-more asks for the page
						// after it.
						currentPage++;
					}

					@Override
					public void onError(Throwable e) {
						// handleMessage does not run on error, so the progress bar and both
						// indicators are closed here before the base handler runs.
						if (getActivity() != null) {
							((BaseActivity) getActivity()).hideProgressBar();
						}
						refreshLayout.finishRefresh();
						refreshLayout.finishLoadMore();
						super.onError(e);
					}
				});

	}

	// 我的发布
	private void okHttpMypostsList() {
		String page = setListCurState();

		Map<String, String> map = new HashMap<>();
		map.put("uid", mUid);
		map.put("sbID", BaseUtils.getImei(getActivity()));
		map.put("token", LoginUser.TOKEN);
		map.put("domain_id", CityEnum.CURRENT_CITY_TID + "");
		// The cursor from setListCurState goes with page; on page 1 both values are "0".
		map.put("lastid", lastid);
		map.put("lasttime", lasttime);
		map.put("page", page);
		map.put("version", "1110");

		userCenterRepository.mynews(map)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new GlobalSubscriber<MyNewsListData>(getContext(), presenter) {
					@Override
					protected void active(MyNewsListData response) {
						if (response.getIspage() == 1) {
							refreshLayout.setEnableLoadMore(true);
						} else {
							refreshLayout.setEnableLoadMore(false);
						}
						if (fromStart) {
							myCommBeanList.clear();
						}

						List<MyPublishBean> backList = response.getRows();
						if (backList != null && response.getUser() != null) {
							for (int i = 0;i < backList.size();i++){
								backList.get(i).setAvatar(response.getUser().getPhoto());
								backList.get(i).setNickName(response.getUser().getNickyname());
							}
						}
						// Unlike the posts request, a null rows list reaches neither result code,
						// so handleMessage is not called for it.
						if (backList != null) {
							if (backList.size() > 0) {
								myCommBeanList.addAll(backList);
								handleMessage(NetWork.NetWorkMessage(OkHttpUtils.OKHTTP_LOAD_SUCCESS));
							} else {
								handleMessage(NetWork.NetWorkMessage(MY_POST_END));
							}
						}
						currentPage++;
					}

					@Override
					public void onError(Throwable e) {
						if (getActivity() != null) {
							((BaseActivity) getActivity()).hideProgressBar();
						}
						refreshLayout.finishRefresh();
						refreshLayout.finishLoadMore();
						super.onError(e);
					}
				});
	}

	/**
	 * Both tabs share one ListView and these two result codes. OKHTTP_LOAD_SUCCESS means rows were
	 * appended. MY_POST_END means the page came back empty: with no rows at all the no-data view is shown,
	 * otherwise a toast says there is nothing more. The progress bar, refresh and load-more
	 * indicators are closed even if the body throws.
	 */
	public void handleMessage(Message msg) {
		try {
			int what = msg.what;
			if (what == OkHttpUtils.OKHTTP_LOAD_SUCCESS) {

				if (dateType == DATA_TYPE_LIFE) {
					// Duplicates are removed from the whole list on every load, not just from the
					// new page.
					myPostBeanList = OkHttpUtils.removeRepeat(myPostBeanList);

					// Both tabs share this ListView, so an adapter of the other tab's type means a
					// new adapter is built rather than refreshed.
					if (pullListView.getAdapter() != null && pullListView.getAdapter() instanceof PostAdapter) {
						adapter.refreshData(myPostBeanList);
					} else {
						// The last argument is true when the shown uid equals the logged-in uid; a
						// null LOGIN_USER_BEAN throws here and is caught below.
						adapter = new PostAdapter(getActivity(), myPostBeanList,
								mUid.equals(LoginUser.LOGIN_USER_BEAN.getUid()));
						pullListView.setAdapter(adapter);
					}
				} else {
					myCommBeanList = OkHttpUtils.removeRepeat(myCommBeanList);
					if (pullListView.getAdapter() != null && pullListView.getAdapter() instanceof PublishAdapter) {
						mAdapter.refreshData(myCommBeanList);
					} else {
						mAdapter = new PublishAdapter(getActivity(), myCommBeanList,
								mUid.equals(LoginUser.LOGIN_USER_BEAN.getUid()));
						pullListView.setAdapter(mAdapter);
					}
				}

				LogUtils.logi(TAG, "我的评论请求成功 size", "" + myCommBeanList.size());
				m_tv_nodata.setVisibility(View.GONE);
				pullListView.setVisibility(View.VISIBLE);

			} else if (what == MY_POST_END) { // 我的评论 空

				if (dateType == DATA_TYPE_LIFE) {
					if (myPostBeanList.isEmpty()) {
						m_tv_nodata.setVisibility(View.VISIBLE);
						pullListView.setVisibility(View.GONE);
					} else {
						Toast.makeText(getActivity(), "无更多发布内容了", Toast.LENGTH_SHORT).show();
					}
				} else {
					if(myCommBeanList.isEmpty()){
						m_tv_nodata.setVisibility(View.VISIBLE);
						pullListView.setVisibility(View.GONE);
					}else{
						Toast.makeText(getActivity(), "无更多发布内容了", Toast.LENGTH_SHORT).show();
					}
				}

			}
			// Inside the try, so an exception above skips it, while the steps after the catch
			// still run.
			LoadingLogoManager.getInstance().deactivate();// 停止loading
		} catch (Exception e) {
			LogUtils.logi(TAG, "我的评论 e", e.getMessage());
		}
		if (getActivity() != null) {
			((BaseActivity)getActivity()).hideProgressBar();
		}
		refreshLayout.finishRefresh();
		refreshLayout.finishLoadMore();
	}

	private <T> String setListCurState() {
		// page is currentPage as text, e.g. currentPage 3 gives "3".
		String page = currentPage + "";
		// Page 1 or below is a fresh start: the cursor is reset and the response will clear the
		// list.
		if (currentPage <= 1) {
			fromStart = true;
			lasttime = "0";
			lastid = "0";
		} else {
			fromStart = false;
			if (dateType == DATA_TYPE_LIFE) {
				// Later pages take the cursor from the last row of the current tab's list; with
				// that list empty the previous cursor is kept.
				if (myPostBeanList.size() > 0) {
					MyPostBean bean = myPostBeanList.get(myPostBeanList.size() - 1);
					lasttime = bean.getCreated();
					lastid = bean.get_id();
				}
			} else if(dateType == DATA_TYPE_NEWS) {
				if (myCommBeanList.size() > 0) {
					MyPublishBean bean = myCommBeanList.get(myCommBeanList.size() - 1);
					lasttime = bean.getCreated();
					lastid = bean.get_id();
				}
			}
			page = currentPage + "";
		}
		return page;
	}

	/**
	 * Tab identifiers; dateType starts at 0, matching neither, so the first swithDataType call
	 * always loads.
	 */
	private static final int DATA_TYPE_LIFE = 1;
	private static final int DATA_TYPE_NEWS = 2;
	private int dateType;

	private void swithDataType(int newType) {
		// Choosing the tab already shown does nothing; otherwise the labels are restyled, paging
		// restarts and the progress bar is shown before loadList.
		if (dateType != newType) {
			dateType = newType;
			if (dateType == DATA_TYPE_LIFE) {
				tv_sub_life.setSelected(true);
				tv_sub_news.setSelected(false);

				tv_sub_life.getPaint().setFakeBoldText(true);
				tv_sub_news.getPaint().setFakeBoldText(false);
			} else {
				tv_sub_life.setSelected(false);
				tv_sub_news.setSelected(true);

				tv_sub_news.getPaint().setFakeBoldText(true);
				tv_sub_life.getPaint().setFakeBoldText(false);
			}
			// Page 1 makes setListCurState mark a fresh start, so the new tab's rows replace that
			// tab's old ones once the response arrives.
			currentPage = 1;
			if (getActivity() != null) {
				((BaseActivity)getActivity()).showProgressBar(true, true, "");
			}
			loadList();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_sub_life:
				// Tapping the active tab is ignored; otherwise destroy is called on the shared
				// presenter and both indicators are closed before the other tab loads.
				if (dateType != DATA_TYPE_LIFE) {
					presenter.destroy();
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
					swithDataType(DATA_TYPE_LIFE);
				}
				break;
			case R.id.tv_sub_news:
				if (dateType != DATA_TYPE_NEWS) {
					presenter.destroy();
					refreshLayout.finishRefresh();
					refreshLayout.finishLoadMore();
					swithDataType(DATA_TYPE_NEWS);
				}
				break;

			default:
				break;
		}

	}

}
