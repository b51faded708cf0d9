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

    @Test
    public void probeAll() throws Exception {
        ApiStandIn.start();
        probe(LifePetActivity.class, new Intent().putExtra("tid", 283).putExtra("tname", "宠物"));
        for (String[] p : new String[][]{{"171", "700004"}, {"173", "700007"}, {"281", "700008"}, {"283", "700006"}}) {
            probe(LifeContentNewActivity.class, new Intent().putExtra("tid", Integer.parseInt(p[0])).putExtra("tname", "x").putExtra("_id", p[1]).putExtra("life_type", "market").putExtra("life_position_flag", "0"));
        }
    }
}
