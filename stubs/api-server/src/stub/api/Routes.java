package stub.api;

import stub.api.ApiServer.ApiError;
import stub.api.ApiServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

import static stub.api.Json.copy;
import static stub.api.Json.obj;
import static stub.api.Store.str;

/**
 * The route table of the stand-in API: normalised path (no leading or trailing "/") -> handler.
 * A handler returns the "data" part of the {status, msg, success, data} envelope, or throws
 * ApiError for an error status. Paths nobody registered get an empty success (see handle).
 */
final class Routes {
    private static final int PAGE_SIZE = 10;
    private final Store store;
    private final Map<String, Function<Req, Object>> table = new LinkedHashMap<>();

    /** Life list endpoints -> the category id (classify) their posts carry. */
    private static final Map<String, String> LIFE_LISTS = new LinkedHashMap<>();

    static {
        LIFE_LISTS.put("bread/rent", "163");
        LIFE_LISTS.put("bread/forrent", "164");
        LIFE_LISTS.put("bread/jobinfo", "167");
        LIFE_LISTS.put("life/index/market", "171");
        LIFE_LISTS.put("bread/cars", "172");
        LIFE_LISTS.put("life/index/book", "173");
        LIFE_LISTS.put("bread/dating", "177");
        LIFE_LISTS.put("life/index/business", "281");
        LIFE_LISTS.put("life/index/pet_trade", "283");
    }

    Routes(Store store) {
        this.store = store;
        startRoutes();
        newsRoutes();
        commentRoutes();
        voteRoutes();
        accountRoutes();
        lifeRoutes();
        userCentreRoutes();
        quietRoutes();
    }

    private void on(Function<Req, Object> h, String... paths) {
        for (String p : paths) table.put(ApiServer.normalise(p), h);
    }

    Object handle(Req r) {
        Function<Req, Object> h = table.get(r.path);
        synchronized (store) {
            if (h != null) return h.apply(r);
        }
        // Not an endpoint this stand-in knows: an empty success that list readers take as no rows.
        System.out.println("[stub-api] unrouted " + r.method + " " + r.host + "/" + r.path);
        return listPage(new ArrayList<>(), r);
    }

    // ================================================================== start chain

    private void startRoutes() {
        // WelcomeActivity/MainActivity: switches (news_opt, newtv_opt, ...) and the country.
        on(r -> {
            Map<String, Object> d = obj();
            d.putAll(copyMap(store.doc("ipinfo")));
            d.putIfAbsent("ip", "127.0.0.1");
            return d;
        }, "config/getIpInfo");
        // MainActivity.okHttpGetNavi: the news channels of the tab bar. info = the user's channels (the ones the
        // channel editor kept, in that order, or else those with is_fixed other than "0"), rows = the others.
        on(r -> {
            List<Object> info = new ArrayList<>(), rows = new ArrayList<>();
            Object made = store.doc("navmade").get(navOwner(r));
            if (made == null) {
                for (Map<String, Object> c : store.list("channels")) ("0".equals(str(c.get("is_fixed"))) ? rows : info).add(copy(c));
            } else {
                List<String> mine = Arrays.asList(str(made).split(","));
                for (String tid : mine) for (Map<String, Object> c : store.list("channels")) if (tid.equals(str(c.get("tid")))) info.add(copy(c));
                for (Map<String, Object> c : store.list("channels")) if (!mine.contains(str(c.get("tid")))) rows.add(copy(c));
            }
            return obj("info", info, "rows", rows,
                    "iscustomize", made == null ? 0 : 1, "country", str(store.doc("ipinfo").getOrDefault("country", "AU")));
        }, "config/getNav");
        // TabFragment.okHttpSaveNavi: the channel editor's choice, user_made = the user's tids in their order
        on(r -> {
            store.doc("navmade").put(navOwner(r), r.get("user_made"));
            return obj();
        }, "nav/madeinCustom");
        // MainActivity checks a code typed or scanned in CaptureActivity: the codes of data/ktvcodes.json verify
        on(r -> {
            for (Map<String, Object> k : store.list("ktvcodes")) if (str(k.get("code")).equals(r.get("code"))) return obj();
            throw new ApiError(400, "口令无效");
        }, "auth2/ktv/checkCommand");
        // splash ads of the start (the first one is shown)
        on(r -> copy(store.list("startads")), "config/startup");
        // UpdateActivity / MainActivity: the newest version (data/version.json; link names the package of data/cdn/)
        on(r -> copy(store.doc("version")), "config/version_up");
        // MainActivity.okHttpActiveGuide: the pop-up (data/pops.json) of the city (domain_id) and kind (type) asked for,
        // until its enddate; a city without one gets an empty indexPop
        on(r -> {
            for (Map<String, Object> p : store.list("pops")) {
                if (str(p.get("domain_id")).equals(r.get("domain_id")) && str(p.get("type")).equals(r.get("type", "news"))
                        && num(p.get("enddate")) > now()) return obj("indexPop", copy(p));
            }
            return obj("indexPop", obj());
        }, "ads/getPop", "ads/getForumPop");
        on(r -> new ArrayList<>(), "config/skidding", "config/ads_share");
        on(r -> obj("interval", 6, "rows", list(), "space_rows", list(), "appin_rows", list(),
                "dealmoon_ads", list(), "airwin_ads", list()), "auth2/ads/getAppAds", "auth2/ads/getLifeAds");
        on(r -> obj("lat", r.get("lat", "0"), "lng", r.get("lng", "0"), "tid", r.get("domain_id", "2114")),
                "config/setLocateByPoint");
        on(r -> obj("status", 0, "code", "", "invite_status", 0), "config/getInviteStatus", "config/userLocaLog");
        on(r -> obj("usersig", "stub-usersig", "pifx_time", String.valueOf(now())), "im/timrest");
        // MainActivity.GET_REPLY_COUNT: replies to the user's comments, comments on the user's posts, likes on
        // the user's comments (the stand-in keeps no "read" marks, so these are all there are). getRedInform
        // (NewsHeaderFragment.loadInform, the banner above 头条) counts the replies since the last_replay_open it sends
        // and the notices (data/sysmessages.json) since its last_notice_open
        on(r -> {
            Map<String, Object> u = me(r);
            int commReply = 0, topicReply = 0, likes = 0, inform = 0;
            if (u != null) {
                String uid = str(u.get("uid"));
                for (Map<String, Object> c : store.list("comments")) {
                    if (uid.equals(str(c.get("replyuid"))) && !uid.equals(str(c.get("uid")))
                            && num(c.get("changed")) > num(r.get("last_replay_open"))) commReply++;
                    if (uid.equals(str(c.get("uid")))) likes += (int) num(c.get("commlike"));
                    Map<String, Object> post = store.find("life", str(c.get("nid")));
                    if (post != null && uid.equals(str(post.get("uid"))) && !uid.equals(str(c.get("uid")))) topicReply++;
                }
                for (Map<String, Object> m : store.list("sysmessages")) if (num(m.get("created")) > num(r.get("last_notice_open"))) inform++;
            }
            return r.path.equals("auth2/my/getRedInform") ? obj("reply", commReply, "like", 0, "inform", inform, "life_reply", 0)
                    : obj("comm_reply", commReply, "topic_reply", topicReply, "inform_total", 0, "like_total", likes);
        }, "comment/lookcount", "auth2/my/getRedInform");
        on(r -> listPage((List<?>) copy(store.list("pushes")), r), "push/listrows"); // PushHistoryActivity
        // push/pushinfo?id=..., a push's target URL (pushes.json targeturl): {"pushinfo": the detail of its article,
        // video, special topic or column (auth2/special/detail), morning paper (topic/detail: a topics.json item with its
        // calendar) or life post}, which the screen a tapped push opens reads
        on(r -> {
            String id = r.get("id");
            Map<String, Object> n = store.find("news", id), t = store.find("topics", id);
            String route = n == null ? t == null ? "bread/detail" : t.containsKey("calendar") ? "topic/detail" : "auth2/special/detail"
                    : n.containsKey("videourl") ? "video/detail" : "1".equals(str(n.get("doctype"))) ? "auth2/special/detail" : "news/detail";
            return new ApiServer.Raw(200, "application/json; charset=utf-8",
                    Json.write(obj("pushinfo", table.get(route).apply(r))).getBytes(StandardCharsets.UTF_8));
        }, "push/pushinfo");
    }

    // ================================================================== news

