/*
 * Routes user taps on news items, ads and in-app links to the right screen, and keeps a few small
 * per-item flags. newsClick and the openAds/openAdNews family look at a doctype string, a URL's
 * host, path and query, or an ad's contact and jump fields. They then build an Intent with extras
 * and start it through BaseUtils.startActivity, or hand off to Flutter pages, EventBus events, or
 * the life and yellow-page list openers. openGuideNews joins the two halves: openAdNews either
 * opens content itself or returns a TabTypeBean, which openGuideNews turns into a tab switch or a
 * life list. Static fields carry the last click's trace data and in-memory video progress between
 * calls, while likes and play flags persist in the "NEWS_DATA" preferences.
 */
package au.com.valtevio.today.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import au.com.bradelia.taobao.com.xservicekitexample.FlutterNativeBridge.PageRouter;
import au.com.valtevio.today.CityEnum;
import au.com.valtevio.today.LoginUser;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.SearchByTypeActivity;
import au.com.valtevio.today.SplashAdsActivity;
import au.com.valtevio.today.UserLoginConfirmDialog;
import au.com.valtevio.today.WebActivity;
import au.com.valtevio.today.activity.FlutterActivity;
import au.com.valtevio.today.activity.SkipBrowserActivity;
import au.com.valtevio.today.activity.life.HouseRentActivity;
import au.com.valtevio.today.activity.life.LifeFlutterHomeActivity;
import au.com.valtevio.today.activity.life.LifeListActivity;
import au.com.valtevio.today.activity.life.LifeMarketActivity;
import au.com.valtevio.today.activity.life.SchoolBookActivity;
import au.com.valtevio.today.activity.life.TakeawayActivity;
import au.com.valtevio.today.activity.life.YellowPgeListActivity;
import au.com.valtevio.today.activity.news.DiscountContentActivity;
import au.com.valtevio.today.activity.news.LiveNewsActivity;
import au.com.valtevio.today.activity.news.NewsContentActivity;
import au.com.valtevio.today.activity.news.NewsNotSupportActivity;
import au.com.valtevio.today.activity.news.PictureNewsActivity;
import au.com.valtevio.today.activity.news.SpecialColumnActivity;
import au.com.valtevio.today.activity.news.SpecialTopicActivity;
import au.com.valtevio.today.activity.news.TopicDetailActivity;
import au.com.valtevio.today.activity.news.VideoAdsDetailActivity;
import au.com.valtevio.today.activity.news.VideoContentActivity;
import au.com.valtevio.today.activity.news.VoteContentActivity;
import au.com.valtevio.today.activity.user.UserCashMainActivity;
import au.com.valtevio.today.activity.welcome.ChoiceLanguageActivity;
import au.com.valtevio.today.beans.AdBean;
import au.com.valtevio.today.beans.OneAdsBean;
import au.com.valtevio.today.beans.life.HistoryBean;
import au.com.valtevio.today.beans.news.HomePageListRowsBean;
import au.com.valtevio.today.beans.news.NewsNaviBean;
import au.com.valtevio.today.beans.news.RowsBeanFromTopic;
import au.com.valtevio.today.beans.news.TabTypeBean;
import au.com.valtevio.today.beans.news.TopNewsBean;
import au.com.valtevio.today.beans.video.VideoBean;
import au.com.valtevio.today.datastore.HistoryDataSource;
import au.com.valtevio.today.event.AdslifeHome;
import au.com.valtevio.today.event.PageSelectEvent;
import au.com.valtevio.today.interfaces.AdsInterface;
import au.com.valtevio.today.interfaces.RowsBeanInterface;
import au.com.valtevio.today.queue.MapQueue;
import au.com.valtevio.today.repository.AdsCommonRepository;

import com.google.gson.Gson;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

/**
 * Every member is static; the public constructor holds no state, and the only shared state is the
 * public static fields below, visible to every caller in the process.
 */
public class NewsUtils {
   private static final String TAG = "NewsUtils";
   /**
    * Keyed by "video_progress_" plus a video id. savePlayProgress creates the map on first use,
    * and it is held only in memory, so saved progress lasts only as long as the process.
    */
   private static Map<String, Integer> videoProgress;

   public NewsUtils() {
   }

   /**
    * Merges two follow lists into one without duplicate _id values. The head list is walked before
    * the congress list, and the containsKey guard keeps the first bean seen for each id and drops
    * later ones. For example, head [A(1), B(2)] and congress [C(2), D(3)] yield A, B, D. If either
    * argument is null, the result is a new empty list, even when the other list has items.
    */
   public static List<HistoryBean> mergeNewsDetailBeanList(List<HistoryBean> headFollowBeanList, List<HistoryBean> congressFollowBeanList) {
      List<HistoryBean> list = new ArrayList();
      if (headFollowBeanList != null && congressFollowBeanList != null) {
         MapQueue<String, HistoryBean> mapQueue = new MapQueue();

         int i;
         HistoryBean temp;
         for (i = 0; i < headFollowBeanList.size(); ++i) {
            temp = headFollowBeanList.get(i);
            if (!mapQueue.containsKey(temp.get_id())) {
               mapQueue.putLast(temp.get_id(), temp);
            }
         }

         for (i = 0; i < congressFollowBeanList.size(); ++i) {
            temp = congressFollowBeanList.get(i);
            if (!mapQueue.containsKey(temp.get_id())) {
               mapQueue.putLast(temp.get_id(), temp);
            }
         }

         list = mapQueue.getValueList();
      }

      return list;
   }

   // Converts full-width characters to half-width and unescapes basic HTML entities.
   public static String ToDBC(String input) {
      // input must not be null. Each character between U+FF00 and U+FF5F (exclusive) is shifted
      // down by the char constant, so '１' (65297) becomes '1' (49). Code 12288 becomes 32, a plain
      // space.
      char[] c = input.toCharArray();

      for (int i = 0; i < c.length; ++i) {
         if (c[i] == 12288) {
            c[i] = 32;
         } else if (c[i] > '＀' && c[i] < '｟') {
            c[i] -= 'ﻠ';
         }
      }

      // "&amp;" is replaced last, so an escaped entity such as "&amp;lt;" ends as the literal text
      // "&lt;" and not "<". Replacing it earlier would unescape such text twice.
      return (new String(c)).replaceAll("&quot;", "\"").replaceAll("&apos;", "'").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&amp;", "&");
   }

   /**
    * Standalone console entry point: it parses a sample img tag with Jsoup and prints the src of
    * each img element. Nothing in this class calls it.
    */
   public static void main(String[] args) {
      Iterator iterator = Jsoup.parse((new StringBuffer("<img typeof=\"foaf:Hot\" src=\"http://test1.news.example:8080/sites/default/files/styles/news_thumbnail/public/1430881412_yveXaM.jpg?itok=8UMvycyG\" width=\"210\" height=\"150\" alt=\"\" />")).toString(), "utf-8").select("img").iterator();

      while (iterator.hasNext()) {
         Element e = (Element) iterator.next();
         String src = e.attr("src");
         System.out.println(src);
      }

   }

   /**
    * Opens VideoContentActivity for one video id. context must be an Activity because it is cast
    * before BaseUtils.startActivity; a non-Activity Context throws ClassCastException.
    */
   public static void openVideoDetail(Context context, String _id, String news_position_flag, String news_tab_name, String fromTag) {
      Intent intent = new Intent(context, VideoContentActivity.class);
      intent.putExtra("_id", _id);
      intent.putExtra("news_position_flag", news_position_flag);
      intent.putExtra("news_tab_name", news_tab_name);
      intent.putExtra("from_tag", fromTag);
      BaseUtils.startActivity((Activity) context, intent);
   }

   /**
    * Works like the shorter overload, but also passes a VideoBean under "video_bean" and, when one
    * is given, an extra Bundle under "bundle_other". A null bundle just leaves that extra out.
    */
   public static void openVideoDetail(Context context, String _id, String news_position_flag, String news_tab_name, VideoBean bean, Bundle bundle, String fromTag) {
      Intent intent = new Intent(context, VideoContentActivity.class);
      intent.putExtra("_id", _id);
      intent.putExtra("news_position_flag", news_position_flag);
      intent.putExtra("news_tab_name", news_tab_name);
      intent.putExtra("video_bean", bean);
      intent.putExtra("from_tag", fromTag);
      if (bundle != null) {
         intent.putExtra("bundle_other", bundle);
      }

      BaseUtils.startActivity((Activity) context, intent);
   }

   /**
    * Overwritten by every newsClick that passes the language check, with the clicked item's trace
    * id, trace info and id. They keep those values until the next such click.
    */
   public static String lastTraceId;
   public static String lastTraceInfo;
   public static String lastOpenNewsId;
   /**
    * Filled only when newsClick finds no language chosen yet; they hold that click's arguments
    * while ChoiceLanguageActivity is shown. Nothing in this class reads them back.
    */
   public static RowsBeanInterface itembean;
   public static int position;
   public static Bundle bundle;
   public static String tabtid;
   public static String tabName;

