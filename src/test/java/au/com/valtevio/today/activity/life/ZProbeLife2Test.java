package au.com.valtevio.today.activity.life;

import android.app.Activity;
import android.content.Intent;
import au.com.valtevio.today.ApiStandIn;
import au.com.valtevio.today.Start;
import au.com.valtevio.today.activity.life.LifeBookContentActivity.LifeContentNewActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZProbeLife2Test {
    private void probe(Class<? extends Activity> c, Intent i) {
        try {
            i.setClass(RuntimeEnvironment.getApplication(), c);
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            Start.settle(40);
            System.out.println("PROBE " + c.getSimpleName() + " " + i.getExtras() + " => " + LifeUi.texts(a.getWindow().getDecorView()));
            dump(a.getWindow().getDecorView(), "");
        } catch (Throwable t) {
            System.out.println("PROBE " + c.getSimpleName() + " FAIL " + t);
            t.printStackTrace(System.out);
        }
    }

    static void dump(android.view.View v, String ind) {
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        String extra = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView r = (androidx.recyclerview.widget.RecyclerView) v;
            extra += " lm=" + r.getLayoutManager() + " lr=" + r.isLayoutRequested() + " kids=" + r.getChildCount();
            try { r.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY)); r.layout(0, 0, 320, 400); extra += " after=" + r.getChildCount(); } catch (Throwable t) { t.printStackTrace(System.out); }
            extra += " adapter=" + (r.getAdapter() == null ? null : r.getAdapter().getClass().getSimpleName() + ":" + r.getAdapter().getItemCount());
        }
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " #" + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + extra);
        if (v instanceof android.view.ViewGroup) for (int k = 0; k < ((android.view.ViewGroup) v).getChildCount(); k++) dump(((android.view.ViewGroup) v).getChildAt(k), ind + "  ");
    }

    private Activity open(Class<? extends Activity> c, Intent i) {
        i.setClass(RuntimeEnvironment.getApplication(), c);
        try {
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            Start.settle(40);
            System.out.println("PROBE " + c.getSimpleName() + " => " + LifeUi.texts(a.getWindow().getDecorView()));
            return a;
        } catch (Throwable t) {
            System.out.println("PROBE " + c.getSimpleName() + " FAIL " + t);
            t.printStackTrace(System.out);
            return null;
        }
    }

    @Test
    public void probeAll() throws Exception {
        ApiStandIn.start();
        Activity g = open(LifeGroupListActivity.class, new Intent());
        if (g != null) {
            boolean c = LifeUi.click(g.getWindow().getDecorView(), "墨尔本二手家具");
            Intent n = org.robolectric.Shadows.shadowOf(g).getNextStartedActivity();
            System.out.println("PROBE group click " + c + " " + n);
            if (n != null) open(GroupDetailActivity.class, n);
        }
        au.com.valtevio.today.utils.AppInfoUtil.getInfoInstance().updateInfoRx("http://cdn.config-host.example/config/appInfo/lifeIndex.json", RuntimeEnvironment.getApplication()).blockingFirst();
        Activity s = open(SchoolActivity.class, new Intent());
        if (s != null) {
            s.findViewById(au.com.valtevio.today.R.id.rl_item).performClick();
            Intent n = org.robolectric.Shadows.shadowOf(s).getNextStartedActivity();
            if (n != null) { Activity pick = open(n.getComponent().getClassName().contains("SearchSchool") ? au.com.valtevio.today.activity.SearchSchoolFrom.SearchSchoolFrom.class : SchoolActivity.class, n); if (pick != null) dump(pick.getWindow().getDecorView(), ""); }
        }
        Activity v = open(LifeListActivity.class, new Intent().putExtra("tid", 163).putExtra("tname", "房屋出租").putExtra("JUSTVIDEO", true));
        if (v != null) {
            boolean c = LifeUi.click(v.getWindow().getDecorView(), "求租 CBD 单间，预算 300/周");
            Intent n = org.robolectric.Shadows.shadowOf(v).getNextStartedActivity();
            System.out.println("PROBE video click " + c + " " + n);
            if (n != null) { Activity vl = open(VideoListActivity.class, n); if (vl != null) dump(vl.getWindow().getDecorView(), ""); }
        }
        open(HouseRentMapsActivity.class, new Intent().putExtra("lat", -37.8).putExtra("lng", 144.96));
    }
}