    private void newsRoutes() {
        // NewsFragment: one channel's list (newsType = channel tid), page by page.
        on(r -> {
            String tid = r.get("newsType", r.get("tid", r.get("cateid")));
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> n : newestFirst(store.list("news"))) {
                if (str(n.get("tid")).equals(tid) || str(n.get("tid")).isEmpty()) rows.add(newsRow(n, r));
            }
            // a channel without its own items shows all items, so every tab has something
            if (rows.isEmpty()) for (Map<String, Object> n : newestFirst(store.list("news"))) {
                if ("0".equals(str(n.get("doctype"))) && !"1".equals(str(n.get("is_user")))) rows.add(newsRow(n, r));
            }
            Map<String, Object> d = listPage(rows, r);
            List<Object> ids = new ArrayList<>();
            for (Object o : (List<?>) d.get("rows")) ids.add(str(((Map<?, ?>) o).get("_id")));
            d.put("showIDs", ids);
            d.put("bignews", list());
            d.put("hot_gambit", list());
            d.put("topnews", list());
            d.put("ext_ads", list());
            return d;
        }, "auth2/news/applist");
        // topics (classify 1509604812): gambit = the topic channels, rows = the topics (doctype "8") of channel typeid
        on(r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> n : newestFirst(store.list("news"))) {
                if ("8".equals(str(n.get("doctype"))) && str(n.get("tid")).equals(r.get("typeid"))) rows.add(newsRow(n, r));
            }
            // a channel without its own topics shows all topics
            if (rows.isEmpty()) for (Map<String, Object> n : newestFirst(store.list("news"))) {
                if ("8".equals(str(n.get("doctype")))) rows.add(newsRow(n, r));
            }
            Map<String, Object> d = listPage(rows, r);
            d.put("gambit", copy(store.list("channels")));
            d.put("bignews", list());
            d.put("hot_gambit", list());
            return d;
        }, "news/rowslist");
        on(r -> listPage(newsRows(r), r), "searchs/gambit_search");
        // SearchUtils.searchByKey: kd the keyword, catid the kind: 1 news, 6848 discounts (doctype "12"), 5 videos (articles);
        // 0 all: the articles under "data" and the life posts under "life" (SearchAllActivity); 2, 3 all
        // life posts; 4 the yellow pages; any other catid a category (the classify of life posts or yellow pages)
        on(r -> {
            String cat = r.get("catid", "1");
            if ("6848".equals(cat)) {
                List<Object> deals = newsRows(r);
                deals.removeIf(o -> !"12".equals(str(((Map<?, ?>) o).get("doctype"))));
                return listPage(deals, r);
            }
            if ("1".equals(cat) || "5".equals(cat)) return listPage(newsRows(r), r);
            List<Object> life = new ArrayList<>();
            for (String kind : new String[]{"life", "yellowpages"}) {
                for (Object o : rowsOf(kind, r)) {
                    boolean all = "4".equals(cat) ? kind.equals("yellowpages") : cat.length() < 2 && kind.equals("life");
                    if (all || cat.equals(str(((Map<?, ?>) o).get("classify")))) life.add(o);
                }
            }
            if (!"0".equals(cat)) return listPage(life, r);
            Map<String, Object> all = ApiServer.envelope(200, "ok", listPage(newsRows(r), r));
            all.put("life", listPage(life, r));
            return new ApiServer.Raw(200, "application/json; charset=utf-8", Json.write(all).getBytes(StandardCharsets.UTF_8));
        }, "searchs/solr");
        // SearchActivity: the hot words (tags_rows) and the hot rows of the kind (catid 1 news, else life posts)
        on(r -> {
            List<Object> tags = new ArrayList<>();
            for (String kd : new String[]{"悉尼", "墨尔本", "出租"}) tags.add(obj("_id", String.valueOf(tags.size() + 1), "kd", kd, "photo", "", "url", ""));
            List<Object> hot = new ArrayList<>();
            if ("1".equals(r.get("catid", "1"))) {
                for (Object o : newsRows(r)) {
                    Map<?, ?> n = (Map<?, ?>) o;
                    hot.add(obj("_id", str(n.get("_id")), "title", str(n.get("title")), "photo", n.get("photo"),
                            "posttime", str(n.get("posttime")), "source_name", str(n.get("source_name")), "doctype", str(n.get("doctype")),
                            "comm_nums", str(n.get("comm_nums")), "classify", "", "redicurl", str(n.get("url"))));
                }
            } else {
                hot.addAll(rowsOf("life", r));
            }
            Map<String, Object> d = listPage(hot, r);
            d.put("tags_rows", tags);
            return d;
        }, "searchs/history");
        // LiveNewsActivity / LiveChatFragment: the live item's rows (content, photo, changed)
        on(r -> {
            Map<String, Object> n = store.find("news", r.get("nid"));
            return listPage(n == null ? list() : listField(n, "liverows"), r);
        }, "news/liverow");
        // NewsContentActivity / DiscountContentActivity / TucaoContentActivity
        on(r -> {
            Map<String, Object> n = store.find("news", r.get("id", r.get("nid")));
            if (n == null) throw new ApiError(404, "内容不存在或已删除");
            n.put("click_nums", num(n.get("click_nums")) + 1);
            trace(r, "news", n);
            Map<String, Object> info = newsDetail(n, r);
            List<Object> comments = new ArrayList<>();
            for (Map<String, Object> c : commentsOf(str(n.get("_id")))) {
                if (comments.size() < 3) comments.add(commentRow(c, r));
            }
            List<Object> related = new ArrayList<>();
            for (Map<String, Object> o : newestFirst(store.list("news"))) {
                if (related.size() < 4 && !o.get("_id").equals(n.get("_id"))) related.add(newsRow(o, r));
            }
            return obj("info", info, "comment", comments, "xgnews", related, "ads", list(), "zt_rows", list(),
                    "rate", list());
        }, "news/detail");
        // like / unlike an article: like=1 adds one, like=0 takes one away; like=2 (likeIt's 消除赞, the 不喜欢 button's too)
        // takes the like away and counts a 不喜欢 on dislike, once per user, as the pages show it
        on(r -> {
            Map<String, Object> n = store.find("news", r.get("nid", r.get("id")));
            if (n == null) throw new ApiError(404, "内容不存在");
            Map<String, Object> u = me(r);
            String who = u != null ? str(u.get("uid")) : "device:" + r.get("sbID");
            List<Object> likers = listField(n, "likers"), dislikers = listField(n, "dislikers");
            boolean like = !"0".equals(r.get("like", "1")) && !"2".equals(r.get("like"));
            if (like && !likers.contains(who)) {
                likers.add(who);
                n.put("biglike", num(n.get("biglike")) + 1);
            } else if (!like && likers.remove(who)) {
                n.put("biglike", Math.max(0, num(n.get("biglike")) - 1));
            }
            if ("2".equals(r.get("like")) && !dislikers.contains(who)) {
                dislikers.add(who);
                n.put("dislike", num(n.get("dislike")) + 1);
            }
            return obj("biglike", str(n.get("biglike")), "dislike", String.valueOf(num(n.get("dislike"))), "islike", like ? 1 : 0);
        }, "news/upon");
        on(r -> {
            Map<String, Object> n = store.find("news", r.get("nid", r.get("id")));
            List<Object> users = new ArrayList<>();
            if (n != null) {
                for (Object who : listField(n, "likers")) {
                    Map<String, Object> u = store.user(str(who));
                    if (u != null) users.add(publicUser(u));
                }
            }
            return listPage(users, r);
        }, "news/newslike");
        // a share (分享成功) counts on the item the app names (nid): its share_nums, which the article page shows
        on(r -> {
            Map<String, Object> n = store.find("news", r.get("nid"));
            if (n == null) n = lifeItem(r.get("nid"));
            if (n != null) n.put("share_nums", String.valueOf(num(n.get("share_nums")) + 1));
            return obj("url", "");
        }, "share/topic");
        on(r -> obj("url", ""), "share/checkusertopics");
        // TucaoPublishActivity: a tucao/food post becomes an item of its channel (classify), a 吐槽 row (showtype "10")
        on(r -> {
            Map<String, Object> u = needUser(r);
            store.list("news").add(obj("_id", store.newId(), "tid", r.get("classify"), "showtype", "10", "doctype", "0", "is_user", "1",
                    "uid", str(u.get("uid")), "author", r.get("author"), "anonymous", r.get("anonymous", "0"),
                    "title", r.get("content"), "content", r.get("content"), "summary", r.get("content"),
                    "address", r.get("address"), "lat", r.get("lat"), "lng", r.get("lng"), "device", r.get("device"),
                    "photo", splitList(r.get("photo")), "posttime", String.valueOf(now())));
            return said("发布成功", obj("url", ""));
        }, "news/newsToPost");
        on(r -> obj("info", obj(), "rows", list(), "nav", list()), "auth2/special/navDetail", "topic/ztdetail");
        // SpecialColumnActivity / MorningPaperActivity: a column or morning paper of topics.json (topic, rows, ...)
        on(r -> {
            Map<String, Object> t = store.find("topics", r.get("id"));
            if (t == null) return obj("info", obj(), "rows", list(), "nav", list());
            Map<String, Object> d = (Map<String, Object>) copy(t);
            d.remove("_id");
            d.remove("keepers");
            d.put("topic", columnTopic(t, r));
            return d;
        }, "topic/detail");
        // SpecialTopicActivity: a special topic (an item with doctype "1") and its rows (topic_rows = item ids), or
        // (a column's push) a column of topics.json and the articles of its rows
        on(r -> {
            Map<String, Object> n = store.find("news", r.get("id")), t = store.find("topics", r.get("id"));
            if (n == null && t == null) throw new ApiError(404, "专题不存在或已删除");
            Map<String, Object> u = me(r);
            List<Object> rows = new ArrayList<>(), ids = n != null ? listField(n, "topic_rows") : list();
            if (n == null) for (Object row : listField(t, "rows")) {
                for (Object o : listField((Map<String, Object>) row, "list")) ids.add(((Map<?, ?>) o).get("_id"));
            }
            for (Object id : ids) {
                Map<String, Object> o = store.find("news", str(id));
                if (o == null) continue;
                Map<String, Object> row = newsRow(o, r);
                List<?> photos = (List<?>) row.get("photo");
                row.put("photo", photos.isEmpty() ? "" : str(photos.get(0)));
                rows.add(row);
            }
            Map<String, Object> d = listPage(rows, r);
            d.put("topic", n == null ? columnTopic(t, r) : obj("_id", str(n.get("_id")), "title", str(n.get("title")), "brief", str(n.get("summary")),
                    "pic", n.containsKey("photo") ? n.get("photo") : list(), "path", "", "children", list(),
                    "iskeep", u != null && listField(n, "keepers").contains(str(u.get("uid"))) ? "1" : "0"));
            return d;
        }, "auth2/special/detail");
        on(r -> {
            Map<String, Object> n = store.find("news", r.get("video_id", r.get("id")));
            if (n == null) throw new ApiError(404, "视频不存在或已删除");
            n.put("totalcount", num(n.get("totalcount")) + 1);
            Map<String, Object> info = newsRow(n, r);
            List<?> photos = (List<?>) info.get("photo");
            info.put("photo", photos.isEmpty() ? "" : str(photos.get(0)));
            // a list row carries the author picture as a list, the detail as one address
            if (info.get("authorImage") instanceof List) {
                List<?> pics = (List<?>) info.get("authorImage");
                info.put("authorImage", pics.isEmpty() ? "" : str(pics.get(0)));
            }
            Object kw = n.get("keywords");
            info.put("keywords", kw instanceof List ? String.join(",", strings((List<?>) kw)) : str(kw));
            Map<String, Object> u = me(r);
            info.put("iskeep", u != null && listField(n, "keepers").contains(str(u.get("uid"))) ? "1" : "0");
            defaults(info, "authorName", str(n.get("source_name")), "authorImage", "", "path", "", "videourl", "",
                    "playtime", "", "changed", str(n.get("posttime")));
            // 相关视频: the newest other video items (those with a videourl), as video/morehot
            List<Object> related = new ArrayList<>();
            for (Map<String, Object> o : newestFirst(store.list("news"))) {
                if (related.size() < 4 && !o.get("_id").equals(n.get("_id")) && o.containsKey("videourl")) related.add(newsRow(o, r));
            }
            Map<String, Object> d = listPage(commentRows(str(n.get("_id")), r), r);
            d.put("info", info);
            d.put("xgvideo", related);
            return d;
        }, "video/detail");
        // VideoContentActivity's 查看更多: the video items (those with a videourl)
        on(r -> {
            List<Object> rows = newsRows(r);
            rows.removeIf(o -> !((Map<?, ?>) o).containsKey("videourl"));
            return listPage(rows, r);
        }, "video/morehot");
        on(r -> listPage(newsRows(r), r), "video/orderShow", "video/annelPlays");
        // HotSpotActivity: recid "12" the most read articles, otherwise the most discussed, with a header (top_img, share)
        on(r -> {
            boolean read = "12".equals(r.get("recid"));
            List<Map<String, Object>> items = hotArticles(!read);
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> n : items) rows.add(newsRow(n, r));
            Map<String, Object> d = listPage(rows, r);
            String title = read ? "热门新闻" : "热议新闻";
            d.put("top_img", obj("title", title, "photo", mediaBase() + "hotspot/" + r.get("recid") + ".jpg"));
            d.put("share", obj("title", title, "url", "", "photo", ""));
            return d;
        }, "news/recommend");
        // HotCommentNewsActivity: the most discussed articles with the avatars of their commenters
        on(r -> listPage(hotDiscuss(r), r), "auth2/napi/hotDiscuss");
    }

    /** A column's topic (topics.json), iskeep "1" once this user kept the column. */
    private Map<String, Object> columnTopic(Map<String, Object> t, Req r) {
        Map<String, Object> topic = copyMap(mapField(t, "topic")), u = me(r);
        topic.put("iskeep", u != null && listField(t, "keepers").contains(str(u.get("uid"))) ? "1" : "0");
        return topic;
    }

    /**
     * news/detail/<id>.html, the article body NewsContentActivity reads before news/detail:
     * a JSON file {"info": the article as news/detail gives it}.
     */
    Object newsBodyFile(Req r, String id) {
        Map<String, Object> n;
        synchronized (store) {
            n = store.find("news", id);
            if (n != null) n = obj("info", newsDetail(n, r));
        }
        return new ApiServer.Raw(n == null ? 404 : 200, "application/json; charset=utf-8",
                Json.write(n == null ? obj() : n).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The most discussed articles (those with comments), each with the avatars of its first three commenters. */
    private List<Object> hotDiscuss(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> n : hotArticles(true)) {
            if (commentsOf(str(n.get("_id"))).isEmpty()) continue;
            Map<String, Object> row = newsRow(n, r);
            List<Object> avatars = new ArrayList<>();
            for (Map<String, Object> c : commentsOf(str(n.get("_id")))) {
                if (avatars.size() < 3) avatars.add(str(c.get("avatar")));
            }
            row.put("avatars", avatars);
            rows.add(row);
        }
        return rows;
    }

    /** Plain articles (doctype "0"), by comment count or by reads, most first. */
    private List<Map<String, Object>> hotArticles(boolean byComments) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> n : newestFirst(store.list("news"))) {
            if ("0".equals(str(n.get("doctype"))) && !"1".equals(str(n.get("is_user")))) items.add(n);
        }
        items.sort((a, b) -> byComments
                ? Integer.compare(commentsOf(str(b.get("_id"))).size(), commentsOf(str(a.get("_id"))).size())
                : Long.compare(num(b.get("click_nums")), num(a.get("click_nums"))));
        return items;
    }

    private List<Object> newsRows(Req r) {
        List<Object> rows = new ArrayList<>();
        String kw = r.get("keyword", r.get("kw", r.get("keywords", r.get("kd")))).toLowerCase(Locale.ROOT);
        for (Map<String, Object> n : newestFirst(store.list("news"))) {
            if (kw.isEmpty() || str(n.get("title")).toLowerCase(Locale.ROOT).contains(kw)) rows.add(newsRow(n, r));
        }
        return rows;
    }

    /** A list row of an article: the stored item with the fields the list adapters read. */
    private Map<String, Object> newsRow(Map<String, Object> n, Req r) {
        Map<String, Object> m = copyMap(n);
        m.remove("content");
        m.remove("likers");
        m.remove("dislikers");
        m.remove("keepers");
        // showtype "0": an article row (HomeNewsAdapter: one picture, or three when photo has several); "1" is a topic;
        // path: the item's page on the app's host (what a share sends)
        defaults(m, "showtype", "0", "doctype", "0", "source_name", "", "author", "", "summary", "",
                "posttime", String.valueOf(now()), "url", "", "annotation", "", "annotation_name", "",
                "totalcount", "0", "biglike", "0", "click_nums", "0", "share_nums", "0", "trace_id", "", "trace_info", "",
                "path", "http://app.newsapp.example/news/" + str(n.get("_id")) + ".html", "device", "");
        m.put("comm_nums", String.valueOf(commentsOf(str(n.get("_id"))).size()));
        // like: true while this user (or, logged out, this device) has not liked the item yet, as the 吐槽 rows read it;
        // a 吐槽 row (showtype 10, 23) this user liked shows biglike + 1 (HomeNewsAdapter.setTucaoLike), so its biglike leaves that like out
        Map<String, Object> u = me(r);
        boolean liked = listField(n, "likers").contains(u != null ? str(u.get("uid")) : "device:" + r.get("sbID"));
        m.put("like", !liked);
        if (liked && ("10".equals(str(m.get("showtype"))) || "23".equals(str(m.get("showtype"))))) m.put("biglike", String.valueOf(num(m.get("biglike")) - 1));
        m.putIfAbsent("photo", list());
        // a topic row carries its articles (topic_rows) as rows, each with its pictures
        if ("1".equals(str(m.get("showtype")))) {
            List<Object> rows = new ArrayList<>();
            for (Object id : listField(n, "topic_rows")) {
                Map<String, Object> o = store.find("news", str(id));
                if (o != null) rows.add(newsRow(o, r));
            }
            m.put("rows", rows);
        }
        return m;
    }

    private Map<String, Object> newsDetail(Map<String, Object> n, Req r) {
        Map<String, Object> m = newsRow(n, r);
        m.put("biglike", String.valueOf(num(n.get("biglike")))); // the page's count holds this user's like
        m.put("dislike", String.valueOf(num(n.get("dislike")))); // "N人不喜欢" reads it as a number
        m.put("content", str(n.get("content")));
        for (String k : new String[]{"classify", "uid", "status", "comment", "created", "copyright", "source_url",
                "sourcename", "path", "videourl", "favoriteNum", "keep_nums", "description", "favorite", "dislike",
                "vitem", "isframe", "external_links", "isvote", "dealId", "softuid", "distance", "device", "address",
                "universalLink", "ishide", "changed", "isexclu"}) {
            m.putIfAbsent(k, "");
        }
        if (str(m.get("changed")).isEmpty()) m.put("changed", str(m.get("posttime")));
        if (str(m.get("created")).isEmpty()) m.put("created", str(m.get("posttime")));
        if (str(m.get("sourcename")).isEmpty()) m.put("sourcename", str(m.get("source_name")));
        if (str(m.get("isvote")).isEmpty()) m.put("isvote", "0");
        for (String k : new String[]{"photocontent", "keywords", "authorImage", "sp", "subjects"}) m.putIfAbsent(k, list());
        Map<String, Object> u = me(r);
        String who = u != null ? str(u.get("uid")) : "device:" + r.get("sbID");
        m.put("islike", listField(n, "likers").contains(who) ? 1 : 0);
        m.put("iskeep", u != null && listField(n, "keepers").contains(str(u.get("uid"))) ? "1" : "0");
        List<Object> likeUsers = new ArrayList<>();
        for (Object l : listField(n, "likers")) {
            Map<String, Object> lu = store.user(str(l));
            if (lu != null) likeUsers.add(publicUser(lu));
        }
        m.put("newslike", likeUsers);
        return m;
    }

    // ================================================================== comments

    private void commentRoutes() {
        Function<Req, Object> post = r -> {
            Map<String, Object> u = needUser(r);
            String subject = r.get("subject", r.get("content"));
            if (subject.trim().isEmpty()) throw new ApiError(400, "评论内容不能为空");
            String nid = r.get("nid", r.get("id", r.get("vid")));
            Map<String, Object> c = obj("_id", store.newId(), "nid", nid, "type", typeOf(r.path),
                    "uid", str(u.get("uid")), "name", str(u.get("nickyname")), "avatar", str(u.get("photo")),
                    "level_title", str(u.get("level_title")), "vitem", str(u.get("vitem")), "subject", subject,
                    "facebag", r.get("facebag"), "device", r.get("device"), "addr", "", "changed", String.valueOf(now()),
                    "commlike", 0, "pointon", 0, "rpnums", 0, "istop", "0", "ispost", "0");
            String reply = r.get("cid", r.get("pid", r.get("replyid"))); // the head, whose thread the reply joins
            if (!reply.isEmpty() && !"0".equals(reply)) {
                c.put("pid", reply);
                c.put("replyid", r.get("pid", reply)); // the comment answered: the head or a reply in its thread
                Map<String, Object> parent = store.find("comments", reply), answered = store.find("comments", str(c.get("replyid")));
                if (parent != null && answered != null) {
                    c.put("replyname", str(answered.get("name")));
                    c.put("replyuid", str(answered.get("uid")));
                    parent.put("rpnums", num(parent.get("rpnums")) + 1);
                }
            }
            store.list("comments").add(c);
            return commentRow(c, r);
        };
        on(post, "comment/news", "comment/sundry", "comment/bread", "comment/yellowpage", "comment/video");
        // CommentListActivity: newest first, or by likes when issort=1
        on(r -> {
            String nid = r.get("nid", r.get("id"));
            List<Object> rows = new ArrayList<>();
            List<Map<String, Object>> cs = commentsOf(nid);
            if ("1".equals(r.get("issort"))) cs.sort((a, b) -> Long.compare(num(b.get("commlike")), num(a.get("commlike"))));
            for (Map<String, Object> c : cs) if (str(c.get("pid")).isEmpty()) rows.add(commentRow(c, r));
            Map<String, Object> d = listPage(rows, r);
            d.put("topic", obj("comm_nums", String.valueOf(cs.size())));
            d.put("ads", list());
            d.put("hotDiscuss", hotDiscuss(r)); // its 热议 rows, as auth2/napi/hotDiscuss
            return d;
        }, "comment/commlistpage");
        on(r -> {
            String cid = r.get("cid", r.get("id", r.get("pid")));
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> c : store.list("comments")) if (cid.equals(str(c.get("pid")))) rows.add(commentRow(c, r));
            Map<String, Object> d = listPage(rows, r);
            // DetailCommentActivity's head: the comment itself, who liked it, and its article's card
            Map<String, Object> c = store.find("comments", cid);
            if (c != null) {
                Map<String, Object> head = commentRow(c, r);
                List<Object> users = new ArrayList<>();
                for (Object who : listField(c, "likers")) {
                    Map<String, Object> u = store.user(str(who));
                    if (u != null) users.add(publicUser(u));
                }
                head.put("users", users);
                Map<String, Object> n = store.find("news", str(c.get("nid")));
                head.put("title", n == null ? "" : str(n.get("title")));
                head.put("doctype", n == null ? "0" : str(n.get("doctype")));
                head.put("sharephoto", list());
                d.put("comment", head);
            }
            return d;
        }, "comment/getCommReplyListpage");
        on(r -> toggle(r, "comments", r.get("id", r.get("cid")), "commlike", "likers"), "comment/commlike");
        on(r -> toggle(r, "comments", r.get("id", r.get("cid")), "pointon", "pointers"), "comment/pointon");
        on(r -> {
            Map<String, Object> c = store.find("comments", r.get("id", r.get("cid")));
            List<Object> users = new ArrayList<>();
            if (c != null) for (Object who : listField(c, "likers")) {
                Map<String, Object> u = store.user(str(who));
                if (u != null) users.add(publicUser(u));
            }
            return listPage(users, r);
        }, "comment/likelist");
    }

    private static String typeOf(String path) {
        String t = path.substring(path.indexOf('/') + 1);
        return "sundry".equals(t) ? "vote" : t;
    }

    private List<Map<String, Object>> commentsOf(String nid) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> c : store.list("comments")) if (nid.equals(str(c.get("nid")))) l.add(c);
        l.sort((a, b) -> Long.compare(num(b.get("changed")), num(a.get("changed"))));
        return l;
    }

    private Map<String, Object> commentRow(Map<String, Object> c, Req r) {
        Map<String, Object> m = copyMap(c);
        m.remove("likers");
        m.remove("pointers");
        Map<String, Object> me = me(r);
        m.put("like", me != null && listField(c, "likers").contains(str(me.get("uid"))));
        m.put("disLike", me != null && listField(c, "pointers").contains(str(me.get("uid"))));
        List<Object> kids = new ArrayList<>();
        for (Map<String, Object> k : store.list("comments")) {
            if (str(c.get("_id")).equals(str(k.get("pid"))) && kids.size() < 3) {
                Map<String, Object> km = copyMap(k);
                km.remove("likers");
                km.remove("pointers");
                kids.add(km);
            }
        }
        m.put("chlids", kids);
        m.putIfAbsent("users", list());
        defaults(m, "replyname", "", "replyuid", "", "myremark", "", "level_title", "", "vitem", "", "facebag", "", "addr", "");
        return m;
    }

    /** A like-style toggle: the user's second tap takes the like back (status 201, as the comment adapters read it). */
    private Object toggle(Req r, String list, String id, String countKey, String whoKey) {
        Map<String, Object> u = needUser(r);
        Map<String, Object> item = store.find(list, id);
        if (item == null) throw new ApiError(404, "内容不存在");
        List<Object> who = listField(item, whoKey);
        String uid = str(u.get("uid"));
        if (who.contains(uid)) {
            who.remove(uid);
            item.put(countKey, Math.max(0, num(item.get(countKey)) - 1));
            throw new ApiError(201, "已取消");
        } else {
            who.add(uid);
            item.put(countKey, num(item.get(countKey)) + 1);
        }
        return obj(countKey, item.get(countKey));
    }

    // ================================================================== votes

    private void voteRoutes() {
        on(r -> {
            Map<String, Object> v = store.find("votes", r.get("vid", r.get("id")));
            if (v == null) throw new ApiError(404, "投票不存在");
            return obj("info", voteRow(v, r), "hotnews", list());
        }, "auth2/vote/detail");
        on(r -> {
            Map<String, Object> v = store.find("votes", r.get("vid"));
            return v == null ? obj() : voteRow(v, r);
        }, "auth2/vote/toChange");
        // a vote: id holds the chosen option id(s), comma separated
        on(r -> {
            Map<String, Object> u = needUser(r);
            Map<String, Object> v = store.find("votes", r.get("vid"));
            if (v == null) throw new ApiError(404, "投票不存在");
            Map<String, Object> mine = mapField(v, "myvotes_by_user");
            String uid = str(u.get("uid"));
            if (mine.containsKey(uid)) throw new ApiError(400, "您已经投过票了");
            String chosen = r.get("id", r.get("oid"));
            for (String id : chosen.split(",")) {
                for (Object o : listField(v, "options")) {
                    @SuppressWarnings("unchecked") Map<String, Object> opt = (Map<String, Object>) o;
                    if (str(opt.get("id")).equals(id.trim())) opt.put("votenums", num(opt.get("votenums")) + 1);
                }
            }
            mine.put(uid, chosen);
            v.put("vote_nums", num(v.get("vote_nums")) + 1);
            return voteRow(v, r);
        }, "auth2/vote/execInit");
        on(r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> v : store.list("votes")) rows.add(voteRow(v, r));
            return listPage(rows, r);
        }, "auth2/vote/myPolling");
    }

    private Map<String, Object> voteRow(Map<String, Object> v, Req r) {
        Map<String, Object> m = copyMap(v);
        m.remove("myvotes_by_user");
        Map<String, Object> u = me(r);
        Object mine = u == null ? null : mapField(v, "myvotes_by_user").get(str(u.get("uid")));
        m.put("myvotes", mine == null ? "" : str(mine));
        defaults(m, "type", "1", "doctype", "0", "showtype", "0", "comm_nums", "0", "vote_nums", "0", "multi_nums", "1",
                "enddate", String.valueOf(now() + 30L * 86400), "posttime", String.valueOf(now()), "source_name", "", "url", "");
        m.putIfAbsent("photo", list());
        m.putIfAbsent("options", list());
        return m;
    }

    // ================================================================== login, register, profile

    private void accountRoutes() {
        on(r -> {
            Map<String, Object> u = store.userByLogin(r.get("username", r.get("mobile", r.get("mail"))));
            if (u == null) throw new ApiError(400, "账号不存在");
            if (!str(u.get("pass")).equals(r.get("password"))) throw new ApiError(400, "密码错误");
            u.put("login", String.valueOf(now()));
            return loginReply(u);
        }, "globals/login");
        on(r -> {
            String mobile = r.get("mobile", r.get("username"));
            String mail = r.get("mail", r.get("email"));
            if (mobile.isEmpty() && mail.isEmpty()) throw new ApiError(400, "请输入手机号");
            checkCode(r, mobile.isEmpty() ? mail : mobile);
            if (r.get("password").length() < 6) throw new ApiError(400, "密码至少6位");
            if (store.userByLogin(mobile.isEmpty() ? mail : mobile) != null) throw new ApiError(400, "该账号已注册");
            String uid = store.newId();
            Map<String, Object> u = obj("uid", uid, "mobile", mobile, "mail", mail, "code", r.get("code"),
                    "pass", r.get("password"), "nickyname", r.get("nickyname", "用户" + uid.substring(uid.length() - 4)),
                    "photo", "", "gender", "", "birthday", "", "aboutme", "", "level_title", "Lv.1", "levels", "1",
                    "growth_value", "0", "status", "1", "role", "1", "created", String.valueOf(now()),
                    "login", String.valueOf(now()), "isbinding", "1", "vitem", "0", "ispush", "1", "isold", 0, "renew", 1);
            // the wallet starts with the sign-up reward of data/wallet.json, the first row of its payments
            String reward = str(store.doc("wallet").get("signup_reward"));
            u.put("wallet", reward);
            u.put("inout", new ArrayList<>(List.of(obj("title", "注册奖励", "created", String.valueOf(now()), "type_info", "收入",
                    "io_type", "1", "money", reward))));
            store.list("users").add(u);
            return loginReply(u);
        }, "globals/register");
        on(r -> {
            store.dropToken(r.token());
            return obj();
        }, "globals/logout");
        // the SMS (or, for backPass, mail) code sent to a number or address: register, reset and binding check it
        on(r -> {
            codes.put(r.get("mobile", r.get("email")), "1234");
            return obj("code", "1234");
        }, "globals/sendcode", "globals/uploginSend", "globals/resetSend", "globals/attestSend", "globals/backPass");
        // BindMobileActivity / ChangeMobileDetailActivity: the (new) mobile becomes the logged-in user's
        on(r -> {
            Map<String, Object> u = needUser(r);
            checkCode(r, r.get("mobile"));
            u.put("mobile", r.get("mobile"));
            u.put("code", r.get("code"));
            return obj();
        }, "globals/uploginmb", "globals/attest");
        on(r -> obj(), "user/uppush", "user/v_apply");
        // PolicemanActivity / CorrectionActivity: the report (post nid, reason title, body, ...) is kept; so are
        // ProblemReportActivity's feedback and BaoliaoActivity's tip-off
        on(r -> said("举报成功", keep("reports", r)), "globals/report");
        on(r -> said("反馈成功", keep("feedbacks", r)), "user/feedback");
        on(r -> said("爆料成功", keep("tips", r)), "globals/broke_news");
        // CertificationActivity: the certification (abn, email, proof photo) is kept and the account shows certified (vitem 2)
        on(r -> {
            needUser(r).put("vitem", "2");
            return keep("attests", r);
        }, "user/attest");
        // BindPhoneActivity: the inviter's phone; the invitation becomes a record of the inviter (data/invites.json)
        on(r -> {
            Map<String, Object> u = needUser(r), inviter = store.userByLogin(r.get("mobile"));
            if (inviter == null) throw new ApiError(400, "邀请人不存在");
            store.list("invites").add(obj("_id", store.newId(), "inviter", str(inviter.get("uid")), "invitee", str(u.get("uid")),
                    "log", "邀请好友 " + str(u.get("nickyname")) + " 注册", "rmb", "5.00", "created", String.valueOf(now())));
            return said("邀请人设置成功", obj());
        }, "user/setInviteObj");
        on(r -> {
            String contact = r.get("contact", r.get("mobile", r.get("username", r.get("mail"))));
            checkCode(r, contact);
            Map<String, Object> u = store.userByLogin(contact);
            if (u != null && !r.get("password").isEmpty()) u.put("pass", r.get("password"));
            return obj();
        }, "globals/resetPass");
        // MainActivity.loadUserInfo: the logged-in user's record (302 = token no longer valid)
        on(r -> {
            Map<String, Object> u = store.userByToken(r.token());
            if (u == null) throw new ApiError(302, "登录已失效，请重新登录");
            Map<String, Object> d = ownUser(u);
            d.put("token", r.token());
            return d;
        }, "user/logininfo");
        // UserCenterActivity: anybody's public profile
        on(r -> {
            Map<String, Object> u = store.user(r.get("uid"));
            if (u == null) u = me(r);
            if (u == null) throw new ApiError(404, "用户不存在");
            return publicUser(u);
        }, "user/info");
        // UserEditActivity / CompleteRegisActivity: each sent field replaces the stored one
        on(r -> {
            Map<String, Object> u = needUser(r);
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                String k = e.getKey();
                if (k.equals("token") || k.equals("sbID") || k.equals("randstr") || k.equals("uid") || k.equals("password") || k.equals("pass")
                        || k.equals("state_id") || k.equals("version")) continue;
                u.put(k.equals("email") ? "mail" : k, e.getValue()); // CompleteRegisActivity sends the mail as email
            }
            return ownUser(u);
        }, "user/upme");
        on(r -> {
            Map<String, Object> u = needUser(r);
            String url = keepPicture(r, "avatar/" + store.newId() + ".png");
            u.put("photo", url);
            return url;
        }, "upfile/upavatar");
        // EmailSendActivity: the stand-in takes the address sent as confirmed at once (isbinding "1"); mailSuccess (no
        // parameters; the token comes as a header) answers the user's mail once it is confirmed, and fails otherwise
        on(r -> {
            Map<String, Object> u = needUser(r);
            if (!"1".equals(str(u.get("isbinding"))) || str(u.get("mail")).isEmpty()) throw new ApiError(400, "邮箱尚未绑定");
            return str(u.get("mail"));
        }, "service/index/mailSuccess");
        on(r -> {
            Map<String, Object> u = me(r);
            if (u != null) u.put("mail", r.get("email"));
            if (u != null) u.put("isbinding", "1");
            return obj();
        }, "service/index/emailSend");
    }

    /** Keeps the picture sent as base64 under path (not base64: the placeholder picture stands in); returns its URL. */
    private String keepPicture(Req r, String path) {
        String b64 = r.get("base64");
        if (!b64.isEmpty()) {
            try {
                store.putUpload(path, java.util.Base64.getMimeDecoder().decode(b64.replaceFirst("^data:[^,]*,", "")));
            } catch (IllegalArgumentException ignored) {
                // not base64: the placeholder picture stands in
            }
        }
        return mediaBase() + path;
    }
    /** number or address -> the code last sent to it. */
    private final Map<String, String> codes = new java.util.HashMap<>();

    private void checkCode(Req r, String to) {
        if (!r.get("yzm").equals(codes.get(to))) throw new ApiError(400, "验证码错误");
    }

    /** Keeps what the app sent (less the token, with the sender's uid) in the named list. */
    private Object keep(String list, Req r) {
        Map<String, Object> u = me(r);
        Map<String, Object> m = obj("_id", store.newId(), "created", String.valueOf(now()), "uid", u == null ? "" : str(u.get("uid")));
        m.putAll(r.params);
        m.remove("token");
        store.list(list).add(m);
        return obj();
    }

    private Map<String, Object> loginReply(Map<String, Object> u) {
        String token = store.issueToken(str(u.get("uid")));
        return obj("token", token, "expired_time", 7776000L, "user", ownUser(u));
    }

    /** The user as its owner sees it: all fields, "pass" too (MainActivity.okHttpReLogin logs in again with it). */
    private static Map<String, Object> ownUser(Map<String, Object> u) {
        Map<String, Object> m = copyMap(u);
        m.remove("token");
        m.putIfAbsent("myavatar", str(u.get("photo")));
        m.putIfAbsent("isbinding", "1");
        return m;
    }

    /** The user as others see him. */
    private static Map<String, Object> publicUser(Map<String, Object> u) {
        Map<String, Object> m = obj();
        for (String k : new String[]{"uid", "nickyname", "photo", "gender", "aboutme", "level_title", "levels", "vitem",
                "created", "growth_value", "birthday"}) {
            m.put(k, str(u.get(k)));
        }
        return m;
    }

    // ================================================================== life

    private void lifeRoutes() {
        for (Map.Entry<String, String> e : LIFE_LISTS.entrySet()) {
            String tid = e.getValue();
            on(r -> {
                List<Object> rows = new ArrayList<>();
                String kw = r.get("keyword", r.get("keywords")).toLowerCase(Locale.ROOT);
                for (Map<String, Object> p : newestFirst(store.list("life"))) {
                    if (!tid.equals(str(p.get("classify"))) || "0".equals(str(p.get("status")))) continue; // 下架: status 0
                    if (!kw.isEmpty() && !str(p.get("title")).toLowerCase(Locale.ROOT).contains(kw)) continue;
                    if (!matchesFilters(p, r)) continue;
                    rows.add(lifeRow(p));
                }
                Map<String, Object> d = listPage(rows, r);
                d.put("topTopic", list());
                d.put("guide", list());
                if ("171".equals(tid)) {
                    List<Map<String, Object>> groups = store.list("groups"); // kept hottest first, as bread/hotGroup
                    d.put("hotGroup", new ArrayList<>(groups.subList(0, Math.min(6, groups.size()))));
                    d.put("marketCount", String.valueOf(rows.size()));
                }
                if ("283".equals(tid) && r.page() == 1) {
                    // the pet list's guide rows (showtype 6004) end the first page: per trade, the breeds its posts have
                    Map<String, List<Object>> breeds = new LinkedHashMap<>();
                    for (Object o : rows) {
                        List<Object> l = breeds.computeIfAbsent(str(((Map<?, ?>) o).get("pet_trade")), k -> list());
                        String breed = str(((Map<?, ?>) o).get("breed"));
                        if (!breed.isEmpty() && !l.contains(breed)) l.add(breed);
                    }
                    List<Object> guides = list();
                    breeds.forEach((trade, l) -> {
                        if (!l.isEmpty()) guides.add(obj("_id", "0", "showtype", "6004", "pet_trade", trade, "rows", l));
                    });
                    listField(d, "rows").addAll(guides);
                }
                return d;
            }, e.getKey());
        }
        on(r -> {
            List<Object> rows = rowsOf("yellowpages", r);
            List<Object> ofTid = new ArrayList<>();
            for (Object o : rows) if (str(((Map<?, ?>) o).get("classify")).equals(r.get("tid"))) ofTid.add(o);
            Map<String, Object> d = listPage(ofTid, r);
            d.put("topTopic", list());
            d.put("guide", list());
            return d;
        }, "yellowpage/applist");
        on(r -> {
            List<Object> rows = rowsOf("takeaway", r);
            // TakeawayActivity's filters: a dish type (dishes, empty for any) and a delivery area (service, "all" or empty for any; a store's "0" serves all)
            rows.removeIf(o -> {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
                List<Object> areas = listField(m, "service");
                return !r.get("dishes").isEmpty() && !listField(m, "dishes").contains(r.get("dishes"))
                        || !r.get("service").isEmpty() && !r.get("service").equals("all") && !areas.contains(r.get("service")) && !areas.contains("0");
            });
            for (Object o : rows) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
                m.remove("menu");
                Object cycle = m.get("sell_cycle");
                if (cycle instanceof List) m.put("sell_cycle", String.join(",", strings((List<?>) cycle)));
                defaults(m, "is_buy_sell", "1", "start_fee", "0", "send_fee", "0", "distance", "0", "jiage", "", "sell_cycle", "");
            }
            // sort: "0" newest first (as rowsOf gives them), "1" nearest first, "2" per-person price (jiage) up
            if (!"0".equals(r.get("sort", "0"))) {
                String by = "1".equals(r.get("sort")) ? "distance" : "jiage";
                rows.sort(java.util.Comparator.comparingDouble(o -> decimal(((Map<?, ?>) o).get(by))));
            }
            Map<String, Object> d = listPage(rows, r);
            d.put("topTopic", list());
            d.put("guide", list());
            return d;
        }, "takeaway/index");
        // the life tab's first page: the newest posts of all categories
        on(r -> {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> p : newestFirst(store.list("life"))) if (!"0".equals(str(p.get("status")))) rows.add(lifeRow(p)); // 下架: left out
            Map<String, Object> d = listPage(rows, r);
            // the grid and tools (kept by the app for its next visit) are those of lifeIndex.json
            Map<String, Object> index = configJson("lifeIndex.json");
            d.put("slide_ads", list());
            d.put("life_rows", index.get("lifenew"));
            d.put("hot_news", list());
            d.put("tags_rows", list());
            d.put("adsList", list());
            d.put("life_tools", index.get("tool"));
            return d;
        }, "life/index/init");
        on(r -> {
            Map<String, Object> d = listPage(rowsOf("yellowpages", r), r);
            d.put("slide_ads", list());
            d.put("life_rows", list());
            d.put("hot_news", list());
            d.put("tags_rows", list());
            d.put("adsList", list());
            d.put("life_tools", list());
            return d;
        }, "life/index/yellowHome");
        // LifeContentActivity: a post, a yellow page or a store (a book detail also reads course_rows and university_rows)
        on(r -> {
            String id = r.get("id", r.get("_id"));
            Map<String, Object> p = lifeItem(id);
            if (p == null) throw new ApiError(404, "帖子不存在或已删除");
            p.put("click_nums", num(p.get("click_nums")) + 1);
            trace(r, "life", p);
            Map<String, Object> info = lifeRow(p);
            Map<String, Object> author = store.user(str(p.get("uid")));
            Map<String, Object> u = me(r);
            info.put("iskeep", u != null && listField(p, "keepers").contains(str(u.get("uid"))) ? "1" : "0");
            defaults(info, "put_name", author == null ? str(p.get("contact")) : str(author.get("nickyname")),
                    "put_avatar", author == null ? "" : str(author.get("photo")),
                    "put_time", author == null ? str(p.get("created")) : str(author.get("created")),
                    "vitem", author == null ? "0" : str(author.get("vitem")));
            List<Object> recommend = new ArrayList<>();
            for (Map<String, Object> o : newestFirst(store.list("life"))) {
                if (recommend.size() < 4 && str(o.get("classify")).equals(str(p.get("classify"))) && o != p && !"0".equals(str(o.get("status")))) recommend.add(lifeRow(o));
            }
            return obj("info", info, "authorInfo", author == null ? obj("uid", str(p.get("uid")), "nickyname", str(p.get("contact")))
                    : publicUser(author), "ads", list(), "recommend", recommend, "comment", commentRows(id, r),
                    "course_rows", list(), "university_rows", list());
        }, "bread/detail", "yellowpage/detail", "life/index/detail");
        // LifePublishActivity: a new post (or, with _id, an edit) in the list of its classify
        Function<Req, Object> publish = r -> {
            Map<String, Object> u = needUser(r);
            String list = r.path.equals("user/add_yellowpage") ? "yellowpages" : "life";
            Map<String, Object> p = r.get("_id").isEmpty() ? null : store.find(list, r.get("_id"));
            boolean isNew = p == null;
            if (isNew) {
                p = obj("_id", store.newId(), "uid", str(u.get("uid")), "created", String.valueOf(now()), "comm_nums", "0",
                        "click_nums", "0", "status", "1");
            } else if (!str(p.get("uid")).equals(str(u.get("uid")))) {
                throw new ApiError(403, "只能编辑自己的帖子");
            }
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                String k = e.getKey();
                if (k.equals("token") || k.equals("sbID") || k.equals("version") || k.equals("_id") || k.equals("state_id")) continue;
                p.put(k, e.getValue());
            }
            p.put("photo", splitList(r.get("photo", r.get("photos"))));
            p.put("changed", String.valueOf(now()));
            p.putIfAbsent("classify", r.get("classify", r.get("tid", "163")));
            p.putIfAbsent("contact", str(u.get("nickyname")));
            if (isNew) store.list(list).add(p);
            // a wanted-ad's (164) reply carries the rent posts (163), RentCompletedActivity's recommendations
            List<Object> recom = new ArrayList<>();
            if ("164".equals(str(p.get("classify")))) {
                for (Map<String, Object> o : newestFirst(store.list(list))) {
                    if (recom.size() < 4 && "163".equals(str(o.get("classify"))) && !"0".equals(str(o.get("status")))) recom.add(lifeRow(o));
                }
            }
            // LifePublishActivity reads _id, no_au ("1": the poster's account has no mobile), path, title and description for its completed page
            return said(isNew ? "发布成功" : "修改成功", obj("_id", str(p.get("_id")), "no_au", str(u.get("mobile")).isEmpty() ? "1" : "0",
                    "classify", str(p.get("classify")), "path", "http://app.newsapp.example/life/" + str(p.get("_id")) + ".html",
                    "title", str(p.get("title")), "description", str(p.get("aboutme")), "rent_recom", recom));
        };
        on(publish, "life/user/addposts", "user/addposts", "user/add_yellowpage");
        on(r -> {
            Map<String, Object> u = needUser(r);
            String id = r.get("_id", r.get("id"));
            if (lifeItem(id) == null) throw new ApiError(404, "帖子不存在");
            for (String list : new String[]{"life", "yellowpages", "takeaway"}) {
                Map<String, Object> p = store.find(list, id);
                if (p != null) {
                    if (!str(p.get("uid")).equals(str(u.get("uid")))) throw new ApiError(403, "只能删除自己的帖子");
                    if ("-1".equals(r.get("status"))) store.list(list).remove(p); else p.put("status", r.get("status"));
                }
            }
            // PostAdapter sends status -1 for 删除, 0 for 下架 and 1 for 恢复, and toasts msg; a store's page (type takeaway)
            // sends 0 and 1
            return said("-1".equals(r.get("status")) ? "删除成功" : "0".equals(r.get("status")) ? "下架成功" : "恢复成功", obj());
        }, "life/user/topicDel");
        on(r -> {
            // PostAdapter opens the edit form with the post itself as the data
            Map<String, Object> p = store.find("life", r.get("_id", r.get("id")));
            if (p == null) throw new ApiError(404, "帖子不存在");
            return lifeRow(p);
        }, "life/user/topicEdit");
        on(r -> {
            Map<String, Object> p = store.find("life", r.get("_id", r.get("id")));
            if (p == null) throw new ApiError(404, "帖子不存在");
            p.put("changed", String.valueOf(now()));
            return said("置顶成功", obj());
        }, "user/topposts");
        // takeaway store page: the store and its dishes
        on(r -> {
            Map<String, Object> s = store.find("takeaway", r.get("id", r.get("_id")));
            if (s == null) throw new ApiError(404, "商家不存在");
            Map<String, Object> info = lifeRow(s);
            info.put("field_title", str(s.get("title"))); // the edit form reads the name under its form field
            Object menu = info.remove("menu");
            Map<String, Object> owner = store.user(str(s.get("uid")));
            defaults(info, "put_name", owner == null ? str(s.get("contact")) : str(owner.get("nickyname")),
                    "put_avatar", owner == null ? "" : str(owner.get("photo")), "contact", "", "mobile", "", "weixin", "",
                    "jiage", "", "start_fee", "0", "send_fee", "0", "begin", "", "end", "");
            for (String k : new String[]{"dishes", "sell_cycle", "service"}) {
                if (!(info.get(k) instanceof List)) info.put(k, splitList(str(info.get(k))));
            }
            Map<String, Object> d = listPage(menu instanceof List ? new ArrayList<>((List<?>) menu) : list(), r);
            d.put("info", info);
            return d;
        }, "takeaway/detail");
        // TakeawayDetailActivity: one dish of a store's menu (id = the dish)
        on(r -> {
            for (Map<String, Object> s : store.list("takeaway")) {
                for (Object o : listField(s, "menu")) {
                    @SuppressWarnings("unchecked") Map<String, Object> dish = (Map<String, Object>) o;
                    if (str(dish.get("_id")).equals(r.get("id"))) {
                        Map<String, Object> m = copyMap(dish);
                        defaults(m, "title", "", "jiage", "", "aboutme", "");
                        if (!(m.get("photo") instanceof List)) m.put("photo", splitList(str(m.get("photo"))));
                        return m;
                    }
                }
            }
            throw new ApiError(404, "菜品不存在");
        }, "takeaway/cookbook");
        // TakeawayPublishStoreActivity: a new store (or, with _id, an edit of the user's own); data = its id
        on(r -> {
            Map<String, Object> u = needUser(r);
            Map<String, Object> s = r.get("_id").isEmpty() ? null : store.find("takeaway", r.get("_id"));
            if (s == null) {
                s = obj("_id", store.newId(), "uid", str(u.get("uid")), "classify", "282", "created", String.valueOf(now()),
                        "click_nums", "0", "likes", 0, "status", "1", "menu", list());
                store.list("takeaway").add(s);
            } else if (!str(s.get("uid")).equals(str(u.get("uid")))) {
                throw new ApiError(403, "只能编辑自己的店铺");
            }
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                String k = e.getKey();
                if (k.equals("token") || k.equals("sbID") || k.equals("_id") || k.equals("ip")) continue;
                s.put(k.equals("field_title") ? "title" : k, e.getValue());
            }
            for (String k : new String[]{"photo", "dishes", "sell_cycle", "service"}) s.put(k, splitList(str(s.get(k))));
            s.put("changed", String.valueOf(now()));
            return str(s.get("_id"));
        }, "takeaway/bc_owner");
        // TakeawayPublishDishMenuActivity: a dish (or, with _id, an edit) in the menu of shop_id; data = its id
        on(r -> {
            needUser(r);
            Map<String, Object> s = store.find("takeaway", r.get("shop_id"));
            if (s == null) throw new ApiError(404, "商家不存在");
            Map<String, Object> dish = null;
            for (Object o : listField(s, "menu")) if (str(((Map<?, ?>) o).get("_id")).equals(r.get("_id"))) dish = (Map<String, Object>) o;
            if (dish == null) {
                dish = obj("_id", store.newId(), "likes", 0);
                listField(s, "menu").add(dish);
            }
            for (String k : new String[]{"title", "jiage", "aboutme", "weights"}) dish.put(k, r.get(k));
            dish.put("photo", splitList(r.get("photo")));
            return str(dish.get("_id"));
        }, "takeaway/posts_cookbook");
        // a dish's status; -1 (the menu screen's delete) takes it off the menu
        on(r -> {
            for (Map<String, Object> s : store.list("takeaway")) {
                listField(s, "menu").removeIf(o -> str(((Map<?, ?>) o).get("_id")).equals(r.get("id")) && r.get("status").equals("-1"));
            }
            return "ok";
        }, "takeaway/upCookbook");
        // a board's banners (HouseRentActivity reads section_list): those of data/sections.json for its classify and city
        on(r -> {
            List<Object> banners = list();
            for (Map<String, Object> b : store.list("sections")) {
                if (str(b.get("classify")).equals(r.get("classify")) && str(b.get("domain_id")).equals(r.get("domain_id"))) banners.add(copy(b));
            }
            return obj("rows", list(), "info", obj(), "section_list", banners);
        }, "config/ads_section");
        // LifeContentActivity's section2 rows (num 2): the fields of the sid's first group in node_fields.json
        // (281 stands there as "business", as LifePublishActivity.getSid names it)
        on(r -> mapField(mapField(mapField(configJson("node_fields.json"), "data"),
                "281".equals(r.get("sid")) ? "business" : r.get("sid")), "1"), "config/node_section");
        // HomeLifeTabFragment's menu: the market's categories of lifeface.json
        on(r -> configJson("lifeface.json"), "config/getLifeface");
        // LifeGroupListActivity: the market's groups, a page at a time; GroupChoiceActivity (type 2): all
        // of them as one list; GroupDetailActivity: one group
        on(r -> {
            if (r.get("type").equals("2")) return new ArrayList<>(store.list("groups"));
            Map<String, Object> d = listPage(new ArrayList<>(store.list("groups")), r);
            d.put("ads", list()); // no banner
            return d;
        }, "bread/hotGroup");
        on(r -> {
            for (Map<String, Object> g : store.list("groups")) if (str(g.get("id")).equals(r.get("id"))) return copyMap(g);
            throw new ApiError(404, "群组不存在");
        }, "bread/groupInfo");
        on(r -> obj(), "life/resume/delivery");
        // ViewHistoryActivity / LifeHistoryActivity, logged in: what the user opened (see trace), newest first;
        // a life category (catid, as the records' category picker sends it; 0 or 2 = all, 4 = the yellow pages) lists its posts only
        on(r -> listPage(traces(r, "news"), r), "auth2/my/newsTrace");
        on(r -> {
            List<Object> rows = traces(r, "life");
            if ("4".equals(r.get("catid"))) rows.removeIf(o -> store.find("yellowpages", str(((Map<?, ?>) o).get("_id"))) == null);
            if (r.get("catid").length() > 1) rows.removeIf(o -> !r.get("catid").equals(str(((Map<?, ?>) o).get("classify"))));
            return listPage(rows, r);
        }, "user/lifeTrace", "auth2/my/lifeTrace");
        // uploads: the file is kept and served back at domain + photo (a video is also its own poster, videopic)
        on(r -> {
            byte[] file = r.files.isEmpty() ? new byte[0] : r.files.values().iterator().next();
            String fname = r.fileNames.isEmpty() ? "file.jpg" : r.fileNames.values().iterator().next();
            String ext = fname.contains(".") ? fname.substring(fname.lastIndexOf('.')) : ".jpg";
            boolean video = r.path.endsWith("upvideo");
            String path = "upload/" + store.newId() + (video ? ".mp4" : ext);
            store.putUpload(path, file);
            return video ? obj("video", path, "photo", path, "videopic", path, "domain", mediaBase())
                    : obj("photo", path, "domain", mediaBase());
        }, "avatar/upimg", "avatar/upvideo");
        // base64 uploads (imgup: a tucao's pictures, a store's logo, a dish's picture; upbroke: a feedback's or tip-off's;
        // userImgUp: a certification's proof): kept and served back; data = the picture's URL
        on(r -> keepPicture(r, "upload/" + store.newId() + ".jpg"), "upfile/userImgUp", "upfile/upbroke", "upfile/imgup");
    }

    /** The list filters LifeListActivity sends under the post's field names; "all", "0" or empty means any. */
    private static final String[] LIST_FILTERS = {"huxing", "fangshi", "source", "industry", "nature", "experience",
            "hangye", "postor", "service_type", "category", "group_id", "university", "pet_trade", "breed",
            "delivery", "nodeep", "warranty_period", "trading_area", "buysell", "gearbox", "booktype", "book_version", "newold",
            "book_notes", "trading_addr", "education", "post_type", "pet_supplies", "jy_xingzhi", "has_video", "studbook",
            "expelling_worm", "vaccine", "sterilization", "render_service"};

    private boolean matchesFilters(Map<String, Object> p, Req r) {
        for (String f : LIST_FILTERS) {
            String want = r.get(f);
            if (want.isEmpty() || want.equals("all") || want.equals("0")) continue;
            if (!Arrays.asList(want.split(",")).contains(str(p.get(f)))) return false;
        }
        // the suburb (cityid: its key under the city in domainVsCity.json) is kept by name in qujian, the car brand
        // (brands: its tid in tidVsName.json) by name in brands
        if (!namedAs(r.get("cityid"), mapField(configJson("domainVsCity.json"), r.get("domain_id")), p.get("qujian"))
                || !namedAs(r.get("brands"), configJson("tidVsName.json"), p.get("brands"))) return false;
        // the business list's 更多 → 发布时间 (screen_time: a number of days, sortDtdata.json's 1550476257) keeps that many days' posts
        String days = r.get("screen_time");
        if (!days.isEmpty() && !days.equals("all") && !days.equals("0") && time(p) < now() - num(days) * 86400) return false;
        // the video-only list (isvideo=1) keeps the posts that have a video
        return !"1".equals(r.get("isvideo")) || !str(p.get("video")).isEmpty();
    }

    private List<Object> rowsOf(String list, Req r) {
        List<Object> rows = new ArrayList<>();
        String kw = r.get("keyword", r.get("keywords", r.get("kd"))).toLowerCase(Locale.ROOT);
        for (Map<String, Object> p : newestFirst(store.list(list))) {
            if ("0".equals(str(p.get("status")))) continue; // 下架: left out wherever the public sees posts
            if (kw.isEmpty() || str(p.get("title")).toLowerCase(Locale.ROOT).contains(kw)) rows.add(lifeRow(p));
        }
        return rows;
    }

    private List<Object> commentRows(String nid, Req r) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> c : commentsOf(nid)) l.add(commentRow(c, r));
        return l;
    }

    /** An id filter ("all", "0" or empty: any) whose id names (id -> name) give the name the post keeps. */
    private static boolean namedAs(String want, Map<String, Object> names, Object kept) {
        return want.isEmpty() || want.equals("all") || want.equals("0") || str(names.get(want)).equals(str(kept));
    }

    /** A JSON config file of data/cdn/, parsed. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> configJson(String name) {
        return (Map<String, Object>) Json.parse(new String(((ApiServer.Raw) store.configFile("", name)).body, StandardCharsets.UTF_8));
    }

    /** A post, a yellow page or a takeaway store. */
    private Map<String, Object> lifeItem(String id) {
        Map<String, Object> p = store.find("life", id);
        if (p == null) p = store.find("yellowpages", id);
        return p != null ? p : store.find("takeaway", id);
    }

    /** A logged-in user opened the item (kind news or life): a history record; opening it again moves it to the top. */
    private void trace(Req r, String kind, Map<String, Object> item) {
        Map<String, Object> u = me(r);
        if (u == null) return;
        String uid = str(u.get("uid")), id = str(item.get("_id"));
        store.list("traces").removeIf(t -> uid.equals(str(t.get("uid"))) && id.equals(str(t.get("id"))));
        store.list("traces").add(obj("browseID", store.newId(), "uid", uid, "kind", kind, "id", id, "changed", String.valueOf(now())));
    }

    /** The history rows: the item's list row with the time it was opened (changed) and the record's browseID. */
    private List<Object> traces(Req r, String kind) {
        Map<String, Object> u = me(r);
        List<Object> rows = list();
        for (Map<String, Object> t : newestFirst(store.list("traces"))) {
            if (u == null || !str(u.get("uid")).equals(str(t.get("uid"))) || !kind.equals(t.get("kind"))) continue;
            Map<String, Object> item = "news".equals(kind) ? store.find("news", str(t.get("id"))) : lifeItem(str(t.get("id")));
            if (item == null) continue;
            Map<String, Object> row = "news".equals(kind) ? newsRow(item, r) : lifeRow(item);
            row.put("changed", str(t.get("changed")));
            row.put("browseID", num(t.get("browseID")));
            rows.add(row);
        }
        return rows;
    }

    private Map<String, Object> lifeRow(Map<String, Object> p) {
        Map<String, Object> m = copyMap(p);
        m.remove("keepers");
        // path: the item's page on the app's host (what a share sends), as the publish reply gives it
        defaults(m, "showtype", "0", "doctype", "0", "title", "", "aboutme", "", "changed", str(p.get("created")),
                "comm_nums", "0", "click_nums", "0", "source_name", str(configJson("tidVsName.json").get(str(p.get("classify")))), "url", "",
                "path", "http://app.newsapp.example/life/" + str(p.get("_id")) + ".html", "vitem", "", "video", "", "videopic", "");
        m.put("comm_nums", String.valueOf(Math.max(num(p.get("comm_nums")), commentsOf(str(p.get("_id"))).size())));
        if (!(m.get("photo") instanceof List)) m.put("photo", splitList(str(m.get("photo"))));
        return m;
    }

    // ================================================================== user centre

    private void userCentreRoutes() {
        on(r -> {
            // PublishFragment sends the uid of the profile shown (anybody's); without one, the caller's own posts
            Map<String, Object> u = r.get("uid").isEmpty() ? needUser(r) : store.user(r.get("uid"));
            if (u == null) throw new ApiError(404, "用户不存在");
            List<Object> rows = new ArrayList<>();
            for (String list : new String[]{"life", "yellowpages"}) {
                for (Map<String, Object> p : newestFirst(store.list(list))) {
                    if (!str(u.get("uid")).equals(str(p.get("uid")))) continue;
                    Map<String, Object> row = lifeRow(p);
                    defaults(row, "putaway", 1); // PostAdapter shows 下架 / 恢复 unless the post's putaway is 0
                    rows.add(row);
                }
            }
            return listPage(rows, r);
        }, "life/user/myPosts", "user/myposts");
        on(r -> {
            Map<String, Object> who = r.get("uid").isEmpty() ? needUser(r) : store.user(r.get("uid"));
            List<Object> rows = new ArrayList<>();
            if (who != null) {
                for (Map<String, Object> c : newestFirst(store.list("comments"))) {
                    if (!str(who.get("uid")).equals(str(c.get("uid")))) continue;
                    Map<String, Object> row = commentRow(c, r);
                    Map<String, Object> n = store.find("news", str(c.get("nid")));
                    if (n == null) n = store.find("life", str(c.get("nid")));
                    row.put("title", n == null ? "" : str(n.get("title")));
                    row.put("info", n == null ? obj() : obj("_id", str(n.get("_id")), "title", str(n.get("title"))));
                    row.put("created", str(c.get("changed")));
                    row.put("source", str(c.get("type")));
                    rows.add(row);
                }
            }
            return listPage(rows, r);
        }, "user/mycomm");
        on(r -> listPage(list(), r), "push/closeList");
        // UserCenterActivity's news tab (PublishFragment): the news posts of the uid shown, with its profile
        on(r -> {
            Map<String, Object> who = r.get("uid").isEmpty() ? needUser(r) : store.user(r.get("uid"));
            List<Object> rows = list();
            for (Map<String, Object> n : newestFirst(store.list("news"))) {
                if (who == null || !str(who.get("uid")).equals(str(n.get("uid")))) continue;
                Map<String, Object> row = newsRow(n, r);
                row.put("created", str(n.get("posttime")));
                rows.add(row);
            }
            Map<String, Object> d = listPage(rows, r);
            d.put("user", who == null ? obj() : publicUser(who));
            return d;
        }, "user/mynews");
        // 我的消息, the rows comment/lookcount counts: replies to the user's comments (myComReply), others' comments on
        // the user's life posts (myreply), likes of the user's comments (myGivelike); no read marks, so all are new;
        // a user with none gets data [] (the tabs' no-data line), as a PHP backend encodes an empty answer
        on(r -> {
            String uid = str(needUser(r).get("uid"));
            List<Object> rows = list();
            for (Map<String, Object> c : newestFirst(store.list("comments"))) {
                Map<String, Object> post = store.find("life", str(c.get("nid")));
                boolean toMe = r.path.equals("user/myComReply") ? uid.equals(str(c.get("replyuid")))
                        : post != null && uid.equals(str(post.get("uid")));
                if (toMe && !uid.equals(str(c.get("uid")))) rows.add(messageRow(c, store.find("comments", str(c.get("replyid"))), "reply"));
            }
            Map<String, Object> d = listPage(rows, r);
            d.put("no_total", String.valueOf(rows.size()));
            return rows.isEmpty() ? list() : d;
        }, "user/myComReply", "user/myreply");
        on(r -> {
            String uid = str(needUser(r).get("uid"));
            List<Object> rows = list();
            for (Map<String, Object> c : newestFirst(store.list("comments"))) {
                if (!uid.equals(str(c.get("uid")))) continue;
                for (Object who : listField(c, "likers")) {
                    Map<String, Object> u = store.user(str(who));
                    if (u != null) rows.add(messageRow(obj("_id", str(c.get("_id")), "nid", str(c.get("nid")), "uid", str(who),
                            "name", str(u.get("nickyname")), "avatar", str(u.get("photo")), "vitem", str(u.get("vitem")),
                            "subject", "赞了我的评论", "changed", str(c.get("changed"))), c, "like"));
                }
            }
            return rows.isEmpty() ? list() : listPage(rows, r);
        }, "auth2/my/myGivelike");
        // InviteFriendRecordListActivity: the rewards of the user's invitations (data/invites.json, by "inviter")
        on(r -> {
            String uid = str(needUser(r).get("uid"));
            List<Object> rows = list();
            for (Map<String, Object> m : store.list("invites")) if (uid.equals(str(m.get("inviter")))) rows.add(m);
            return listPage(rows, r);
        }, "/invite/getInviteItem");
        // system messages (data/sysmessages.json): SysMessageActivity's list, the notices tab and a notice's details
        on(r -> listPage(store.list("sysmessages"), r), "/im/system", "/service/inform/syspush");
        // favourites: user/keepadd adds or removes, user/keep and life/my/favsRows list them
        on(r -> {
            Map<String, Object> u = needUser(r);
            String id = r.get("nid", r.get("id"));
            Map<String, Object> item = store.find("news", id);
            if (item == null) item = store.find("life", id);
            if (item == null) item = store.find("yellowpages", id);
            if (item == null) item = store.find("takeaway", id);
            if (item == null) item = store.find("topics", id);
            if (item == null) throw new ApiError(404, "内容不存在");
            List<Object> keepers = listField(item, "keepers");
            String uid = str(u.get("uid"));
            boolean kept = !keepers.contains(uid);
            if (kept) keepers.add(uid); else keepers.remove(uid);
            // the screens read data as a number: 1 kept, 0 taken back, and toast msg
            return said(kept ? "收藏成功" : "取消收藏", kept ? 1 : 0);
        }, "user/keepadd");
        on(r -> listPage(kept(r, "news"), r), "user/keep");
        on(r -> {
            List<Object> rows = kept(r, "life");
            rows.addAll(kept(r, "yellowpages"));
            return listPage(rows, r);
        }, "life/my/favsRows");
        on(r -> {
            Map<String, Object> u = needUser(r);
            int posts = 0;
            for (Map<String, Object> p : store.list("life")) if (str(u.get("uid")).equals(str(p.get("uid")))) posts++;
            return obj("posts", posts, "favs", kept(r, "life").size(), "trace", 0);
        }, "life/user/touchUser");
        on(r -> "ok", "/invite/pickup", "/xg/setBatchDelTag");
        // the history screens' delete: ids = the records' browseIDs
        on(r -> {
            Map<String, Object> u = me(r);
            List<String> ids = Arrays.asList(r.get("ids").split(","));
            store.list("traces").removeIf(t -> u != null && str(u.get("uid")).equals(str(t.get("uid"))) && ids.contains(str(t.get("browseID"))));
            return "ok";
        }, "auth2/my/delTrace");
        // the wallet, kept on the user (users.json): balance "wallet", payments "inout", exchange entry "exchange" (1 shown),
        // "exurl", "extitle", withdraw password "dealpass", bank card; the rule and share_url are data/wallet.json's
        on(r -> {
            needUser(r).put("dealpass", r.get("dealpass"));
            return "ok";
        }, "/invite/setDealPass");
        on(r -> {
            Map<String, Object> u = needUser(r);
            for (String k : new String[]{"bsb", "accno", "realname"}) u.put(k, r.get(k));
            return "ok";
        }, "/invite/bankup");
        on(r -> {
            Map<String, Object> u = needUser(r);
            String dealpass = str(u.get("dealpass"));
            if (dealpass.isEmpty() || !dealpass.equals(r.get("dealpass"))) throw new ApiError(400, "提现密码错误");
            u.put("drawn", String.format(Locale.ROOT, "%.2f", Double.parseDouble(wallet(u)) + Double.parseDouble(str(u.getOrDefault("drawn", "0")))));
            listField(u, "inout").add(obj("title", "提现", "created", String.valueOf(now()), "type_info", "支出", "io_type", "2",
                    "money", wallet(u)));
            u.put("wallet", "0.00");
            return obj();
        }, "/invite/topickup");
        on(r -> {
            Map<String, Object> u = needUser(r);
            double total = 0;
            java.util.Set<String> invited = new java.util.HashSet<>();
            for (Map<String, Object> m : store.list("invites")) {
                if (!str(u.get("uid")).equals(str(m.get("inviter")))) continue;
                total += Double.parseDouble(str(m.get("rmb")));
                if (!str(m.get("invitee")).isEmpty()) invited.add(str(m.get("invitee")));
            }
            Map<String, Object> info = obj("uid", str(u.get("uid")), "total_amount", String.format(Locale.ROOT, "%.2f", total),
                    "invite_nums", String.valueOf(invited.size()),
                    "curr_amount", wallet(u), "pickup_amount", str(u.getOrDefault("drawn", "0.00")), "draw_amount", "0.00",
                    "is_drawpass", str(u.get("dealpass")).isEmpty() ? "0" : "1",
                    "bsb", str(u.get("bsb")), "accno", str(u.get("accno")), "realname", str(u.get("realname")));
            Map<String, Object> w = store.doc("wallet");
            return obj("info", info, "rule", copy(w.get("rule")), "poster_version", "1", "share_url", str(w.get("share_url")),
                    "sill_title", "", "exchange", num(u.get("exchange")), "exurl", str(u.get("exurl")), "extitle", str(u.get("extitle")));
        }, "/invite/wealth");
        // BalancePaymentDetailActivity: the user's payments (inout), newest first
        on(r -> {
            List<Object> rows = new ArrayList<>(listField(needUser(r), "inout"));
            Collections.reverse(rows);
            return listPage(rows, r);
        }, "/invite/myInoutItem");
        on(r -> obj("poster", mediaBase() + "poster/" + str(needUser(r).get("uid")) + ".png"), "/invite/createPoster");
        // InviteFriendListActivity: of the phone numbers sent ("tels"), the ones that are members already
        on(r -> {
            List<Object> members = list();
            for (String tel : r.get("tels").split(",")) {
                Map<String, Object> u = tel.trim().isEmpty() ? null : store.userByLogin(tel.trim());
                if (u != null) members.add(publicUserWithMobile(u));
            }
            return obj("invite", list(), "may_box", members);
        }, "/invite/checkFriends");
        on(r -> obj(), "/xg/setBatchSetTag",
                "im/existsys", "resume/preview");
        // growth (data/growing.json, growdetails.json): GrowupMainActivity's summary and tasks, GrowUpActivity's log
        on(r -> {
            Map<String, Object> u = needUser(r);
            Map<String, Object> d = copyMap(store.doc("growing"));
            d.put("growth_value", str(u.get("growth_value")));
            d.put("level_title", str(u.get("level_title")));
            return d;
        }, "growing/index");
        on(r -> listPage(store.list("growdetails"), r), "growing/details");
        on(r -> {
            Map<String, Object> m = store.find("sysmessages", r.get("id"));
            if (m == null) return obj("uinfo", obj(), "rows", list(), "is_page", 0);
            Map<String, Object> d = listPage(listField(m, "rows"), r);
            Map<String, Object> uinfo = copyMap(m);
            uinfo.remove("rows");
            d.put("uinfo", uinfo);
            return d;
        }, "/service/inform/sysInformDetail");
    }

    /** A 我的消息 row: who (uid, name, avatar, vitem) wrote what (subject, created) on which item (nid, title, classify,
     *  photo), under which comment of the user (mycom). */
    private Map<String, Object> messageRow(Map<String, Object> c, Map<String, Object> mine, String type) {
        Map<String, Object> n = store.find("news", str(c.get("nid")));
        if (n == null) n = lifeItem(str(c.get("nid")));
        return obj("_id", str(c.get("_id")), "cid", str(c.get("_id")), "nid", str(c.get("nid")), "pid", str(c.get("pid")),
                "uid", str(c.get("uid")), "name", str(c.get("name")), "avatar", str(c.get("avatar")), "vitem", str(c.get("vitem")),
                "subject", str(c.get("subject")), "created", str(c.get("changed")), "mycom", mine == null ? "" : str(mine.get("subject")),
                "title", n == null ? "" : str(n.get("title")), "classify", n == null ? "" : str(n.get("classify")),
                "photo", n == null ? list() : lifeRow(n).get("photo"), "type", type, "table", str(c.get("type")));
    }

    private static Map<String, Object> publicUserWithMobile(Map<String, Object> u) {
        Map<String, Object> m = publicUser(u);
        m.put("mobile", str(u.get("mobile")));
        return m;
    }

    private static String wallet(Map<String, Object> u) {
        return u.get("wallet") == null ? "0.00" : str(u.get("wallet"));
    }

    private List<Object> kept(Req r, String list) {
        Map<String, Object> u = needUser(r);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> p : newestFirst(store.list(list))) {
            if (!listField(p, "keepers").contains(str(u.get("uid")))) continue;
            if (!"news".equals(list)) {
                rows.add(lifeRow(p));
                continue;
            }
            // NewsFavoriteAdapter: changed = the date shown, type "news" (or "zhuanti" with a pushtype)
            Map<String, Object> row = newsRow(p, r);
            defaults(row, "changed", str(row.get("posttime")), "type", "news", "pushtype", "");
            rows.add(row);
        }
        return rows;
    }

    // ================================================================== reports and logs

    private void quietRoutes() {
        on(r -> obj(), "news/index/click", "news/index/stay", "news/index/init", "today/ads/click", "today/ads/view",
                "log/event/pushStatus", "log/event/upme", "log/event/init", "log/event/brushNews", "log/statistics/video",
                "auth2/ads/setAdsShow", "config/appStartUp", "config/check_port", "nav/nav_made",
                "push/toshield", "push/clickReload", "config/tidVsName_az");
    }

    // ================================================================== helpers

    private Map<String, Object> me(Req r) {
        return store.userByToken(r.token());
    }

    /** Whose channel choice a request reads or keeps: the logged-in user's, or else the device's (sbID). */
    private String navOwner(Req r) {
        Map<String, Object> u = me(r);
        return u != null ? "uid " + str(u.get("uid")) : "sbID " + r.get("sbID");
    }

    private Map<String, Object> needUser(Req r) {
        Map<String, Object> u = me(r);
        if (u == null) throw new ApiError(302, "请先登录");
        return u;
    }

    private String mediaBase() {
        return str(store.doc("ipinfo").getOrDefault("media_base", "http://media.example/"));
    }

    /** A success whose msg says what happened (the screens toast it). */
    private static ApiServer.Raw said(String msg, Object data) {
        return new ApiServer.Raw(200, "application/json; charset=utf-8",
                Json.write(ApiServer.envelope(200, msg, data)).getBytes(StandardCharsets.UTF_8));
    }

    /** One page of rows with the paging keys the list beans read (rows, ispage / is_page). */
    private static Map<String, Object> listPage(List<?> all, Req r) {
        int page = r.page();
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), from + PAGE_SIZE);
        int more = to < all.size() ? 1 : 0;
        return obj("rows", new ArrayList<>(all.subList(from, to)), "ispage", more, "is_page", more,
                "page", page, "total", all.size(), "count", all.size());
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> l) {
        List<Map<String, Object>> c = new ArrayList<>(l);
        Collections.reverse(c); // newest were appended last
        c.sort((a, b) -> Long.compare(time(b), time(a)));
        return c;
    }

    private static long time(Map<String, Object> m) {
        for (String k : new String[]{"changed", "posttime", "created"}) {
            long t = num(m.get(k));
            if (t > 0) return t;
        }
        return 0;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static double decimal(Object o) {
        try {
            return Double.parseDouble(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return Long.parseLong(str(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Object> list() {
        return new ArrayList<>();
    }

    private static List<String> strings(List<?> l) {
        List<String> out = new ArrayList<>();
        for (Object o : l) out.add(str(o));
        return out;
    }

    private static List<Object> splitList(String s) {
        List<Object> l = new ArrayList<>();
        if (s == null || s.isEmpty()) return l;
        if (s.trim().startsWith("[")) {
            try {
                Object o = Json.parse(s.trim());
                if (o instanceof List) return new ArrayList<>((List<?>) o);
            } catch (RuntimeException ignored) {
                // fall through to the comma list
            }
        }
        for (String p : s.split(",")) if (!p.trim().isEmpty()) l.add(p.trim());
        return l;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> listField(Map<String, Object> m, String k) {
        Object o = m.get(k);
        if (!(o instanceof List)) {
            o = new ArrayList<>();
            m.put(k, o);
        }
        return (List<Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> mapField(Map<String, Object> m, String k) {
        Object o = m.get(k);
        if (!(o instanceof Map)) {
            o = new LinkedHashMap<String, Object>();
            m.put(k, o);
        }
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> copyMap(Map<String, Object> m) {
        return (Map<String, Object>) copy(m);
    }

    private static void defaults(Map<String, Object> m, Object... kv) {
        for (int k = 0; k + 1 < kv.length; k += 2) {
            String key = (String) kv[k];
            if (m.get(key) == null || (m.get(key) instanceof String && ((String) m.get(key)).isEmpty() && !"".equals(kv[k + 1]))) {
                m.put(key, kv[k + 1]);
            }
        }
    }
}