   /**
    * Entry point for a tap on a list item. If the "language_choiced" flag in "first_pref" is
    * unset, it stores the arguments and opens the language chooser instead. Otherwise it routes by
    * the item's doctype: 4 and 5 open video detail, 11 picture news, 14 and 13 web or ad pages, 8
    * topic detail, 6 a special column, 1 a special topic, 17 live news, 12 a discount, and 0, 7
    * and 3 regular news. Any other value opens the unsupported screen.
    */
   public static void newsClick(Activity activity, RowsBeanInterface itembean, int position, Bundle bundle, String tabName, String tabtid) {
      SharedPreferences prefs = activity.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
      boolean hasFirst = prefs.getBoolean("language_choiced", false);
      if (!hasFirst) {
         // The method parameters shadow these static fields of the same names, so the class name
         // is needed to write the fields.
         NewsUtils.itembean = itembean;
         NewsUtils.position = position;
         NewsUtils.bundle = bundle;
         NewsUtils.tabName = tabName;
         NewsUtils.tabtid = tabtid;
         // Nothing else happens on this path: no trace ids, no analytics and no navigation to the
         // tapped item.
         activity.startActivity(new Intent(activity, ChoiceLanguageActivity.class));
      } else {
         String showType = itembean.getDoctype();
         // An empty doctype is handled as "0", which sends the item down the regular news route.
         if (BaseUtils.isEmptyStr(showType)) {
            showType = "0";
         }

         // detailTag travels to the detail screens as from_tag. It is "列表_" plus the tab name for
         // normal lists, and a fixed label when the caller is a SearchByTypeActivity or
         // SpecialTopicActivity.
         String detailTag = "列表_" + tabName;
         if (activity instanceof SearchByTypeActivity) {
            detailTag = "搜索列表";
         } else if (activity instanceof SpecialTopicActivity) {
            detailTag = "专题列表";
         }

         LogUtils.log3i("NewsUtils", "itembean position", position + "", "showtype", showType, "_id", itembean.get_id());
         lastTraceId = itembean.getTraceId();
         lastTraceInfo = itembean.getTraceInfo();
         lastOpenNewsId = itembean.get_id();
         JSONObject object;
         // The "打开新闻" analytics event is recorded for every type except "1". A failure while
         // building or sending it is only logged, so navigation still goes ahead.
         if (!showType.equals("1")) {
            try {
               object = new JSONObject();
               object.put("当前城市", TidUtils.getCityNameByTid(CityEnum.CURRENT_CITY_TID));
               object.put("新闻频道", tabName);
               object.put("新闻标题", itembean.getTitle());
               object.put("新闻来源", itembean.getSource_name());
               object.put("新闻作者", "");
               UserUtils.recordEvent(activity, "打开新闻", object);
            } catch (Exception e) {
               LogUtils.logi("NewsUtils", "recordEvent e", e.getMessage());
            }
         }

         // Picture news writes a history row first, then calls openNews with doctype "11", which
         // lands in PictureNewsActivity. The history write needs a numeric id and at least one
         // photo; if either is missing the exception is swallowed and the page still opens.
         if (showType.equals("11")) {
            try {
               HistoryDataSource.getInstance(activity).createNewsHistory(Long.parseLong(itembean.get_id()), itembean.getSource_name(), itembean.getTitle(), itembean.getPosttime(), itembean.getPhoto().get(0), itembean.getDoctype());
            } catch (Exception e) {
            }

            openNews(activity, itembean.get_id(), "0", tabName, tabtid, showType, detailTag);
         } else if (!showType.equals("4") && !showType.equals("5")) {
            if (showType.equals("14")) {
               try {
                  List<AdBean> templists;
                  // An item id of "0" marks an ad taken from APIUtils.adBeanList. That list is
                  // filtered to ads whose id is also "0", and the entry at this click's position
                  // is opened, so position must index the filtered list. An out-of-range index is
                  // caught by the outer try, and nothing opens.
                  if (itembean.get_id().equals("0")) {
                     templists = new ArrayList();

                     for (int i = 0; i < APIUtils.adBeanList.size(); ++i) {
                        AdBean bean = APIUtils.adBeanList.get(i);
                        if (bean.get_id().equals("0")) {
                           templists.add(bean);
                        }
                     }

                     openActive(activity, itembean.get_id(), templists.get(position).getUrl(), itembean.getTitle());
                  } else {
                     try {
                        // For other ids the URL decides: guide hosts go through openGuideNews,
                        // jump_type "1" opens the external browser, and anything else opens in
                        // WebActivity. Only TopNewsBean and HomePageListRowsBean items are
                        // handled; other bean types open nothing.
                        if (itembean instanceof TopNewsBean) {
                           if (inGuide(Uri.parse(itembean.getUrl()).getHost())) {
                              openGuideNews(activity, itembean.getUrl());
                           } else if (itembean.getJump_type().equals("1")) {
                              openExterNalBrowser(activity, itembean.getUrl(), itembean.getJump_title());
                           } else {
                              openActive(activity, itembean.get_id(), itembean.getUrl(), itembean.getTitle());
                           }
                        }

                        if (itembean instanceof HomePageListRowsBean) {
                           if (inGuide(Uri.parse(itembean.getUrl()).getHost())) {
                              openGuideNews(activity, itembean.getUrl());
                           } else if (itembean.getJump_type().equals("1")) {
                              openExterNalBrowser(activity, itembean.getUrl(), itembean.getJump_title());
                           } else {
                              openActive(activity, itembean.get_id(), itembean.getUrl(), itembean.getTitle());
                           }
                        }
                     } catch (Exception e) {
                        LogUtils.logi("NewsUtils", "error" + e.getMessage());
                     }
                  }
               } catch (Exception e) {
               }

               // The list-ad analytics hit is sent after the open attempt, whether or not that
               // attempt threw.
               try {
                  UserUtils.setGoogleAnalytics("列表广告", "新闻", itembean.getTitle());
               } catch (Exception e) {
                  LogUtils.logi("NewsUtils", "列表广告统计出错");
               }
            } else {
               List<AdBean> templists;
               // Type 13 opens the item's own URL through openActive, for the two bean types
               // checked. Other bean types open nothing, and any exception is swallowed.
               if (showType.equals("13")) {
                  try {
                     templists = new ArrayList();

                     for (int i = 0; i < APIUtils.adBeanList.size(); ++i) {
                        AdBean b = APIUtils.adBeanList.get(i);
                        if (b.get_id().equals("0")) {
                           templists.add(b);
                        }
                     }

                     if (itembean instanceof TopNewsBean) {
                        openActive(activity, itembean.get_id(), itembean.getUrl(), itembean.getTitle());
                     } else if (itembean instanceof HomePageListRowsBean) {
                        openActive(activity, itembean.get_id(), itembean.getUrl(), itembean.getTitle());
                     }
                  } catch (Exception e) {
                  }
               } else if (showType.equals("8")) {
                  // Type 8 opens only for HomePageListRowsBean items, passing the tab id on as
                  // news_tab_id.
                  if (itembean instanceof HomePageListRowsBean) {
                     HomePageListRowsBean bean = (HomePageListRowsBean) itembean;
                     openTopicNews(activity, itembean.get_id(), "0", tabName, tabtid);
                  }
               } else if (showType.equals("6")) {
                  try {
                     if (itembean instanceof HomePageListRowsBean) {
                        // Special column screens are keyed by the item's topic value, not its id.
                        // CLEAR_TOP together with SINGLE_TOP reuses an existing column screen in
                        // the task instead of stacking a new one.
                        Intent intent = new Intent(activity, SpecialColumnActivity.class);
                        intent.putExtra("special_column_id", ((HomePageListRowsBean) itembean).getTopic());
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        BaseUtils.startActivity(activity, intent);
                     }
                  } catch (Exception e) {
                  }
               } else if (showType.equals("1")) {
                  // Type 1 is the only type the analytics step above skips, and it opens only for
                  // HomePageListRowsBean items.
                  if (itembean instanceof HomePageListRowsBean) {
                     Intent intent = new Intent(activity, SpecialTopicActivity.class);
                     intent.putExtra("special_topic_id", itembean.get_id());
                     intent.putExtra("news_tab_name", tabName);
                     BaseUtils.startActivity(activity, intent);
                  }
               } else if (showType.equals("17")) {
                  try {
                     // Live news gets the list position as an int extra plus the tab id, but no
                     // tab name.
                     Intent intent = new Intent(activity, LiveNewsActivity.class);
                     intent.putExtra("_id", itembean.get_id());
                     intent.putExtra("news_position_flag", "0");
                     intent.putExtra("news_tab_id", tabtid);
                     intent.putExtra("position", position);
                     intent.putExtra("from_tag", detailTag);
                     BaseUtils.startActivity(activity, intent);
                  } catch (Exception e) {
                  }
               } else if (!showType.equals("0") && !showType.equals("7") && !showType.equals("3")) {
                  if (showType.equals("12")) {
                     Intent intent = new Intent(activity, DiscountContentActivity.class);
                     intent.putExtra("_id", itembean.get_id());
                     intent.putExtra("news_position_flag", "0");
                     intent.putExtra("news_tab_name", tabName);
                     intent.putExtra("news_tab_id", tabtid);
                     intent.putExtra("from_tag", detailTag);
                     BaseUtils.startActivity(activity, intent);
                  } else {
                     try {
                        Intent intent = new Intent(activity, NewsNotSupportActivity.class);
                        BaseUtils.startActivity(activity, intent);
                     } catch (Exception e) {
                     }
                  }
               } else {
                  // Types 0, 7 and 3 get the same best-effort history write as picture news.
                  // TopNewsBean and RowsBeanFromTopic items then open through openHeaadNews with a
                  // position one lower than the click position, so position 5 is sent as 4. The
                  // item's own doctype is passed on, so a type "7" item reaches the last branch
                  // there and opens NewsContentActivity.
                  try {
                     HistoryDataSource.getInstance(activity).createNewsHistory(Long.parseLong(itembean.get_id()), itembean.getSource_name(), itembean.getTitle(), itembean.getPosttime(), itembean.getPhoto().get(0), itembean.getDoctype());
                  } catch (Exception e) {
                  }

                  if (itembean instanceof TopNewsBean || itembean instanceof RowsBeanFromTopic) {
                     openHeaadNews(activity, itembean.get_id(), "0", tabName, tabtid, position - 1, itembean.getDoctype(), detailTag);
                  } else if (itembean instanceof HomePageListRowsBean) {
                     if (((HomePageListRowsBean) itembean).getDoctype().equals("8")) {
                        openTopicNews(activity, itembean.get_id(), "0", tabName, tabtid);
                     } else {
                        openHeaadNews(activity, itembean.get_id(), "0", tabName, tabtid, position - 1, itembean.getDoctype(), detailTag);
                     }
                  }
               }
            }
         } else if (itembean instanceof TopNewsBean) {
            // Video items (types 4 and 5) open by video_id when the bean has one and fall back to
            // the item id otherwise. Only the HomePageListRowsBean and VideoBean routes pass a
            // VideoBean and the bundle along.
            TopNewsBean bean = (TopNewsBean) itembean;
            String video_id = bean.getVideo_id();
            openVideoDetail(activity, BaseUtils.isEmptyStr(video_id) ? itembean.get_id() : video_id, "0", tabName, detailTag);
         } else if (itembean instanceof HomePageListRowsBean) {
            HomePageListRowsBean bean = (HomePageListRowsBean) itembean;
            String video_id = bean.getVideo_id();
            openVideoDetail(activity, BaseUtils.isEmptyStr(video_id) ? itembean.get_id() : video_id, "0", tabName, VideoBean.getVideoBeanFromHPLR(bean), bundle, detailTag);
         } else if (itembean instanceof VideoBean) {
            VideoBean bean = (VideoBean) itembean;
            openVideoDetail(activity, itembean.get_id(), "0", tabName, bean, bundle, detailTag);
         }
      }

   }

