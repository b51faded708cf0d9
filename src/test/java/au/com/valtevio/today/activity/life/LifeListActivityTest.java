package au.com.valtevio.today.activity.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.MainActivity;
import au.com.valtevio.today.R;
import au.com.valtevio.today.SearchActivity;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.life.LifeBookContentActivity.LifeContentNewActivity;
import au.com.valtevio.today.activity.UserSession;
import au.com.valtevio.today.activity.resume.ResumeViewActivity;
import au.com.valtevio.today.utils.AppInfoUtil;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A category's list as the life home opens it (tid + tname). */
@RunWith(RobolectricTestRunner.class)
public class LifeListActivityTest {

    @Before
    public void standIn() {
        ApiStandIn.start();
    }

    @Test
    public void rentListShowsPostsFromServer() throws Exception {
        String shown = LifeUi.texts(LifeUi.openList(163, "房屋出租").getWindow().getDecorView());
        assertTrue(shown, shown.contains("Carlton 两室一厅出租"));
    }

    @Test
    public void chosenFilterNarrowsTheRows() throws Exception {
        Activity list = LifeUi.openList(163, "房屋出租");
        Start.touchAwayTips(list);
        View root = list.getWindow().getDecorView();
        assertTrue(LifeUi.texts(root).contains("Carlton 两室一厅出租，近墨大"));
        // the 户型 tab's popup: group 方式, then 单间 (the post is 整租)
        assertTrue(LifeUi.click(root, "户型"));
        View popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView groups = popup.findViewById(R.id.left_listView);
        groups.getAdapter().getView(1, null, groups).performClick();
        ListView items = popup.findViewById(R.id.right_listView);
        items.getAdapter().getView(1, null, items).performClick();
        assertTrue(UserSession.settleUntil(() -> !LifeUi.texts(root).contains("Carlton 两室一厅出租，近墨大")));
    }