   /**
    * Convenience overload that leads to the private openNews, which calls openHeaadNews with
    * position 0 and an empty tab id.
    */
   public static void openNews(Context context, String _id, String news_position_flag, String news_tab_name, String doctype, String fromTag) {
      openNews(context, _id, news_position_flag, news_tab_name, "", doctype, fromTag);
   }

   /**
    * Shorthand that also fixes the position flag to "0" and the tab name to empty.
    */
   public static void openNews(Activity context, String _id, String doctype, String fromTag) {
      openNews(context, _id, "0", "", doctype, fromTag);
   }

   private static void openNews(Context context, String _id, String news_position_flag, String news_tab_name, String news_tab_id, String doctype, String fromTag) {
      openHeaadNews(context, _id, news_position_flag, news_tab_name, news_tab_id, 0, doctype, fromTag);
   }

   /**
    * Routes one news id to its detail screen by doctype: "11" picture news, "4" and "5" video
    * detail, "8" topic detail, "17" live news, "12" a discount, "19" a vote page, and any other
    * value NewsContentActivity. doctype must not be null, and context must be an Activity because
    * the branches cast it. The topic, live and video branches do not forward the tab name and tab
    * id passed in.
    */
   public static void openHeaadNews(Context context, String _id, String news_position_flag, String news_tab_name, String news_tab_id, int position, String doctype, String fromTag) {
      Intent intent;
      if (doctype.equals("11")) {
         intent = new Intent(context, PictureNewsActivity.class);
         intent.putExtra("_id", _id);
         intent.putExtra("news_position_flag", news_position_flag);
         intent.putExtra("news_tab_name", news_tab_name);
         intent.putExtra("news_tab_id", news_tab_id);
         intent.putExtra("position", position);
         intent.putExtra("doctype", doctype);
         intent.putExtra("from_tag", fromTag);
         BaseUtils.startActivity((Activity) context, intent);
      } else if (!doctype.equals("4") && !doctype.equals("5")) {
         if (doctype.equals("8")) {
            openTopicNews(context, _id, "0", "", "");
         } else if (doctype.equals("17")) {
            try {
               intent = new Intent(context, LiveNewsActivity.class);
               intent.putExtra("_id", _id);
               intent.putExtra("news_position_flag", "0");
               intent.putExtra("news_tab_id", "");
               intent.putExtra("position", "0");
               intent.putExtra("from_tag", fromTag);
               BaseUtils.startActivity((Activity) context, intent);
            } catch (Exception e) {
            }
         } else if (doctype.equals("12")) {
            intent = new Intent(context, DiscountContentActivity.class);
            intent.putExtra("_id", _id);
            intent.putExtra("news_position_flag", "0");
            intent.putExtra("news_tab_name", news_tab_name);
            intent.putExtra("news_tab_id", news_tab_id);
            intent.putExtra("from_tag", fromTag);
            BaseUtils.startActivity((Activity) context, intent);
         } else if (doctype.equals("19")) {
            intent = new Intent(context, VoteContentActivity.class);
            // The vote page receives the id under "VOTEID", with no position or tab extras.
            intent.putExtra("VOTEID", _id);
            intent.putExtra("from_tag", fromTag);
            BaseUtils.startActivity((Activity) context, intent);
         } else {
            intent = new Intent(context, NewsContentActivity.class);
            intent.putExtra("_id", _id);
            intent.putExtra("news_position_flag", news_position_flag);
            intent.putExtra("news_tab_name", news_tab_name);
            intent.putExtra("news_tab_id", news_tab_id);
            intent.putExtra("position", position);
            intent.putExtra("doctype", doctype);
            intent.putExtra("from_tag", fromTag);
            BaseUtils.startActivity((Activity) context, intent);
         }
      } else {
         openVideoDetail(context, _id, "0", "", fromTag);
      }

   }

   public static void openTopicNews(Context context, String _id, String news_position_flag, String news_tab_name, String news_tab_id) {
      Intent intent = new Intent(context, TopicDetailActivity.class);
      intent.putExtra("_id", _id);
      intent.putExtra("news_position_flag", news_position_flag);
      intent.putExtra("news_tab_name", news_tab_name);
      intent.putExtra("news_tab_id", news_tab_id);
      BaseUtils.startActivity((Activity) context, intent);
   }

   /**
    * Dials only when CALL_PHONE is already granted; status 0 is PackageManager.PERMISSION_GRANTED.
    * Otherwise it requests the permission with request code 64 and returns without calling, so
    * nothing is dialed on this tap. Spaces are removed from the number, so " 0400 123 456" becomes
    * "tel:0400123456". If the call intent cannot be started, a short toast is shown.
    */
   private static void perform_call(String phone, Activity activity) {
      int hasWriteContactsPermission = ActivityCompat.checkSelfPermission(activity, "android.permission.CALL_PHONE");
      if (hasWriteContactsPermission != 0) {
         ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CALL_PHONE"}, 64);
      } else {
         String uri = "tel:" + phone.trim().replace(" ", "");
         Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));

         try {
            BaseUtils.startActivity(activity, intent);
         } catch (Exception exception) {
            Toast.makeText(activity, "您目前无法拨电话!", Toast.LENGTH_SHORT).show();
         }
      }

   }

   /**
    * Handles a tap on an ad. The click is recorded under flag before any routing. The checks then
    * run in order: exp_games "1" opens the video ad screen; a tel: or mailto: contact way dials or
    * composes mail; jump_type "1" with an id other than "0" opens the external browser; everything
    * else is routed by URL. On the exp_games route adsBean must also be Serializable, since it is
    * cast when put into the intent.
    */
   public static void openAds(Activity context, AdsInterface adsBean, String from_activity, String fromtag, String tabtid, String flag) {
      AdsCommonRepository.getnstance().setAdsClick(flag, adsBean.get_id());
      if (!TextUtils.isEmpty(adsBean.getExp_games()) && adsBean.getExp_games().equals("1")) {
         Intent intent = new Intent(context, VideoAdsDetailActivity.class);
         intent.putExtra("ADS_DETAIL", (Serializable) adsBean);
         BaseUtils.startActivity(context, intent);
      } else {
         String adsUrl = adsBean.getUrl();
         String _id = adsBean.get_id();
         String title;
         if (!TextUtils.isEmpty(adsBean.getContactway()) && (adsBean.getContactway().startsWith("tel:") || adsBean.getContactway().startsWith("mailto:"))) {
            title = adsBean.getContactway();
            // Splitting on ":" keeps only the text between the first and second colon. For
            // example, "tel:0400 123 456" gives "0400 123 456", which perform_call then strips of
            // spaces.
            String[] phones = title.split(":");
            if (phones[0].equals("tel")) {
               perform_call(phones[1], context);
            } else {
               Uri uri = Uri.parse("mailto:" + phones[1]);
               Intent email = new Intent(Intent.ACTION_SENDTO, uri);
               context.startActivity(email);
            }
         } else if (!TextUtils.isEmpty(adsBean.getJump_type()) && adsBean.getJump_type().equals("1") && !_id.equals("0")) {
            if (!TextUtils.isEmpty(adsUrl)) {
               openExterNalBrowser(context, adsUrl, adsBean.getJump_title());
            }

         } else {
            // For ads with a real id, the id sent on is replaced by what BaseUtils.getStrEnd takes
            // from the URL; an id of "0" is kept as it is.
            if (!_id.equals("0")) {
               _id = BaseUtils.getStrEnd(adsBean.getUrl());
            }

            String adPhoto = null;

            // The first photo is optional; a missing or empty photo list leaves adPhoto null.
            try {
               adPhoto = adsBean.getPhoto().get(0);
            } catch (Exception e) {
            }

            // An ad with no URL stops here, after its click has already been recorded.
            if (BaseUtils.isEmptyStr(adsUrl)) {
               return;
            }

            LogUtils.log3i("NewsUtils", "openAdNews _id", _id, "title", adsBean.getTitle(), "url", adsUrl);
            Intent i;
            // Gala links open in WebActivity unless they point at the TV stream host, which
            // openKanTV gates. The checks after this run in order, so a guide host wins over the
            // TV host, and both win over the plain web fallback.
            if (!TextUtils.isEmpty(adsUrl) && adsUrl.contains("do=todaygala")) {
               if (adsUrl.contains("tvstream.example")) {
                  openKanTV(context, adsUrl);
               } else {
                  i = new Intent(context, WebActivity.class);
                  i.putExtra("_id", _id);
                  i.putExtra("url", adsUrl);
                  i.putExtra("title", adsBean.getTitle());
                  i.putExtra("from_activity", from_activity);
                  i.putExtra("ads_photo", adPhoto);
                  BaseUtils.startActivity(context, i);
               }
            } else if (inGuide(Uri.parse(adsUrl).getHost())) {
               openGuideNews(context, adsUrl, from_activity, fromtag, tabtid);
            } else if (adsUrl.contains("tvstream.example")) {
               openKanTV(context, adsUrl);
            } else {
               i = new Intent(context, WebActivity.class);
               i.putExtra("_id", _id);
               i.putExtra("url", adsUrl);
               i.putExtra("title", adsBean.getTitle());
               i.putExtra("from_activity", from_activity);
               i.putExtra("ads_photo", adPhoto);
               BaseUtils.startActivity(context, i);
            }

         }
      }
   }

   /**
    * Shorthand for an ad-slot tap, with the fixed "广告位" source label and an empty tag and tab id.
    */
   public static void openAds(Activity context, AdsInterface adsNewsList, String flag) {
      openAds(context, adsNewsList, "广告位", "", "", flag);
   }

   /**
    * Opens a URL in WebActivity, except TV stream URLs, which go through openKanTV. url must not
    * be null, and the photo and weights extras are put explicitly as null.
    */
   public static void openActive(Activity context, String _id, String url, String title) {
      LogUtils.logi("NewsUtils", "openAdNews ooo _id", _id);
      LogUtils.log3i("NewsUtils", "openAdNews _id", _id, "title", title, "url", url);
      Intent i;
      if (url.contains("tvstream.example")) {
         openKanTV(context, url);
      } else {
         i = new Intent(context, WebActivity.class);
         i.putExtra("_id", _id);
         i.putExtra("url", url);
         i.putExtra("title", title);
         i.putExtra("ads_photo", (String) null);
         i.putExtra("ads_weights", (String) null);
         BaseUtils.startActivity(context, i);
      }

   }

   /**
    * Opens an ad described as JSON. Gson first maps the JSON to an OneAdsBean; when that yields a
    * bean, openAds handles everything. Only when Gson returns null does the rest of the method
    * read fields straight from the JSON, following the same order as openAds: click record, video
    * ad, contact way, then URL routing.
    */
   public static void openAdNews(Activity context, JSONObject adJson, String flag) {
      Gson gson = new Gson();
      OneAdsBean bean = gson.fromJson(adJson.toString(), OneAdsBean.class);
      if (bean != null) {
         openAds(context, bean, "广告位", "", "", flag);
      } else {
         AdsCommonRepository.getnstance().setAdsClick(flag, adJson.optString("_id"));

         try {
            if (adJson.has("exp_games") && adJson.get("exp_games").toString().equals("1")) {
               Intent intent = new Intent(context, VideoAdsDetailActivity.class);
               intent.putExtra("ADS_DETAIL", bean);
               BaseUtils.startActivity(context, intent);
               return;
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }

         String cw = adJson.optString("contactway");
         String title;
         if (!TextUtils.isEmpty(cw) && (cw.startsWith("tel:") || cw.startsWith("mailto:"))) {
            title = cw;
            String[] phones = cw.split(":");
            if (phones[0].equals("tel")) {
               perform_call(phones[1], context);
            } else {
               Uri uri = Uri.parse("mailto:" + phones[1]);
               Intent email = new Intent(Intent.ACTION_SENDTO, uri);
               context.startActivity(email);
            }
         } else {
            title = BaseUtils.getFieldStr(adJson, "title");
            String adsUrl = BaseUtils.getFieldStr(adJson, "url");
            // On this path the id always comes from the end of the URL. When it is not numeric,
            // the URL still opens in WebActivity (or through the TV gate), just without an "_id"
            // extra.
            String _id = BaseUtils.getStrEnd(adsUrl);
            String adPhoto = BaseUtils.getFieldStr(adJson, "photo");
            String adWeights = BaseUtils.getFieldStr(adJson, "weights");
            // i stays null on the branches that open their own screen (TV, guide), so only the web
            // branches start it at the end.
            Intent i = null;
            LogUtils.log3i("NewsUtils", "openAdNews _id", _id, "title", title, "url", adsUrl);
            if (!BaseUtils.isNumeric(_id)) {
               if (adsUrl.contains("tvstream.example")) {
                  openKanTV(context, adsUrl);
               } else {
                  Intent webIntent = new Intent(context, WebActivity.class);
                  webIntent.putExtra("url", adsUrl);
                  webIntent.putExtra("title", title);
                  webIntent.putExtra("from_activity", flag);
                  webIntent.putExtra("ads_photo", adPhoto);
                  webIntent.putExtra("ads_weights", adWeights);
                  BaseUtils.startActivity(context, webIntent);
               }
            } else if (!TextUtils.isEmpty(adsUrl) && adsUrl.contains("do=todaygala")) {
               if (adsUrl.contains("tvstream.example")) {
                  openKanTV(context, adsUrl);
               } else {
                  i = new Intent(context, WebActivity.class);
                  i.putExtra("_id", _id);
                  i.putExtra("url", adsUrl);
                  i.putExtra("title", title);
                  i.putExtra("from_activity", flag);
                  i.putExtra("ads_photo", adPhoto);
                  i.putExtra("ads_weights", adWeights);
               }
            } else if (inGuide(Uri.parse(adsUrl).getHost())) {
               openGuideNews(context, adsUrl, flag, "", "");
            } else if (adsUrl.contains("tvstream.example")) {
               openKanTV(context, adsUrl);
            } else {
               i = new Intent(context, WebActivity.class);
               i.putExtra("_id", _id);
               i.putExtra("url", adsUrl);
               i.putExtra("title", title);
               i.putExtra("from_activity", flag);
               i.putExtra("ads_photo", adPhoto);
               i.putExtra("ads_weights", adWeights);
            }

            if (i != null) {
               BaseUtils.startActivity(context, i);
            }

         }
      }
   }

   /**
    * Same as the five-argument openAdNews, with no category id or name.
    */
   public static TabTypeBean openAdNews(Context context, String url, String fromTag) {
      return openAdNews(context, url, fromTag, "", "");
   }

   /**
    * Maps a tab type id to a news source label: three specific ids map to "toutiao", "news-hot"
    * and "news-au". Every other id, including null or empty, gives "newslist". The hashCode switch
    * only narrows the candidates; the equals call in each case confirms the match, so a different
    * string with the same hash still falls to the default.
    */
   public static String getNewsSource(String typeid) {
      if (TextUtils.isEmpty(typeid)) {
         return "newslist";
      } else {
         byte index = -1;
         switch (typeid.hashCode()) {
            case 1537222:
               if (typeid.equals("2008")) {
                  index = 2;
               }
               break;
            case 995107272:
               if (typeid.equals("1534124754")) {
                  index = 1;
               }
               break;
            case 2122414296:
               if (typeid.equals("1491534322")) {
                  index = 0;
               }
         }

         switch (index) {
            case 0:
               return "toutiao";
            case 1:
               return "news-hot";
            case 2:
               return "news-au";
            default:
               return "newslist";
         }
      }
   }

   /**
    * Logged-in users get the Flutter "pay_MainTab" page with their token, nickname and mobile
    * number. Both comparisons below are between constant strings, so wxAppID is always the first
    * value and isOnlineServer is always 1. Users who are not logged in see the login prompt in its
    * pay mode.
    */
   public static void toPay(Activity activity) {
      if (BaseUtils.isUserLogin(activity)) {
         Map<String, Object> params = new HashMap();
         params.put("token", LoginUser.TOKEN);
         params.put("nickname", LoginUser.LOGIN_USER_BEAN.getNickyname());
         params.put("account", LoginUser.LOGIN_USER_BEAN.getMobile());
         params.put("photo", "");
         params.put("wxAppID", "guonei".equals("guonei") ? "YOUR_WECHAT_APP_ID" : "YOUR_WECHAT_APP_ID_ALT");
         params.put("isOnlineServer", "guonei".equals("dev") ? 0 : 1);
         PageRouter.openPageByUrl(activity, "pay_MainTab", params);
      } else {
         (new UserLoginConfirmDialog(activity, R.style.MediaTodayDialog)).toPay(true).show();
      }

   }

   /**
    * Opens the Flutter circle container. A non-null params map is changed in place, gaining
    * "hasBack" = "1", so the caller's map changes too; a null map is replaced by a new one holding
    * just that entry. The map is wrapped in a SerializableMap so it can travel as an intent extra.
    * Callers in this class choose the circle page with a "url" entry.
    */
   public static void toCircle(Activity activity, Map params) {
      Intent intent = new Intent(activity, FlutterActivity.class);
      BoostFlutterActivity.SerializableMap tempParamsMap = new BoostFlutterActivity.SerializableMap();
      Map paramsMap;
      if (params == null) {
         paramsMap = new HashMap();
         paramsMap.put("hasBack", "1");
      } else {
         params.put("hasBack", "1");
         paramsMap = params;
      }

      tempParamsMap.setMap(paramsMap);
      intent.putExtra("FLUTTER_URL", "flt_mt_circle_CircleMainPage");
      intent.putExtra("params", tempParamsMap);
      BaseUtils.startActivity(activity, intent);
   }

   // Routes an in-app link to its screen; category links are returned as a TabTypeBean for the caller to open.
   public static TabTypeBean openAdNews(Context context, String url, String fromTag, String categoryId, String categoryName) {
      // Any exception in the whole method, including a malformed URL, is caught at the end and
      // logged, and the method then returns null. A non-null TabTypeBean comes back only from the
      // no-digit category branches below; every other route opens its screen here and returns
      // null.
      try {
         URL realUrl = new URL(url);
         String path = realUrl.getPath();
         Intent i;
         Matcher matcher;
         String name;
         String newsCateName;
         String tabTypesKey;
         Iterator iterator;
         JSONObject categoryJson;
         TabTypeBean tabTypeBeans;
         boolean isYellowPage = false;
         // The content keywords are searched in the whole URL string, host and query included, not
         // just in the path. URLs with none of them are routed by path below; the others go to the
         // detail-screen branch at the end.
         if (!url.contains("content") && !url.contains("video") && !url.contains("discount") && !url.contains("topic") && !url.contains("newslive") && !url.contains("picnews") && !url.contains("vote-")) {
            String c_id;
            if (path.equals("/life")) {
               // These three paths call StackManager to exit the stack except MainActivity, then
               // post an AdslifeHome event with 1, 2 or 3 for its subscribers to act on.
               StackManager.getStackManger().exitStackExcept(MainActivity.class);
               EventBus.getDefault().post(new AdslifeHome(1));
            } else if (path.equals("/yellowpages")) {
               StackManager.getStackManger().exitStackExcept(MainActivity.class);
               EventBus.getDefault().post(new AdslifeHome(2));
            } else if (path.equals("/topay")) {
               StackManager.getStackManger().exitStackExcept(MainActivity.class);
               EventBus.getDefault().post(new AdslifeHome(3));
            } else if (path.contains("/resume")) {
               // Every non-digit is removed from the path to form the id, so "/resume/cat-12"
               // gives "12". Digits from other segments are joined into it as well.
               Pattern pattern = Pattern.compile("[^0-9]");
               matcher = pattern.matcher(path);
               c_id = matcher.replaceAll("");
               Map<String, Object> params = new HashMap();
               params.put("cateId", c_id);
               PageRouter.openPageByUrl(context, "resume_publish_page", params);
            } else if (!path.contains("quanzi")) {
               Map params;
               // Detail and profile paths open circle pages only when the query has target=quanzi.
               // A URL without a target parameter throws here and ends in the outer catch,
               // returning null.
               if (path.contains("/detail")) {
                  Pattern pattern = Pattern.compile("[^0-9]");
                  matcher = pattern.matcher(path);
                  c_id = matcher.replaceAll("");
                  HttpUrl req = HttpUrl.parse(url);
                  if (req.queryParameter("target").equals("quanzi")) {
                     params = new HashMap();
                     params.put("url", "flt_mt_circle_PostDetailPage");
                     params.put("id", c_id);
                     toCircle((Activity) context, params);
                  }
               } else if (path.contains("/profile")) {
                  Pattern pattern = Pattern.compile("[^0-9]");
                  matcher = pattern.matcher(path);
                  c_id = matcher.replaceAll("");
                  HttpUrl req = HttpUrl.parse(url);
                  if (req.queryParameter("target").equals("quanzi")) {
                     params = new HashMap();
                     params.put("url", "flt_mt_circle_MeCenterPage");
                     params.put("uid", c_id);
                     toCircle((Activity) context, params);
                  }
               } else {
                  newsCateName = "";
                  String firstSegment = path.split("\\/")[1];
                  Pattern pattern = Pattern.compile("[^0-9]");
                  matcher = pattern.matcher(path);
                  // name holds all the digits of the path. Whether it has any digits decides
                  // between the info-page branch and the category-tab branch.
                  name = matcher.replaceAll("");
                  // The category table is loaded from tab_type.json in the external cache
                  // directory when the in-memory JSON has no keys. If that file cannot be read or
                  // parsed, the outer catch ends the method.
                  if (!MainActivity.tabTypeJson.keys().hasNext()) {
                     MainActivity.tabTypeJson = new JSONObject(FileUtil.readCacheFile(context.getExternalCacheDir().getPath() + "/tab_type.json"));
                  }

                  iterator = MainActivity.tabTypeJson.keys();
                  String cateId;
                  Iterator keysIterator;
                  if (!BaseUtils.isEmptyStr(name)) {
                     // The category key is the second-to-last path segment: "/house/12345" splits
                     // into "", "house" and "12345", so cateId is "house" and name is "12345".
                     cateId = path.split("\\/")[path.split("\\/").length - 2];

                     while (iterator.hasNext()) {
                        tabTypesKey = (String) iterator.next();
                        if (cateId.equals(tabTypesKey)) {
                           categoryJson = MainActivity.tabTypeJson.getJSONObject(tabTypesKey);
                           newsCateName = categoryJson.getString("id");
                           isYellowPage = categoryJson.getString("type").equals("yellowpage");
                           break;
                        }
                     }

                     // If no key equals cateId exactly, a second pass accepts the first key
                     // contained in cateId, so "house-rent" can match a "house" key. Which key
                     // wins then depends on the iteration order of the JSONObject keys.
                     if (TextUtils.isEmpty(newsCateName)) {
                        keysIterator = MainActivity.tabTypeJson.keys();

                        while (keysIterator.hasNext()) {
                           tabTypesKey = (String) keysIterator.next();
                           if (cateId.contains(tabTypesKey)) {
                              categoryJson = MainActivity.tabTypeJson.optJSONObject(tabTypesKey);
                              newsCateName = categoryJson.optString("id");
                              isYellowPage = categoryJson.optString("type").equals("yellowpage");
                              break;
                           }
                        }
                     }

                     // The table entry's "id" must be numeric because it is parsed as the category
                     // id. Yellow-page entries open through openYelLifeInfo; others open through
                     // openLifeInfo, with the name and type looked up by TidUtils.
                     if (!BaseUtils.isEmptyStr(newsCateName)) {
                        if (isYellowPage) {
                           LifeUtils.openYelLifeInfo((Activity) context, name, Integer.parseInt(newsCateName), "", "0");
                        } else {
                           LifeUtils.openLifeInfo((Activity) context, name, Integer.parseInt(newsCateName), TidUtils.getTname(Integer.parseInt(newsCateName)), TidUtils.getTypeByTid(Integer.parseInt(newsCateName)), "0");
                        }
                     }
                  } else {
                     cateId = "";
                     // With no digits, the last "/x/" group found becomes the one-level id. For
                     // "/life/house/", the first match consumes "/life/", and the remaining
                     // "house/" has no leading slash, so cateId is "life". Removing the slashes
                     // and every "life" then leaves "house" as the key. cateId is treated as a
                     // regex by replaceAll.
                     matcher = Pattern.compile("/(.*?)/").matcher(path);

                     while (matcher.find()) {
                        cateId = matcher.group(1);
                     }

                     LogUtils.logi("NewsUtils", "oneLevel value" + cateId);
                     if (!BaseUtils.isEmptyStr(cateId)) {
                        tabTypesKey = path.replaceAll("/", "").replaceAll(cateId, "");

                        while (iterator.hasNext()) {
                           name = (String) iterator.next();
                           if (tabTypesKey.equals(name)) {
                              categoryJson = MainActivity.tabTypeJson.getJSONObject(name);
                              tabTypeBeans = new TabTypeBean();
                              tabTypeBeans.setId(categoryJson.getString("id"));
                              // On this route the bean's type is the matched key itself, not the
                              // table's "type" field, and oneLevel is set. openGuideNews checks
                              // oneLevel to choose openLife.
                              tabTypeBeans.setType(tabTypesKey);
                              tabTypeBeans.setOneLevel(cateId);

                              try {
                                 tabTypeBeans.setTabname(categoryJson.getString("name"));
                              } catch (Exception e) {
                                 tabTypeBeans.setTabname("");
                              }

                              return tabTypeBeans;
                           }
                        }
                     } else {
                        // A path such as "/house" has no "/x/" group, so the whole path without
                        // slashes is the key. The bean's type then comes from the table, and
                        // oneLevel stays unset.
                        tabTypesKey = path.replaceAll("/", "");

                        while (iterator.hasNext()) {
                           name = (String) iterator.next();
                           if (tabTypesKey.equals(name)) {
                              categoryJson = MainActivity.tabTypeJson.getJSONObject(name);
                              tabTypeBeans = new TabTypeBean();
                              tabTypeBeans.setId(categoryJson.getString("id"));
                              tabTypeBeans.setType(categoryJson.getString("type"));

                              try {
                                 tabTypeBeans.setTabname(categoryJson.getString("name"));
                              } catch (Exception e) {
                                 tabTypeBeans.setTabname("");
                              }

                              return tabTypeBeans;
                           }
                        }
                     }
                  }
               }
            } else {
               // Circle links carry the target page and its query in the "param" query parameter.
               try {
                  // The "param" value is split on "?". Its first part, minus the leading
                  // character, becomes the page url, so "/PostDetailPage?id=5&x=1" gives url
                  // "PostDetailPage" plus the entries id=5 and x=1. A pair without "=" throws, and
                  // any exception here is swallowed, so nothing opens.
                  String circleParam = HttpUrl.parse(url).queryParameter("param");
                  if (!TextUtils.isEmpty(circleParam)) {
                     String[] parts = circleParam.split("\\?");
                     String pageUrl = parts[0].substring(1);
                     Map circleParams = new HashMap();
                     circleParams.put("url", pageUrl);
                     if (parts.length > 1) {
                        for (String pair : parts[1].split("&")) {
                           circleParams.put(pair.split("=")[0], pair.split("=")[1]);
                        }
                     }

                     toCircle((Activity) context, circleParams);
                  }
               } catch (Exception e) {
               }
            }
         } else {
            // Only the last path segment is kept before non-digits are stripped:
            // "/news/content-123.html" gives id "123", and digits in earlier segments are ignored.
            if (!path.isEmpty() && path.contains("/")) {
               String[] path_arr = path.split("/");
               path = path_arr[path_arr.length - 1];
            }

            Pattern pattern = Pattern.compile("[^0-9]");
            matcher = pattern.matcher(path);
            String _id = matcher.replaceAll("");
            LogUtils.logi("NewsUtils", "final news id=====" + _id);
            // Branch order matters: "content" is tested first, so a URL containing both "content"
            // and "video" opens as news content. Inside that branch, "newslive" is checked before
            // "topic".
            if (url.contains("content")) {
               if (url.contains("newslive")) {
                  i = new Intent(context, LiveNewsActivity.class);
                  i.putExtra("_id", _id);
                  i.putExtra("news_position_flag", "0");
                  i.putExtra("from_tag", fromTag);
                  BaseUtils.startActivity((Activity) context, i);
               } else if (url.contains("topic")) {
                  i = new Intent(context, TopicDetailActivity.class);
                  i.putExtra("_id", _id);
                  i.putExtra("news_position_flag", "0");
                  i.putExtra("news_tab_name", "");
                  i.putExtra("news_tab_id", "");
                  BaseUtils.startActivity((Activity) context, i);
               } else {
                  i = new Intent(context, NewsContentActivity.class);
                  i.putExtra("_id", _id);
                  i.putExtra("news_position_flag", "0");
                  i.putExtra("from_tag", fromTag);
                  // Only launches from SplashAdsActivity carry the from_activity extra.
                  if (context instanceof SplashAdsActivity) {
                     i.putExtra("from_activity", "SplashAdsActivity");
                  }

                  BaseUtils.startActivity((Activity) context, i);
               }
            } else if (url.contains("picnews")) {
               i = new Intent(context, PictureNewsActivity.class);
               i.putExtra("_id", _id);
               i.putExtra("news_position_flag", "0");
               i.putExtra("news_tab_name", categoryName);
               i.putExtra("news_tab_id", "");
               i.putExtra("from_tag", fromTag);
               BaseUtils.startActivity((Activity) context, i);
            } else if (url.contains("video")) {
               openVideoDetail(context, _id, "0", "", fromTag);
            } else if (url.contains("discount")) {
               i = new Intent(context, DiscountContentActivity.class);
               i.putExtra("_id", _id);
               i.putExtra("from_tag", fromTag);
               i.putExtra("news_position_flag", "0");
               // With a category id, the discount screen gets the caller's category name and id;
               // otherwise it gets the fixed "折扣" tab name and no tab id.
               if (!TextUtils.isEmpty(categoryId)) {
                  i.putExtra("news_tab_name", categoryName);
                  i.putExtra("news_tab_id", categoryId);
               } else {
                  i.putExtra("news_tab_name", "折扣");
               }

               if (!TextUtils.isEmpty(fromTag)) {
                  i.putExtra("fromTag", fromTag);
               }

               BaseUtils.startActivity((Activity) context, i);
            } else if (url.contains("topic")) {
               // Reached only by "topic" URLs that contain none of "content", "picnews", "video"
               // or "discount"; it opens the special topic screen with the id.
               i = new Intent(context, SpecialTopicActivity.class);
               i.putExtra("from_avos_push", false);
               i.putExtra("special_topic_id", _id);
               i.putExtra("news_position_flag", "0");
               BaseUtils.startActivity((Activity) context, i);
            } else if (url.contains("vote-")) {
               i = new Intent(context, VoteContentActivity.class);
               i.putExtra("from_tag", fromTag);
               i.putExtra("VOTEID", _id);
               i.putExtra("fromTag", fromTag);
               BaseUtils.startActivity((Activity) context, i);
            }
         }
      } catch (Exception e) {
         LogUtils.logi("NewsUtils", "openAdNews id error");
      }

      return null;
   }

   /**
    * Returns the name of the navigation bean whose tid equals facetId, or "澳洲" when none matches.
    * The loop does not stop at a match, so when two beans share a tid, the later one wins.
    */
   public static String getNewsCategoryName(String facetId) {
      String value = "澳洲";
      Iterator iterator = MainActivity.naviBeanList.iterator();

      while (iterator.hasNext()) {
         NewsNaviBean bean = (NewsNaviBean) iterator.next();
         if (bean.getTid().equals(facetId)) {
            value = bean.getName();
         }
      }

      return value;
   }

   /**
    * Returns true when host contains any of the eight listed domains as a substring, so a
    * subdomain such as "m.guide-one.example" also matches. host must not be null.
    */
   public static boolean inGuide(String host) {
      boolean isGuide;
      Iterator iterator;
      String url;
      List<String> appList = new ArrayList();
      appList.add("guide-one.example");
      appList.add("guide-two.example");
      appList.add("guide-three.example");
      appList.add("guide-four.example");
      appList.add("guide-five.example");
      appList.add("guide-six.example");
      appList.add("guide-seven.example");
      appList.add("guide-eight.example");
      isGuide = false;
      iterator = appList.iterator();

      while (iterator.hasNext()) {
         url = (String) iterator.next();
         if (host.contains(url)) {
            isGuide = true;
            break;
         }
      }

      return isGuide;
   }

   /**
    * Opens a raw URL according to its prefix or host. mailto composes mail, tel dials the text
    * after the first colon, guide hosts route in-app, the alternate TV host is gated by openKanTV,
    * and anything else opens in WebActivity with only the url extra. The host is checked for
    * emptiness before inGuide, so URLs without a host skip to the later checks.
    */
   public static void openUrl(Activity activity, String _url) {
      if (!TextUtils.isEmpty(_url) && (_url.startsWith("mailto") || _url.startsWith("tel"))) {
         Intent email;
         if (_url.startsWith("mailto")) {
            Uri uri = Uri.parse(_url);
            email = new Intent(Intent.ACTION_SENDTO, uri);
            activity.startActivity(email);
         } else {
            perform_call(_url.split(":")[1], activity);
         }

      } else {
         String adsUrl = _url;
         if (!TextUtils.isEmpty(Uri.parse(_url).getHost()) && inGuide(Uri.parse(_url).getHost())) {
            openGuideNews(activity, _url);
         } else if (adsUrl.contains("tvstream-alt.example")) {
            openKanTV(activity, adsUrl);
         } else {
            Intent i = new Intent(activity, WebActivity.class);
            i.putExtra("url", _url);
            BaseUtils.startActivity(activity, i);
         }

      }
   }

   /**
    * Routes a guide-domain URL. A URL ending in "users/invite", in any letter case, opens the cash
    * screen for logged-in users and the login prompt for everyone else. Any other URL goes to
    * openAdNews, which may open a screen itself and return null; a returned bean is a category
    * that this method then opens.
    */
   public static void openGuideNews(Context context, String adsUrl, String fromTag, String tabId, String tabName) {
      TabTypeBean bean;
      if (adsUrl.toLowerCase().endsWith("users/invite".toLowerCase())) {
         if (BaseUtils.isUserLogin(context)) {
            Intent intent = new Intent(context, UserCashMainActivity.class);
            BaseUtils.startActivity((Activity) context, intent);
         } else {
            new UserLoginConfirmDialog(context, R.style.MediaTodayDialog).show();
         }
      } else {
         bean = openAdNews(context, adsUrl, fromTag, tabId, tabName);
         if (bean != null) {
            String id = bean.getId();
            int newsTabId;
            // A "news" bean switches MainActivity to that tab: StackManager exits the stack except
            // MainActivity, the default tab id is stored, and a PageSelectEvent is posted. A
            // missing, non-numeric or non-positive id leaves newsTabId at 0, and nothing happens.
            if (bean.getType().equals("news")) {
               newsTabId = 0;
               if (!TextUtils.isEmpty(id)) {
                  try {
                     newsTabId = Integer.parseInt(id);
                  } catch (Exception e) {
                  }
               }

               if (newsTabId > 0) {
                  StackManager.getStackManger().exitStackExcept(MainActivity.class);
                  MainActivity.DEFAULT_TAB_ID = newsTabId;
                  EventBus.getDefault().post(new PageSelectEvent(newsTabId));
               }
            } else if (!BaseUtils.isEmptyStr(bean.getOneLevel())) {
               newsTabId = Integer.parseInt(id);
               openLife(context, newsTabId);
            } else {
               newsTabId = Integer.parseInt(id);
               openLifeList(context, newsTabId);
            }
         }
      }

   }

   /**
    * Guide route with the "广告位" label and an empty tab id and tab name.
    */
   public static void openGuideNews(Context context, String adsUrl) {
      openGuideNews(context, adsUrl, "广告位", "", "");
   }

   /**
    * TV stream links open only when MainActivity.playVideo is true; otherwise a reminder dialog is
    * shown and nothing opens. The web screen starts with the push_left_in and push_no transition.
    */
   public static void openKanTV(Activity activity, String adsUrl) {
      if (!MainActivity.playVideo) {
         (new AlertDialog.Builder(activity)).setTitle("友情提醒").setMessage("此版块仅限澳洲地区观看!").setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
               dialog.dismiss();
            }
         }).show();
      } else {
         Pattern pattern = Pattern.compile("[^0-9]");
         Matcher matcher = pattern.matcher(adsUrl);
         String kantvUrl = matcher.replaceAll("");
         LogUtils.logi("NewsUtils", "kantvUrl====" + adsUrl);
         Intent i = new Intent(activity, WebActivity.class);
         i.putExtra("url", adsUrl);
         i.putExtra("title", "");
         activity.startActivity(i);
         activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_no);
      }

   }

   /**
    * Opens a life category by tid. Several tids swap the target class (house rent, Flutter job and
    * car pages, market, school books). 282 opens takeaway and 6353 opens the list for tid 283 with
    * the market flag, both returning early. Every other tid, known or not, opens LifeListActivity,
    * and unknown tids get an empty tname.
    */
   public static void openLife(Context context, int tid) {
      Intent intent = new Intent(context, LifeListActivity.class);
      String tname = "";
      switch (tid) {
         case 163:
            tname = "房屋出租";
            intent.setClass(context, HouseRentActivity.class);
            break;
         case 164:
            tname = "房屋求租";
            break;
         case 167:
            tname = "招聘信息";
            intent.setClass(context, LifeFlutterHomeActivity.class);
            intent.putExtra("catid", 167);
            intent.putExtra("path", "life_job");
            break;
         case 171:
            tname = "交易市场";
            intent.setClass(context, LifeMarketActivity.class);
            break;
         case 172:
            tname = "汽车买卖";
            intent.setClass(context, LifeFlutterHomeActivity.class);
            intent.putExtra("catid", 172);
            intent.putExtra("path", "life_car");
            break;
         case 173:
            tname = "教科书";
            intent.setClass(context, SchoolBookActivity.class);
            break;
         case 177:
            tname = "同城交友";
            break;
         case 281:
            tname = "生意转让";
            break;
         case 282:
            Intent homeIntent = new Intent(context, TakeawayActivity.class);
            BaseUtils.startActivity((Activity) context, homeIntent);
            return;
         case 6353:
            Intent petIntent = new Intent(context, LifeListActivity.class);
            petIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            petIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            petIntent.putExtra("tid", 283);
            petIntent.putExtra("from_trading_market", true);
            petIntent.putExtra("tname", "宠物交易");
            BaseUtils.startActivity((Activity) context, petIntent);
            return;
      }

      // Only the shared path adds CLEAR_TOP and SINGLE_TOP and always carries tid and tname; the
      // early-return cases build their own intents.
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
      intent.putExtra("tid", tid);
      intent.putExtra("tname", tname);
      BaseUtils.startActivity((Activity) context, intent);
   }

   /**
    * Like openLife, but it keeps LifeListActivity as the target, marks some categories with a
    * boolean "from_..." extra, and adds no launch flags to the main intent. Any tid without a case
    * here is treated as a yellow-page category and handed to openYellowPageList.
    */
   public static void openLifeList(Context context, int tid) {
      Intent intent = new Intent(context, LifeListActivity.class);
      String tname;
      switch (tid) {
         case 163:
            tname = "房屋出租";
            intent.putExtra("from_house_rent", true);
            break;
         case 164:
            tname = "房屋求租";
            break;
         case 167:
            tname = "招聘信息";
            intent.putExtra("from_recruit_info", true);
            intent.putExtra("resume_status", "404");
            break;
         case 171:
            tname = "交易市场";
            intent.putExtra("from_trading_market", true);
            break;
         case 172:
            tname = "汽车买卖";
            intent.putExtra("from_car_sales", true);
            break;
         case 173:
            tname = "教科书";
            intent.putExtra("from_school_book", true);
            break;
         case 177:
            tname = "同城交友";
            break;
         case 281:
            tname = "生意转让";
            break;
         case 282:
            Intent homeIntent = new Intent(context, TakeawayActivity.class);
            BaseUtils.startActivity((Activity) context, homeIntent);
            return;
         case 6353:
            Intent petIntent = new Intent(context, LifeListActivity.class);
            petIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            petIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            petIntent.putExtra("tid", 283);
            petIntent.putExtra("from_trading_market", true);
            petIntent.putExtra("tname", "宠物交易");
            BaseUtils.startActivity((Activity) context, petIntent);
            return;
         default:
            openYellowPageList(context, tid);
            return;
      }

      intent.putExtra("tid", tid);
      intent.putExtra("tname", tname);
      BaseUtils.startActivity((Activity) context, intent);
   }

   /**
    * Maps a yellow-page tid to a title and a type key, then opens YellowPgeListActivity. The
    * nested switches act as one lookup, each reached only when the one above found no case; 6390,
    * for example, falls through five levels before matching "_mobile_phone_service". Several tids
    * share a type. An unmatched tid still opens the list, with an empty type and tname.
    */
   public static void openYellowPageList(Context context, int tid) {
      String tname = "";
      String type = "";
      switch (tid) {
         case 178:
            tname = "美食";
            type = "_restaurant";
            break;
         case 179:
            tname = "手机维修";
            type = "_mobile_phone_service";
            break;
         case 180:
            tname = "接机服务";
            type = "_airport_pick_up";
            break;
         case 181:
            tname = "电脑维修";
            type = "_repair";
            break;
         case 182:
            tname = "家庭装修";
            type = "_decoration";
            break;
         case 183:
            tname = "修理安装";
            type = "_mobile_phone_service";
            break;
         case 184:
            tname = "搬家物流";
            type = "_house_moving";
            break;
         case 185:
            tname = "清洁服务";
            type = "_cleaning_service";
            break;
         case 186:
            tname = "旅行机票";
            type = "_travelagency";
            break;
         case 187:
            tname = "金融外汇";
            type = "professional";
            break;
         case 188:
            tname = "律师";
            type = "_lawyer";
            break;
         case 189:
            tname = "会计";
            type = "_accountant";
            break;
         default:
            switch (tid) {
               case 195:
                  tname = "美容美发";
                  type = "_beauty_care_hairdressing";
                  break;
               case 196:
                  tname = "婚纱摄影";
                  type = "lifeContextualFilters";
                  break;
               case 197:
                  tname = "汽车维修";
                  type = "_car_service";
                  break;
               case 198:
                  tname = "移民留学";
                  type = "_study_and_immigration";
                  break;
               default:
                  switch (tid) {
                     case 6353:
                        tname = "宠物交易";
                        type = "pet_server";
                        break;
                     case 6354:
                        tname = "宠物寄养";
                        type = "pet_server";
                        break;
                     case 6355:
                        tname = "宠物美容";
                        type = "pet_server";
                        break;
                     case 6356:
                        tname = "宠物医院";
                        type = "pet_server";
                        break;
                     case 6357:
                        tname = "宠物保险";
                        type = "pet_server";
                        break;
                     case 6358:
                        tname = "凉棚车库";
                        type = "outside_server";
                        break;
                     case 6359:
                        tname = "空调冷气";
                        type = "outside_server";
                        break;
                     case 6360:
                        tname = "除草清洁";
                        type = "outside_server";
                        break;
                     case 6361:
                        tname = "花园除草";
                        type = "outside_server";
                        break;
                     case 6362:
                        tname = "屋顶补漏";
                        type = "outside_server";
                        break;
                     case 6363:
                        tname = "泳池维护";
                        type = "outside_server";
                        break;
                     case 6364:
                        tname = "砍树";
                        type = "outside_server";
                        break;
                     default:
                        switch (tid) {
                           case 6375:
                              tname = "电工维修";
                              type = "professional";
                              break;
                           case 6376:
                              tname = "房产经纪";
                              type = "professional";
                              break;
                           case 6377:
                              tname = "理财保险";
                              type = "professional";
                              break;
                           case 6378:
                              tname = "水管工";
                              type = "professional";
                              break;
                           case 6379:
                              tname = "翻译";
                              type = "professional";
                              break;
                           case 6380:
                              tname = "医生";
                              type = "professional";
                              break;
                           case 6381:
                              tname = "网页设计";
                              type = "_mobile_phone_service";
                              break;
                           case 6382:
                              tname = "收银机";
                              type = "_mobile_phone_service";
                              break;
                           default:
                              switch (tid) {
                                 case 6384:
                                    tname = "室内设计";
                                    type = "_mobile_phone_service";
                                    break;
                                 case 6385:
                                    tname = "家具";
                                    type = "_mobile_phone_service";
                                    break;
                                 case 6386:
                                    tname = "Gyprock间隔";
                                    type = "_mobile_phone_service";
                                    break;
                                 default:
                                    switch (tid) {
                                       case 6388:
                                          tname = "地板地毯";
                                          type = "_mobile_phone_service";
                                          break;
                                       case 6389:
                                          tname = "门窗玻璃";
                                          type = "_mobile_phone_service";
                                          break;
                                       case 6390:
                                          tname = "窗帘";
                                          type = "_mobile_phone_service";
                                          break;
                                       case 6391:
                                          tname = "栏杆";
                                          type = "_mobile_phone_service";
                                          break;
                                       case 6392:
                                          tname = "油漆";
                                          type = "_mobile_phone_service";
                                          break;
                                       case 6393:
                                          tname = "灯具";
                                          type = "_mobile_phone_service";
                                          break;
                                       case 6394:
                                          tname = "语言";
                                          type = "_school_training";
                                          break;
                                       case 6395:
                                          tname = "证书";
                                          type = "_school_training";
                                          break;
                                       case 6396:
                                          tname = "运动";
                                          type = "_school_training";
                                          break;
                                       case 6397:
                                          tname = "音乐";
                                          type = "_school_training";
                                          break;
                                       case 6398:
                                          tname = "驾校教练";
                                          type = "_car_service";
                                          break;
                                       default:
                                          switch (tid) {
                                             case 172:
                                                tname = "汽车买卖";
                                                type = "_car_service";
                                                break;
                                             case 191:
                                                tname = "贷款经纪";
                                                type = "professional";
                                                break;
                                             case 193:
                                                tname = "广告印刷";
                                                type = "_printing";
                                                break;
                                             case 200:
                                                tname = "母婴月嫂";
                                                type = "_childcare";
                                                break;
                                             case 6138:
                                                tname = "医疗保健";
                                                type = "medical_care";
                                                break;
                                             default:
                                                break;
                                          }
                                    }
                              }
                        }
                  }
            }
      }

      Intent intent = new Intent(context, YellowPgeListActivity.class);
      intent.putExtra("type", type);
      intent.putExtra("tid", tid);
      intent.putExtra("tname", tname);
      BaseUtils.startActivity((Activity) context, intent);
   }

   /**
    * Returns true only when _id is in the "LIKE_COMMENTS" set of "NEWS_DATA". When no set has been
    * stored yet, nothing counts as liked.
    */
   public static boolean isLike(Context context, String _id) {
      SharedPreferences prefs = context.getSharedPreferences("NEWS_DATA", Context.MODE_PRIVATE);
      Set<String> likeComments = prefs.getStringSet("LIKE_COMMENTS", (Set) null);
      if (likeComments == null) {
         return false;
      } else {
         Iterator iterator = likeComments.iterator();

         while (iterator.hasNext()) {
            String temp = (String) iterator.next();
            if (temp.equals(_id)) {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * The stored set is copied into a new HashSet before it is changed, because the instance
    * SharedPreferences returns must not be modified. commit writes synchronously on the calling
    * thread. Adding an id twice, or removing an absent one, leaves the set unchanged.
    */
   public static void saveLike(Context context, String _id, boolean isLike) {
      SharedPreferences prefs = context.getSharedPreferences("NEWS_DATA", Context.MODE_PRIVATE);
      Set<String> likeComments = new HashSet(prefs.getStringSet("LIKE_COMMENTS", new HashSet()));
      if (isLike) {
         likeComments.add(_id);
      } else {
         likeComments.remove(_id);
      }

      prefs.edit().putStringSet("LIKE_COMMENTS", likeComments).commit();
   }

   /**
    * Reads progress saved in this process only; an unknown video id, or no saved progress at all,
    * gives 0.
    */
   public static int getPlayProgress(Context context, String videoId) {
      if (videoProgress == null) {
         return 0;
      } else {
         Integer progress = videoProgress.get("video_progress_" + videoId);
         return progress != null ? progress : 0;
      }
   }

   public static void savePlayProgress(Context context, String videoId, int progress) {
      if (videoProgress == null) {
         videoProgress = new HashMap();
      }

      videoProgress.put("video_progress_" + videoId, progress);
   }

   /**
    * Reports whether a post flag was saved for this video. The flag persists per id under
    * "video_post_" in "NEWS_DATA", so it survives restarts, and savePlayPost only ever sets it to
    * true.
    */
   public static boolean isPlayPost(Context context, String videoId) {
      SharedPreferences prefs = context.getSharedPreferences("NEWS_DATA", Context.MODE_PRIVATE);
      return prefs.getBoolean("video_post_" + videoId, false);
   }

   public static void savePlayPost(Context context, String videoId) {
      SharedPreferences prefs = context.getSharedPreferences("NEWS_DATA", Context.MODE_PRIVATE);
      prefs.edit().putBoolean("video_post_" + videoId, true).commit();
   }

   /**
    * tel and mailto URLs are handled the same way as in openUrl; anything else opens
    * SkipBrowserActivity with the url and title. The tel route casts context to Activity, so it
    * needs an Activity context.
    */
   public static void openExterNalBrowser(Context context, String url, String title) {
      if (!TextUtils.isEmpty(url) && (url.startsWith("mailto") || url.startsWith("tel"))) {
         Intent email;
         if (url.startsWith("mailto")) {
            Uri uri = Uri.parse(url);
            email = new Intent(Intent.ACTION_SENDTO, uri);
            context.startActivity(email);
         } else {
            perform_call(url.split(":")[1], (Activity) context);
         }

      } else {
         Intent i = new Intent(context, SkipBrowserActivity.class);
         i.putExtra("url", url);
         i.putExtra("title", title);
         context.startActivity(i);
      }
   }
}