    @Test
    public void backClosesTheOpenFilterBeforeTheList() throws Exception {
        Activity list = LifeUi.openList(163, "房屋出租");
        Start.touchAwayTips(list);
        assertTrue(LifeUi.click(list.getWindow().getDecorView(), "户型"));
        list.onBackPressed();
        assertFalse(list.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void chosenSuburbNarrowsTheRows() throws Exception {
        MainActivity.lifeCityJson = LifeUi.cdn("domainVsCity.json"); // the suburbs MainActivity keeps at start
        // the Suburb tab's popup opens on group B: Box Hill (the wanted-ad and the shop are in the CBD)
        String[][] lists = {{"164", "房屋求租", "求租 CBD 单间，预算 300/周"}, {"281", "生意转让", "奶茶店转让，位置好"}};
        for (String[] l : lists) {
            Activity list = LifeUi.openList(Integer.parseInt(l[0]), l[1]);
            View root = list.getWindow().getDecorView();
            assertTrue(LifeUi.texts(root).contains(l[2]));
            assertTrue(LifeUi.click(root, "Suburb"));
            ListView items = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.right_listView);
            items.getAdapter().getView(0, null, items).performClick();
            assertTrue(UserSession.settleUntil(() -> !LifeUi.texts(root).contains(l[2])));
        }
    }

    @Test
    public void touchOnARowsTitleOpensItsPost() throws Exception {
        // the lists the life home and the rent home open: 出租, 求租, 招聘, 书籍, 生意转让 (whose header's 转让 opens that type's list)
        Object[][] lists = {{163, "房屋出租", "Carlton 两室一厅出租，近墨大", "700001", LifeContentActivity.class},
                {164, "房屋求租", "求租 CBD 单间，预算 300/周", "700002", LifeContentActivity.class},
                {167, "招聘信息", "餐厅招聘服务员，周末班", "700003", FlutterLifeDetailActivity.class},
                {173, "教科书", "出二手教材：会计入门", "700007", LifeContentNewActivity.class},
                {281, "生意转让", "奶茶店转让，位置好", "700008", LifeContentNewActivity.class}};
        for (Object[] l : lists) {
            Activity list = LifeUi.openList((Integer) l[0], (String) l[1]);
            android.view.ViewGroup decor = (android.view.ViewGroup) list.getWindow().getDecorView();
            if ((Integer) l[0] == 163) {
                Start.touchAwayTips(list); // the rent list's first-run guide (the first list here)
            }
            if ((Integer) l[0] == 281) {
                Start.tap(LifeUi.withText(decor, "转让").get(0));
                assertEquals("1550476197", UserSession.next(list).getStringExtra("BusiserviceType"));
            }
            View title = LifeUi.withText(decor, (String) l[2]).get(0);
            int[] at = new int[2];
            title.getLocationInWindow(at); // below the screen's end, the list is scrolled up first
            ((RecyclerView) list.findViewById(R.id.pull_refresh_list)).scrollBy(0, Math.max(0, at[1] + title.getHeight() - decor.getHeight()));
            Start.tap(title);
            Intent detail = UserSession.next(list);
            assertEquals(((Class<?>) l[4]).getName(), detail.getComponent().getClassName());
            assertEquals(l[3], detail.getStringExtra("_id"));
        }
    }

    @Test
    public void businessFiltersOfferIndustryPosterAndTime() throws Exception {
        // MainActivity keeps the sort tables (industries, posters, times) at start
        AppInfoUtil.getInfoInstance().updateInfoRx("http://cdn.config-host.example/config/appInfo/sortDtdata.json",
                org.robolectric.RuntimeEnvironment.getApplication()).blockingFirst();
        View root = LifeUi.openList(281, "生意转让").getWindow().getDecorView();
        assertTrue(LifeUi.texts(root).contains("美甲店转让，设备齐全"));
        // 行业 餐饮 keeps the tea shop and drops the nail salon (美容美发)
        java.util.function.Supplier<View> popup = () -> {
            shadowOf(android.os.Looper.getMainLooper()).idle(); // the popup's list laid out
            return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        };
        assertTrue(LifeUi.click(root, "行业"));
        assertTrue(LifeUi.texts(popup.get()).contains("美容美发"));
        assertTrue(LifeUi.click(popup.get(), "餐饮"));
        assertTrue(UserSession.settleUntil(() -> !LifeUi.texts(root).contains("美甲店转让，设备齐全")
                && LifeUi.texts(root).contains("奶茶店转让，位置好")));
        assertTrue(LifeUi.click(root, "发布者"));
        assertTrue(LifeUi.texts(popup.get()).contains("个人 | 商家"));
        assertTrue(LifeUi.click(root, "更多"));
        assertTrue(LifeUi.texts(popup.get()).contains("发布时间 | 一天内"));
        assertEquals(1, LifeUi.withText(popup.get(), "确定").size()); // one 确定 / 重置 pair for the panel
        // 一天内: the seed posts are older, so none stays
        assertTrue(LifeUi.click(popup.get(), "一天内"));
        au.com.valtevio.today.Start.tap(LifeUi.withText(popup.get(), "确定").get(0));
        assertTrue(UserSession.settleUntil(() -> !LifeUi.texts(root).contains("奶茶店转让，位置好")));
    }

    @Test
    public void businessRowShowsOpenYearAndPoster() throws Exception {
        String shown = LifeUi.texts(LifeUi.openList(281, "生意转让").getWindow().getDecorView());
        assertTrue(shown, shown.contains("3年个人"));
    }

    /** A rent post whose move-in date is written without leading zeros shows its update date. */
    @Test
    public void rentPostWithAShortMoveInDateShowsItsUpdateDate() throws Exception {
        stub.api.Store store = ApiStandIn.start().store();
        java.util.Map<String, Object> rent;
        synchronized (store) {
            rent = new java.util.HashMap<>(store.find("life", "700001"));
            rent.put("_id", store.newId());
            rent.put("title", "Clayton 单间出租，近 Monash");
            rent.put("indate", "2030-5-1");
            store.list("life").add(rent);
        }
        try {
            View root = LifeUi.openList(163, "房屋出租").getWindow().getDecorView();
            assertTrue(UserSession.settleUntil(() -> LifeUi.texts(root).contains("Clayton 单间出租，近 Monash")));
            View row = (View) LifeUi.withText(root, "Clayton 单间出租，近 Monash").get(0).getParent();
            while (row.findViewById(R.id.update_date) == null) {
                row = (View) row.getParent();
            }
            assertEquals(au.com.valtevio.today.utils.BaseUtils.formatMillisTimeUpdate(String.valueOf(rent.get("changed"))),
                    ((android.widget.TextView) row.findViewById(R.id.update_date)).getText().toString());
        } finally {
            synchronized (store) {
                store.list("life").remove(rent); // the list's other tests see its usual posts
            }
        }
    }

    /** The search box is a button here: the first touch opens the life search. */
    @Test
    public void searchBoxOpensLifeSearch() throws Exception {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // as a finger leaves the screen
        Activity list = LifeUi.openList(163, "房屋出租");
        Start.touchAwayTips(list);
        Start.tap(list.findViewById(R.id.edit));
        Intent search = UserSession.next(list);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(163, search.getIntExtra("lifeType", 0));
    }

    /** A dating row, on the car rows' layout, shows no 年份/公里数/变速箱/排量 words, nor room for them. */
    @Test
    public void datingRowShowsNoCarLabels() throws Exception {
        View root = LifeUi.openList(177, "同城交友").getWindow().getDecorView();
        String shown = LifeUi.texts(root);
        assertTrue(shown, shown.contains("周末一起爬山，找同好"));
        assertFalse(shown, shown.contains("年份") || shown.contains("公里数") || shown.contains("变速箱") || shown.contains("排量"));
        LifeUi.assertNoCarLines((View) LifeUi.withText(root, "周末一起爬山，找同好").get(0).getParent());
    }

    @Test
    public void jobFavouritesListTheKeptJobs() throws Exception {
        UserSession.loginDemo();
        Activity jobs = LifeUi.openList(167, "招聘信息");
        assertTrue(LifeUi.click(jobs.getWindow().getDecorView(), "收藏记录"));
        Intent kept = UserSession.next(jobs);
        Activity favourites = Robolectric.buildActivity(RecruitMyCollectionActivity.class, kept).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(favourites.getWindow().getDecorView()).contains("餐厅招聘服务员，周末班")));
        // a touch on the kept job's title opens it (the list's item click, after its pressed state: its rows set no swipe click)
        au.com.valtevio.today.Start.tap(LifeUi.withText(favourites.getWindow().getDecorView(), "餐厅招聘服务员，周末班").get(0));
        assertTrue(UserSession.settleUntil(() -> shadowOf(favourites).peekNextStartedActivity() != null));
        assertEquals("700003", UserSession.next(favourites).getStringExtra("_id"));
    }

    /** 我的简历 in the job list's bar asks for the résumé and opens the résumé page with it. */
    @Test
    public void myResumeInTheBarOpensTheResumePage() throws Exception {
        UserSession.loginDemo();
        Activity jobs = LifeUi.openList(167, "招聘信息");
        assertTrue(LifeUi.click(jobs.findViewById(R.id.layout_bottom_menu), "我的简历"));
        assertTrue(UserSession.settleUntil(() -> shadowOf(jobs).peekNextStartedActivity() != null));
        Intent resume = UserSession.next(jobs);
        assertEquals(ResumeViewActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals(200, resume.getIntExtra("resume_status", 0));
    }

    @Test
    public void applyingWithoutResumeOpensTheResumePage() throws Exception {
        UserSession.loginDemo();
        Activity jobs = LifeUi.openList(167, "招聘信息");
        UserSession.settleUntil(() -> jobs.findViewById(R.id.apply_status) != null);
        jobs.findViewById(R.id.apply_status).performClick();
        assertTrue(LifeUi.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您还没有上传简历，是否现在去上传？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_go).performClick();
        Intent resume = UserSession.next(jobs);
        assertEquals(ResumeViewActivity.class.getName(), resume.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ResumeViewActivity.class, resume).setup().get();
        assertTrue(LifeUi.texts(page.getWindow().getDecorView()).contains("resume_publish_page"));
    }

    /** 生意转让's header: 转让 lists the shops for sale, 加盟 the franchise offer. */
    @Test
    public void businessServiceTypesListTheirPosts() throws Exception {
        Activity list = LifeUi.openList(281, "生意转让");
        Start.tap(LifeUi.withText(list.getWindow().getDecorView(), "转让").get(0));
        Activity sale = Robolectric.buildActivity(LifeListActivity.class, UserSession.next(list)).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(sale.getWindow().getDecorView()).contains("美甲店转让，设备齐全")));
        org.junit.Assert.assertFalse(LifeUi.texts(sale.getWindow().getDecorView()).contains("炸鸡品牌诚招加盟"));
        UserSession.allowClick();
        Start.tap(LifeUi.withText(list.getWindow().getDecorView(), "加盟").get(0));
        Activity join = Robolectric.buildActivity(LifeListActivity.class, UserSession.next(list)).setup().get();
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(join.getWindow().getDecorView()).contains("炸鸡品牌诚招加盟")));
        org.junit.Assert.assertFalse(LifeUi.texts(join.getWindow().getDecorView()).contains("奶茶店转让，位置好"));
    }

    /** 二手's 更多 panel offers 新旧程度, 保修期内 and 交易区域; 全新 keeps the new goods only. */
    @Test
    public void marketMorePanelNarrowsByCondition() throws Exception {
        AppInfoUtil.getInfoInstance().updateInfoRx("http://cdn.config-host.example/config/appInfo/sortDtdata.json",
                org.robolectric.RuntimeEnvironment.getApplication()).blockingFirst(); // kept by MainActivity at start
        View root = LifeUi.openList(171, "二手").getWindow().getDecorView();
        assertTrue(LifeUi.texts(root).contains("全新蓝牙耳机，未拆封"));
        java.util.function.Supplier<View> popup = () -> {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        };
        assertTrue(LifeUi.click(root, "更多"));
        String panel = LifeUi.texts(popup.get());
        assertTrue(panel, panel.contains("新旧程度 | 全新 | 九成新") && panel.contains("保修期内") && panel.contains("交易区域"));
        assertTrue(LifeUi.click(popup.get(), "九成新"));
        Start.tap(LifeUi.withText(popup.get(), "确定").get(0));
        assertTrue(UserSession.settleUntil(() -> !LifeUi.texts(root).contains("全新蓝牙耳机，未拆封")));
        assertTrue(LifeUi.click(root, "更多"));
        assertTrue(LifeUi.click(popup.get(), "全新"));
        Start.tap(LifeUi.withText(popup.get(), "确定").get(0));
        assertTrue(UserSession.settleUntil(() -> LifeUi.texts(root).contains("全新蓝牙耳机，未拆封")
                && !LifeUi.texts(root).contains("九成新书桌转让")));
    }

    /** 二手's 交易类型: 求购 keeps the wanted post, 出售 the goods for sale. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp") // room for the three posts
    public void marketTradeTypeNarrowsTheRows() throws Exception {
        AppInfoUtil.getInfoInstance().updateInfoRx("http://cdn.config-host.example/config/appInfo/sortDtdata.json",
                org.robolectric.RuntimeEnvironment.getApplication()).blockingFirst(); // kept by MainActivity at start
        View root = LifeUi.openList(171, "二手").getWindow().getDecorView();
        assertTrue(LifeUi.texts(root).contains("求购二手自行车") && LifeUi.texts(root).contains("全新蓝牙耳机，未拆封"));
        String[][] choices = {{"交易类型", "求购", "求购二手自行车", "全新蓝牙耳机，未拆封"}, {"求购", "出售", "全新蓝牙耳机，未拆封", "求购二手自行车"}};
        for (String[] c : choices) {
            assertTrue(LifeUi.click(root, c[0])); // the tab, named after the last choice
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(LifeUi.click(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), c[1]));
            assertTrue(UserSession.settleUntil(() -> LifeUi.texts(root).contains(c[2]) && !LifeUi.texts(root).contains(c[3])));
        }
    }

    /**
     * The 车辆, 招聘, 教材 and 宠物 (猫咪) lists as their boards open them: two picks narrow the rows by the posts' fields,
     * 不限 or the 更多 panel's 重置 brings them back. Steps: "@tab" touches the list's tab of that title, "+row" / "-row"
     * waits until the row shows / is gone, any other text is touched in the open panel.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1200dp") // room for the panels' sections
    public void carJobBookAndPetFiltersNarrowAndReset() throws Exception {
        AppInfoUtil.getInfoInstance().updateInfoRx("http://cdn.config-host.example/config/appInfo/sortDtdata.json",
                org.robolectric.RuntimeEnvironment.getApplication()).blockingFirst(); // kept by MainActivity at start
        MainActivity.lifeCityJson = LifeUi.cdn("domainVsCity.json");
        String toyota = "2015 年丰田卡罗拉出售", mazda = "2017 年马自达 3 出售", job = "餐厅招聘服务员，周末班", book = "出二手教材：会计入门", cat = "布偶猫幼崽找新家";
        Object[][] boards = {
                {172, "汽车买卖", new String[]{"@不限", "个人", "+" + toyota, "-" + mazda, "@个人", "中介", "-" + toyota, "+" + mazda,
                        "@交易方式", "出售", "@中介", "不限", "+" + toyota, "+" + mazda}},
                {167, "招聘信息", new String[]{"@工作性质", "全职", "-" + job, "@全职", "兼职", "+" + job, "@经验要求", "需要", "-" + job, "@需要", "不限", "+" + job}},
                {173, "教科书", new String[]{"@书本形式", "电子版", "-" + book, "@电子版", "纸质版", "+" + book,
                        "@更多筛选", "全新", "确定", "-" + book, "@更多筛选", "重置", "确定", "+" + book}},
                {283, "宠物交易", new String[]{"@类型", "领养", "-" + cat, "@领养", "出售", "+" + cat,
                        "@更多", "未打疫苗", "确定", "-" + cat, "@更多", "重置", "确定", "+" + cat}}};
        for (Object[] b : boards) {
            Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), LifeListActivity.class)
                    .putExtra("tid", (Integer) b[0]).putExtra("tname", (String) b[1]).putExtra("pet_trade", "1550482512"); // 猫咪
            View root = Robolectric.buildActivity(LifeListActivity.class, open).setup().get().getWindow().getDecorView();
            for (String s : (String[]) b[2]) {
                if (s.startsWith("+") || s.startsWith("-")) {
                    assertTrue(b[1] + " " + s, UserSession.settleUntil(() -> LifeUi.texts(root).contains(s.substring(1)) == s.startsWith("+")));
                } else {
                    shadowOf(android.os.Looper.getMainLooper()).idle();
                    View on = s.startsWith("@") ? root : shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
                    Start.tap(LifeUi.withText(on, s.replaceFirst("^@", "")).get(0));
                }
            }
        }
    }
}
